/*
 * Connects one player to the game server through an sgs SimpleClient and exchanges gzipped UTF-8
 * text messages with it. connect builds a new client and login properties; the client library then
 * calls SimpleCallbacks for authentication, login, channel joins and incoming messages, which pass
 * these events on to the GameServerListener held in callback. Outgoing requests go through
 * sendRequest, which stamps a packet id, frames the body as opcode@@@json and encodes it with
 * encodeString; incoming bytes are decoded with decodeString. synchLock serializes access to
 * simpleClient, which disconnect sets to null until the next connect.
 */
package com.mw.rouletteroyale.server;

import com.sun.sgs.client.simple.SimpleClient;
import com.sun.sgs.client.simple.SimpleClientListener;
import com.sun.sgs.client.ClientChannelListener;
import com.mw.commonutils.MWActivity;
import com.mw.rouletteroyale.data.PlayerInfo;
import com.mw.rouletteroyale.utils.ErrorHandler;
import com.mw.rouletteroyale.utils.MyTimer;
import com.mw.rouletteroyale.utils.SequenceIdGenerator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.PasswordAuthentication;
import java.nio.ByteBuffer;
import java.util.Properties;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates a remote server connection.
 *
 */
public class RemoteGameServer extends GameServer{
	public static final String DEFAULT_HOST = "192.168.2.101"; 
	public static final String DEFAULT_PORT = "1147";
	public static final String HOST_PROPERTY = "host";
	public static final String PORT_PROPERTY = "port";
	public static final String OPCODE_PROPERTY				= "op";
	public static final String OPCODE_GETCHAT				= "OP_GET_CHAT";
	public static final String OPCODE_SENDCHAT				= "OP_SEND_CHAT";
	public static final String OPCODE_GAMESTATE				= "OP_GAME_STATE";
	public static final String MESSAGE_CHARSET = "UTF-8";

	private SimpleClient simpleClient;
	/**
	 * Replaced together with simpleClient on each connect; getPasswordAuthentication writes the
	 * connection id into whichever instance this field holds at that moment.
	 */
	SimpleCallbacks simpleCallbacks;
	public GameServerListener callback;
	/**
	 * Listener for the most recently joined channel; setCallback(null) and disconnect detach its
	 * receiver so channel messages stop being delivered.
	 */
	public RemoteChannelListener latestChannelListener 						= null;
	public int serverType;
	/**
	 * Guards replacing and reading simpleClient in connect, disconnect, isConnected and sendRequest.
	 */
	public Object synchLock;
	private String msgid 																	= "";
	RdsServerInfo 							serverInfo;
	final String 							playerId;
	
	
	protected RemoteGameServer(String playerId, RdsServerInfo serverInfo, int serverType) {
		super();
		this.playerId										= playerId;
		this.serverInfo									= serverInfo;
		this.serverType									= serverType;
		this.synchLock 									= new Object();
		this.simpleCallbacks						= new SimpleCallbacks(this);
		this.simpleClient 							= new SimpleClient(this.simpleCallbacks);		
	}

	/**
	 * Decode a gzipped ByteBuffer into String.
	 * @param buffer
	 * @return
	 */
	protected static String decodeString(ByteBuffer buffer) {
		InputStream instream = null;
		GZIPInputStream gzin = null;
		OutputStream outstream = null;
		// Stays null when inflating fails inside the inner try, for example on bytes that are not
		// gzip data, whereas a failure before it, such as a null buffer, returns an empty string
		// from the outer catch.
		String result = null;
		
		try {
			// Reading into the array advances the buffer position to its limit, so the same buffer
			// cannot be decoded a second time.
			byte[] compressed = new byte[buffer.remaining()];
			buffer.get(compressed);
			
			try {		        
		        /* Open the compressed data. */
		        instream = new ByteArrayInputStream(compressed);
		        gzin = new GZIPInputStream(instream);
		        
		        /* Open the output stream. */
		        outstream = new ByteArrayOutputStream();
            	// Reads in 6000-byte chunks until read returns -1 at the end of the gzip stream;
            	// the byte output stream grows to hold a message of any length.
            	int bufferSize = 6000;
            	byte[] readBuffer = new byte[bufferSize];
                int outlen;
                
                try {
                    while((outlen = gzin.read(readBuffer, 0, readBuffer.length)) != -1) {
                    	outstream.write(readBuffer, 0, outlen);
                    }
                    
                    // Bytes are turned into text with MESSAGE_CHARSET, the same charset
                    // encodeString uses.
                    result = new String (((ByteArrayOutputStream)outstream).toByteArray(),
							RemoteGameServer.MESSAGE_CHARSET);
                }catch(ZipException zipE) {
                	// thrown for data that is not validly gzipped
                	ErrorHandler.handleException(zipE);
                }
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			} finally {
				// Each close has its own try, so a stream left null by an earlier failure does not
				// stop the others from being closed.
				try{
					instream.close();
				}catch(Exception e){}
				
				try{
					gzin.close();
				}catch(Exception e){}

				try{
					outstream.close();
				}catch(Exception e){}
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
			return "";
		}
		
		return result;
	}	

	/**
	 * Encode a String into a gzipped ByteBuffer.
	 * @param message
	 * @return
	 */
	protected static ByteBuffer encodeString(String message) {
		ByteBuffer buffer = null;
		
		OutputStream outstream = null;
		GZIPOutputStream gzout = null;
		
		try {			
			// A null or empty message is sent as a single space, so there is always content to
			// compress.
			if(message == null || message.length() == 0) {
				message = " ";
			}
			
			try {
				outstream = new ByteArrayOutputStream();
				
				/* Wrap the output in a gzip stream. */
				gzout = new GZIPOutputStream(outstream);
				
				byte[] bytes = message.getBytes(MESSAGE_CHARSET);
				gzout.write(bytes);
				gzout.flush();
				
				
				/* Finish the gzip data. */
				gzout.close();
				
				// The array is taken only after gzout.close() has written the gzip trailer; taking
				// it earlier would give an incomplete stream that decodeString cannot inflate.
				buffer = ByteBuffer.wrap(((ByteArrayOutputStream)outstream).toByteArray());
			} catch (Exception e) {
				ErrorHandler.handleException(e);
		        // On failure an empty buffer is returned rather than null, so callers always get a
		        // buffer to send.
		        buffer = ByteBuffer.wrap(new byte[0]);
			} finally {
				try{
					outstream.close();
				}catch(Exception e){}
				
				try{
					gzout.close();
				}catch(Exception e){}
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
	        buffer = ByteBuffer.wrap(new byte[0]);
		}
		
		return buffer;
		
	}

	/**
	 * Connects to the given host in "host:port" form, falling back to the
	 * RDS server settings when none or a malformed one is given.
	 */
	@Override
	public void connect(String host) throws GameServerException {
		try {
			synchronized (this.synchLock) {
				
				// Each call discards the previous client and callbacks and builds new ones, so the
				// isConnected check and the login below apply to a fresh client.
				simpleCallbacks	= new SimpleCallbacks(this);
				simpleClient 		= new SimpleClient(simpleCallbacks);

				if (!simpleClient.isConnected()) {
					Properties p = new Properties();
					if (host != null && host.length() > 0) {
						try {
							String[] tokens = host.split(":");
							// Example: "h:9000" splits into host "h" and port "9000", while "h" or
							// "a:b:c" give 1 or 3 tokens and fall back to the RDS host and port.
							if (tokens.length == 2) {
								this.connectedToHost 	= tokens[0];
								this.connectedToPort	= tokens[1];
							} else {
								this.connectedToHost 	= getRdsServerHost();
								this.connectedToPort	= getRdsServerPort();
							}
						} catch (Throwable e) {
							this.connectedToHost 	= getRdsServerHost();
							this.connectedToPort	= getRdsServerPort();
							ErrorHandler.handleException(e);
						}
					} else {
						this.connectedToHost 	= getRdsServerHost();
						this.connectedToPort	= getRdsServerPort();
					}
					p.put(RemoteGameServer.HOST_PROPERTY, this.connectedToHost);
					p.put(RemoteGameServer.PORT_PROPERTY, this.connectedToPort);
					
					// Login properties carry only host and port; credentials are supplied through
					// SimpleCallbacks.getPasswordAuthentication.
					simpleClient.login(p);
				}
								
				//save last connection id
				simpleCallbacks.connectionId	= MWActivity.lastConnectionId;
			}
		} catch (IOException ie) {
			// IO and all other failures are both wrapped in GameServerException, so callers handle
			// a single checked type.
			throw new GameServerException(ie);
		} catch (Exception e) {
			throw new GameServerException(e);
		}
	}

	@Override
	public void disconnect() throws GameServerException{
		try {
			synchronized (this.synchLock) {
				if (simpleClient != null) {
					try {
						// The channel receiver is detached first so channel messages stop reaching
						// it after logout; a null latestChannelListener is absorbed by the empty
						// catch.
						latestChannelListener.setCallback(null);
					} catch(Exception e) {}
					
					if (simpleClient.isConnected()) {
						// A non-forced logout is requested only while connected, but both fields
						// are cleared either way, so isConnected reports false and sendRequest
						// drops requests until connect builds a new client.
						simpleClient.logout(false);
					}
					simpleClient = null;
					simpleCallbacks = null;
				}
			}
		} catch (Exception e) {
			throw new GameServerException(e);
		}
	}
	
	@Override
	public GameServerListener getCallback() {
		return this.callback;
	}

	/**
	 * Returns the host name of the RDS server.
	 * @return
	 */
	protected String getRdsServerHost() {
		String host 		= DEFAULT_HOST;
		try {
			// A null serverInfo throws here and the exception is swallowed, leaving DEFAULT_HOST;
			// getRdsServerPort behaves the same way with DEFAULT_PORT.
			host				= this.serverInfo.getHost();
		} catch (Exception e) {}
		
		return host;
	}

	/**
	 * Returns the port of the RDS server.
	 * @return
	 */
	protected String getRdsServerPort() {
		String port 		= DEFAULT_PORT;
		try {
			port				= this.serverInfo.getPort();
		} catch (Exception e) {}
		
		return port;
	}

	@Override
	public boolean isConnected() {
		synchronized (this.synchLock) {
			return (this.simpleClient == null) ? false : this.simpleClient.isConnected();
		}
	}
	
	/**
	 * Provides a simple parsing method to process the status field value
	 * in the response message. If status is not equal 0 then throw exception
	 * @param response
	 */
	protected void parseStatus(JSONObject response) throws JSONException{

		// getInt throws JSONException when status is missing or not numeric, and any value other
		// than 0, such as 1 or -1, also throws.
		int status 		= response.getInt("status");
		if(status != 0) {
			throw new JSONException("Server response status in non negative.");
		}
	}
	
	/**
	 * Sends a join channel message to the server, with the given channel details.
	 */
	@Override
	public void sendJoinChannelMessage(PlayerInfo playerInfo, int betAmount, String gameType, int time, boolean bIsInvitedPlayer, String channel) {
		JSONObject o 	= new JSONObject();
		
		// type and time are added only for the HUKAM game type; other types send neither field.
		if (gameType != null && gameType.equals("HUKAM")) {
			try {
				o.put("type", "HUKAM");
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			}
			try {
				o.put("time", time);
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			}
		}
		
		try {
			o.put("invited", bIsInvitedPlayer);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		
		try {
			o.put("channel", channel);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

		try {
			o.put("BET", betAmount);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

		// Each field is put in its own try, so one failure, such as a null playerInfo for these
		// four player fields, skips only that field and the request is still sent.
		try {
			o.put("NAME", playerInfo.playername);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

		try {
			o.put("SCORE", playerInfo.playertotalchips);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

		try {
			o.put("HIGHESTWORTH", playerInfo.highestWorth);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

		try {
			o.put("IM", playerInfo.imgurl);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}

		try {			
			// Send failures are logged and not rethrown, so the caller cannot tell whether the
			// join went out.
			sendRequest("JOIN", o);
		} catch (GameServerException e) {
			ErrorHandler.handleException(e);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}
	
	/**
	 * Sends a request with the given opcode and JSON body to the server,
	 * if connected. The body gets a new packet id.
	 * @param opCode
	 * @param request
	 * @throws GameServerException 
	 */
	public void sendRequest(String opCode, JSONObject request) throws GameServerException {
		// Returns without error when there is no client or simpleClient.isConnected() is false, so the
		// caller is never told the request was dropped.
		SimpleClient client;
		// Only reading the reference is locked and the send runs outside synchLock, so a
		// concurrent disconnect can clear the field while this call keeps using its own client
		// reference.
		synchronized (this.synchLock) {
			client = simpleClient;
		}
		if (client == null) return;
		if (!client.isConnected()) return;
		try {
			request.put("packetid",SequenceIdGenerator.generateNextId());
			// Example: OP_SYNC_TIME with an empty body becomes OP_SYNC_TIME@@@{"packetid":N},
			// where N is the next id from SequenceIdGenerator.
			String requestPayload = opCode + "@@@" + request.toString();
			System.out.println("[PAYLOAD] requestPayload: "+requestPayload);
			// rawRequest sees the plain payload before it is encoded; if callback is null this
			// throws, and the request is reported as a GameServerException without being sent.
			callback.rawRequest(requestPayload);
			client.send(RemoteGameServer.encodeString(requestPayload));
		} catch(Exception ce) {
			throw new GameServerException(ce);
		}
	}

	/**
	 * Sends a time sync request to the server.
	 */
	@Override
	public void sendSyncTimeMessage() {
		JSONObject o 	= new JSONObject();
		
		try {			
			sendRequest("OP_SYNC_TIME", o);
		} catch (GameServerException e) {
			ErrorHandler.handleException(e);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}

	@Override
	public void setCallback(GameServerListener callback) {
		this.callback 					= callback;
		// Clearing the listener also detaches the latest channel listener's receiver; setting a
		// non-null listener leaves that receiver unchanged.
		if (callback == null) {
			try {
				if (this.latestChannelListener != null) {
					this.latestChannelListener.setCallback(null);
				}
			} catch(Exception e) {
				ErrorHandler.handleException(e);
			}
		}
	}

	@Override
	public void timerEnded(MyTimer timer) {
	}

	/**
	 * Callbacks from the client library for a RemoteGameServer connection.
	 */
	public static class SimpleCallbacks implements SimpleClientListener {
		final RemoteGameServer server;
		/**
		 * Stays -1 until a login assigns the value of MWActivity.lastConnectionId.
		 */
		public int connectionId	= -1;

		/**
		 * @param server
		 */
		public SimpleCallbacks(RemoteGameServer server) {
			super();
			this.server = server;
			this.connectionId	= -1;
		}

		public void disconnected(boolean local, String reason) {
			if (server.callback != null) {
				// The host reported here and in loginFailed is the host:port pair chosen by the
				// last connect.
				server.callback.disconnected(server, reason, server.connectedToHost + ":" 
						+ server.connectedToPort);
			}
		}

		/**
		 * Logs in with a fresh connection id; on the game server the id is
		 * appended to the player id to form the user name.
		 */
		public PasswordAuthentication getPasswordAuthentication() {
			// Example: player id "p7" with lastConnectionId 4 raises the counter to 5 and logs in
			// as "p75"; other server types use the bare player id, and every authentication raises
			// the counter.
			MWActivity.lastConnectionId++;
			String userName 	= server.playerId;
			if (server.serverType == GameServer.GAME_SERVER) {
				userName					= server.playerId + MWActivity.lastConnectionId;
			}
			//save connection id
			server.simpleCallbacks.connectionId	= MWActivity.lastConnectionId;
			
			return new PasswordAuthentication(userName, "guest".toCharArray());
		}

		public ClientChannelListener joinedChannel(com.sun.sgs.client.ClientChannel channel) {
			// Each join replaces latestChannelListener, so only the newest channel can be detached
			// by setCallback(null) or disconnect; its receiver stays unset until setCallback is
			// called on it.
			server.latestChannelListener 	= new RemoteChannelListener(channel);
			if (server.callback != null) {
				server.callback.joinedChannel(channel, server.latestChannelListener);
			}
			return server.latestChannelListener;
		}

		public void loggedIn() {
			if (server.callback != null) {
	   			server.callback.connected(server, this);
			}
		}

		public void loginFailed(String reason) {
			if (server.callback != null) {
				server.callback.connectionFailed(server, reason, server.connectedToHost + ":" 
						+ server.connectedToPort);
			}
		}

		public void receivedMessage(ByteBuffer buffer) {
			try {
				String responseString 			= RemoteGameServer.decodeString(buffer);
		 		// parseMessage throws when the JSON has no op field, and the catch then skips
		 		// responseJSON, so only messages with an op reach the listener.
		 		ServerMessage message 			= ServerMessage.parseMessage(responseString);
				if (server.serverType == GameServer.GAME_SERVER) {
					// Only GAME_SERVER connections forward messages, parsing the whole string
					// again into a new JSONObject.
					server.callback.responseJSON(new JSONObject(responseString));
				}
			} catch(Throwable t) {
				ErrorHandler.handleException(t);
			}
		}

		public void reconnected() {
		}

		public void reconnecting() {
		}
	}
}
