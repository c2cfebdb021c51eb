package com.mw.rouletteroyale.server;

import com.mw.rouletteroyale.data.PlayerInfo;
import com.mw.rouletteroyale.utils.TimerInterface;

import java.util.ArrayList;

/**
 * GameServer encapsulates a connection to a game server and provides
 * required functionality.
 * The remote game server instance is cached in a static variable in this class.
 *
 */
public abstract class GameServer implements TimerInterface {
	/**
	 * Shared by all callers; once set it is returned as is, so later playerId, serverInfo and
	 * serverType arguments are ignored.
	 */
	public static RemoteGameServer remoteServer = null;
	/**
	 * Only this type gets a server from getRemoteServer; any other value yields null.
	 */
	public static int GAME_SERVER = 1;

    public static final int TIMEOUT_MILLISEC = 10000;
    /**
     * The popup timeout (13 s) is shorter than the request timeout (15 s).
     */
    public static final int GAMEREQ_POPUP_TIMEOUT_MILLISEC = 13000;
	public static final int GAMEREQ_TIMEOUT_MILLISEC = 15000;

    public String connectedToHost = "";
    public String connectedToPort = "";

    public ArrayList timers = new ArrayList();

    public ArrayList serverMessages = new ArrayList();

	/**
	 * Constructor hidden so no-one else can instantiate.
	 */
	protected GameServer() {}
	
	/**
	 * Create and return a server instance depending on required server type.
	 */
	public static GameServer getGameServer(String playerId, RdsServerInfo serverInfo, int serverType) {
		// Always returns the remote server, so it is null under the same conditions as
		// getRemoteServer.
		return getRemoteServer(playerId, serverInfo, serverType);
	}

	/**
	 * Return the cached remote server instance, creating it on first use.
	 * Returns null for an empty player id or a server type other than GAME_SERVER.
	 */
	public static RemoteGameServer getRemoteServer(String playerId, RdsServerInfo serverInfo, int serverType) {
		RemoteGameServer server 	= null;
		try {
			if (playerId != null && playerId.length() != 0) {
				if (serverType == GAME_SERVER) {
					if (remoteServer == null) {
						remoteServer 	= new RemoteGameServer(playerId, serverInfo, serverType);
					}
					
					server	= remoteServer;
				}
			}
		} catch (Throwable e) {	
		}
		// Null for a null or empty player id, another server type, or a constructor failure, since
		// any Throwable is dropped above.
		return server;
	}
    
	/**
	 * Set a listener to receive callbacks from the game server.
	 * @param callback
	 */
    public abstract void setCallback(GameServerListener callback);

    /**
     * Get the listener to callbacks from the game server.
     */
    public abstract GameServerListener getCallback();

	/**
	 * Connects to the game server.
	 * @param host
	 * @throws GameServerException 
	 */
	public abstract void connect(String host) throws GameServerException;

	/**
	 * Disconnects from the game server.
	 * @throws GameServerException 
	 */
	public abstract void disconnect() throws GameServerException;

	/**
	 * Sends a join channel request to the server.
	 */
	public abstract void sendJoinChannelMessage(PlayerInfo playerInfo, int betAmount, String gameType, int time, boolean bIsInvitedPlayer, String channel);

	/**
	 * Returns whether the server connection is up.
	 */
	public abstract boolean isConnected();

	/**
     * Sends a time sync request to the server.
     */
	public abstract void sendSyncTimeMessage();
}
