package com.mw.rouletteroyale.server;

import com.mw.rouletteroyale.utils.ErrorHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed form of one server message: opcode, status, payload and msgid, plus the local fields
 * timestamp and processed.
 */
public class ServerMessage {
	
	public static final int MAX_SIZE = 25;
	/**
	 * The same separator that RemoteGameServer.sendRequest puts between opcode and JSON.
	 */
	private static final String DELIMITER = "@@@";
	
	public static final String STATUS			= "STATUS";
	public static final String OPCODE			= "OPCODE";
	public static final String PAYLOAD			= "PAYLOAD";
	public static final String MSGID			= "MSGID";
	public static final String TIMESTAMP		= "TIMESTAMP";
	public static final String PROCESSED		= "PROCESSED";

	private int status              = 0;
	private String opCode           = null;
	private JSONObject payload      = null;
	private String msgid			= null;
	public long timestamp			= 0;
	public boolean processed		= false;
	
    /**
     * Builds a message string from a given Message object.
     * @param message
     * @return
     * @throws ServerMessageException
     */
    public static String buildMessage(ServerMessage message)
        throws ServerMessageException {
        try {
	        StringBuffer builder = new StringBuffer();

	        // opCode
	        builder.append(message.getOpCode());
	        builder.append(ServerMessage.DELIMITER);

	        // payload
	        JSONObject payload = message.getPayload();
	        // Indented by 4 spaces, unlike the compact JSON sendRequest sends; a null payload
	        // throws and comes out as ServerMessageException.
	        builder.append(payload.toString(4));
	        return builder.toString();
        } catch (JSONException e) {
        	throw new ServerMessageException(e);
        } catch (Exception e) {
        	throw new ServerMessageException(e);
        }
    }

    /**
     * Parses JSON string to produce an instance of ServerMessage.
     * Message format assumed:
     * JSON String including PAYLOAD
     * @param jsonString
     * @return 
     **/
    public static ServerMessage parseJsonString(String jsonString) {

    	// Never returns null: bad JSON yields a message with the fields read before the failure
    	// and defaults for the rest.
    	ServerMessage message = new ServerMessage();

    	try {
    		// Reads the upper-case keys that toJsonString writes, so the two mirror each other.
    		JSONObject json = new JSONObject(jsonString);

    		if(json.has(ServerMessage.STATUS)) {
    			message.setStatus(json.getInt(ServerMessage.STATUS));
    		}
    		if(json.has(ServerMessage.OPCODE)) {
    			message.setOpCode(json.getString(ServerMessage.OPCODE));
    		}
    		if(json.has(ServerMessage.PAYLOAD)) {
    			message.setPayload(json.getJSONObject(ServerMessage.PAYLOAD));
    		}
    		if(json.has(ServerMessage.MSGID)) {
    			message.setMsgid(json.getString(ServerMessage.MSGID));
    		}
    		if(json.has(ServerMessage.TIMESTAMP)) {
    			message.timestamp = json.getLong(ServerMessage.TIMESTAMP);
    		}
    		if(json.has(ServerMessage.PROCESSED)) {
    			message.processed = json.getBoolean(ServerMessage.PROCESSED);
    		}
    	} catch (Throwable e) {
    		ErrorHandler.handleException(e);
    	}
    	
    	return message;
    }

    /**
     * Parses a JSON message string from the server into a ServerMessage.
     * The whole JSON object becomes the payload.
     * @param messageString
     * @return 
     **/
    public static ServerMessage parseMessage(String messageString)
        throws ServerMessageException {
        try {
        	ServerMessage message = new ServerMessage();
                       
            // Unlike parseJsonString, this reads the lower-case server keys and keeps the whole
            // object as the payload; a missing "op" throws.
            JSONObject payload = new JSONObject(messageString);
	        message.setOpCode(payload.getString(RemoteGameServer.OPCODE_PROPERTY));
            message.setPayload(payload);
            
            if(payload.has("msgid")) {
            	message.setMsgid(payload.getString("msgid"));
            } else {
            	// An absent msgid becomes "", not null.
            	message.setMsgid("");
            }
            if(payload.has("status")) {
    			message.setStatus(payload.getInt("status"));
    		}
            // Stamped with the local time of receipt, not a server time.
            message.timestamp = System.currentTimeMillis();
            message.processed = false;

	        return message;
        } catch (JSONException e) {
        	throw new ServerMessageException(e);
        } catch (Exception e) {
        	throw new ServerMessageException(e);
        }
    }

    /**
     * Getter for property msgid.
     * @return value of property msgid.
     */
    public String getMsgid() {
        return msgid;
    }

    /**
     * Getter for property opCode.
     * @return value of property opCode.
     */
    public String getOpCode() {
        return opCode;
    }

    /**
     * Getter for property payload.
     * @return value of property payload.
     */
    public JSONObject getPayload() {
        return payload;
    }

    /**
     * Getter for property status.
     * @return value of property status.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Setter for property msgid.
     * @param msgid New value of property msgid.
     */
    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    /**
     * Setter for property opCode.
     * @param opCode New value of property opCode.
     */
    public void setOpCode(String opCode) {
        this.opCode = opCode;
    }

    /**
     * Setter for property payload.
     * @param payload New value of property payload.
     */
    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    /**
     * Setter for property status.
     * @param status New value of property status.
     */
    public void setStatus(int status) {
        this.status = status;
    }
    
    /**
     * A null or empty opCode and msgid are written as "" and a null payload as {}, so every key is
     * present.
     */
    public String toJsonString() {
    	JSONObject json	= new JSONObject();
    	
    	// Each put has its own guard, so one failure still leaves the other keys written.
    	try {
    		json.put(ServerMessage.STATUS, status);
    	} catch (Throwable e) {
    		ErrorHandler.handleException(e);
    	}
    	try {
    		if (this.opCode != null && this.opCode.length() > 0) {
    			json.put(ServerMessage.OPCODE, opCode);
    		} else {
    			json.put(ServerMessage.OPCODE, "");
    		}
    	} catch (Throwable e) {
    		ErrorHandler.handleException(e);
    	}
    	try {
    		if (this.payload == null) {
    			json.put(ServerMessage.PAYLOAD, new JSONObject());
    		} else {
    			json.put(ServerMessage.PAYLOAD, payload);
    		}
    	} catch (Throwable e) {
    		ErrorHandler.handleException(e);
    	}
    	try {
    		if (this.msgid != null && this.msgid.length() > 0) {
    			json.put(ServerMessage.MSGID, this.msgid);
    		} else {
    			json.put(ServerMessage.MSGID, "");
    		}
    	} catch (Throwable e) {
    		ErrorHandler.handleException(e);
    	}
    	try {
    		json.put(ServerMessage.TIMESTAMP, this.timestamp);
    	} catch (Throwable e) {
    		ErrorHandler.handleException(e);
    	}
    	try {
    		json.put(ServerMessage.PROCESSED, this.processed);
    	} catch (Throwable e) {
    		ErrorHandler.handleException(e);
    	}
    	
    	return json.toString();
    }
}
