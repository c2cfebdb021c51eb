/*
 * An immutable host and port pair, both kept as strings, that round-trips through a JSON object
 * keyed by RemoteGameServer's host and port property names.
 */
package com.mw.rouletteroyale.server;

import org.json.JSONObject;

/**
 * Host and port of the user's game (RDS) server, kept as the JSON string the account server
 * sends under "server": {"host":"...","port":"..."}.
 */
public class RdsServerInfo {
	private String host;
	private String port;

	public RdsServerInfo(String host, String port) {
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	/**
	 * Returns null when the text is not a JSON object with a host. A missing port stays null; a
	 * numeric port is kept as its text.
	 */
	public static RdsServerInfo parseJsonString(String jsonString) {
		// A null or malformed string, or one without a host, throws inside the try and comes back
		// as null.
		try {
			JSONObject obj = new JSONObject(jsonString);
			return new RdsServerInfo(obj.getString(RemoteGameServer.HOST_PROPERTY),
					obj.has(RemoteGameServer.PORT_PROPERTY) ? obj.getString(RemoteGameServer.PORT_PROPERTY) : null);
		} catch (Throwable t) {
			return null;
		}
	}

	/**
	 * The inverse of parseJsonString; a null port is left out.
	 */
	public String toJsonString() {
		try {
			JSONObject obj = new JSONObject();
			obj.put(RemoteGameServer.HOST_PROPERTY, host);
			obj.put(RemoteGameServer.PORT_PROPERTY, port);
			return obj.toString();
		} catch (Throwable t) {
			// Reached only if building the object throws; a null host is simply left out of the
			// object, and parseJsonString would then reject the output.
			return "{}";
		}
	}
}
