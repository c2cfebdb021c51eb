/*
 * Receives decoded channel message strings passed on by RemoteChannelListener.
 */
package com.mw.rouletteroyale.server;

public interface ServerMessageReceiver {
	public void receivedMessageFromServer(String messageString);
	public void removedFromChannel();
}
