package com.mw.rouletteroyale;

/**
 * Constants class to hold application wide constants
 */
public class Constants {

	/**
	 * Intent action for registration.
	 */
	public static final String ACTION_ON_REGISTERED = "com.mw.slotsroyale.ON_REGISTERED";


	/**
	 * Google project sender id 
	 */
	public static final String SENDER_ID = "YOUR_SENDER_ID";


	/**
	 * Field key for the registration id.
	 */
	public static final String FIELD_REGISTRATION_ID = "registration_id";


	/**
	 * Field key for the message.
	 */
	public static final String FIELD_MESSAGE = "msg";


	/**
	 * An string used for logging.
	 */
	public static final String TAG = "sqisland";

	/**
	 * Game mode values. They are not final, so they cannot be used as switch case labels.
	 */
	public static int TOURNAMENTMODE = 1;
	public static int NORMALMODE = 0;
}
