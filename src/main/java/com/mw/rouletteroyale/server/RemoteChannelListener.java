package com.mw.rouletteroyale.server;

import com.sun.sgs.client.ClientChannel;
import com.sun.sgs.client.ClientChannelListener;

import java.nio.ByteBuffer;

/**
 * Passes each channel message, gunzipped to text, to the current receiver; with none set, the
 * message is dropped.
 */
public class RemoteChannelListener implements ClientChannelListener {
	private ClientChannel channel;
	private ServerMessageReceiver callback;

	/**
	 * @param channel
	 */
	public RemoteChannelListener(ClientChannel channel) {
		super();
		this.channel = channel;
	}

	/**
	 * @return the callback
	 */
	public ServerMessageReceiver getCallback() {
		return callback;
	}

	public void leftChannel(ClientChannel channel) {
	}

	/**
	 * Decodes a channel message and hands it to the callback, if any.
	 */
	public void receivedMessage(ClientChannel channel, ByteBuffer buffer) {
		String messageString = RemoteGameServer.decodeString(buffer);
		if (callback != null) {
			callback.receivedMessageFromServer(messageString);
		}
	}

	/**
	 * @param callback the callback to set
	 */
	public void setCallback(ServerMessageReceiver callback) {
		// Null detaches the receiver; RemoteGameServer does this on disconnect and when its own
		// callback is cleared.
		this.callback 					= callback;
	}
}
