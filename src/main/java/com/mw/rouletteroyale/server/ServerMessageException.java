package com.mw.rouletteroyale.server;

/**
 * Used for all declared exceptions arising in the MW server message creation
 * and parsing.
 *
 */
public class ServerMessageException extends Exception {
    /**
     * Checked wrapper; buildMessage and parseMessage wrap every failure, JSON or other, in it.
     */
    private static final long serialVersionUID = 1L;

	public ServerMessageException() {
		super();
	}

	/**
	 * @param s
	 */
	public ServerMessageException(String s) {
		super(s);
	}

	/**
	 * @param s
	 * @param cause
	 */
	public ServerMessageException(String s, Throwable cause) {
		super(s, cause);
	}

	/**
	 * @param cause
	 */
	public ServerMessageException(Throwable cause) {
		super(cause);
	}

}
