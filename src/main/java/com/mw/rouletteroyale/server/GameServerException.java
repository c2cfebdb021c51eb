package com.mw.rouletteroyale.server;

/**
 * Used for all declared exceptions arising in the MW server related code.
 */
public class GameServerException extends Exception {
    /**
     * Checked wrapper; RemoteGameServer wraps every failure in connect, disconnect and sendRequest
     * in it.
     */
    private static final long serialVersionUID = 1L;

	public GameServerException() {
		super();
	}

	/**
	 * @param message
	 */
	public GameServerException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public GameServerException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public GameServerException(Throwable cause) {
		super(cause);
	}

}
