/*
 * Receives connection and message events from RemoteGameServer. Its SimpleCallbacks call connected
 * on login, connectionFailed on login failure, disconnected on disconnect, and joinedChannel with
 * each new RemoteChannelListener. On a GAME_SERVER connection, responseJSON gets each decoded
 * message that has an op field, and sendRequest calls rawRequest with each outgoing payload.
 * RemoteGameServer ignores the returned booleans.
 */
package com.mw.rouletteroyale.server;

import com.sun.sgs.client.ClientChannel;

import org.json.JSONObject;

/**
 * For classes that choose to receive callbacks from the game server.
 *
 */
public interface GameServerListener {
	public boolean connected(RemoteGameServer server, RemoteGameServer.SimpleCallbacks callbacks);

	public boolean connectionFailed(RemoteGameServer server, String reason, String host);

	public boolean disconnected(RemoteGameServer server, String reason, String host);

	public boolean joinedChannel(ClientChannel channel, RemoteChannelListener listener);

	public boolean errorOccurred(String errorMessage);

	public boolean errorOccurred(Exception ex);

	public boolean rawResponse(String responseString);

	public boolean rawRequest(String requestString);

	public void timedOut(String string);

	public void messageSendingFailed(String string);

	public boolean responseJSON(JSONObject json);

	public boolean gameCreated(JSONObject json);

	public boolean chatMessageReceived(JSONObject body);

	public boolean gameCompleted(JSONObject json);

	public boolean gameResigned(JSONObject payload);

	/**
	 * Takes both the JSON payload and its parsed ServerMessage, while the other message callbacks
	 * take only JSON.
	 */
	public boolean gameStateSynched(JSONObject payload, ServerMessage message);

	public boolean gameRequestSent(JSONObject body);

	public boolean chatSessionReceived(JSONObject body);

	public boolean gameRoomDetailsSent(JSONObject body);

	public boolean chatMessageSent(JSONObject body);


	public boolean seatBlocked(JSONObject body);


	public boolean playerFound(JSONObject body);

	public boolean startGame(JSONObject payload);

    public boolean sessionSynced(JSONObject payload);

}
