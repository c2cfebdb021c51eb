/*
 * Holds fixed string constants that other code refers to by name; the class has no state and no
 * methods.
 */
package com.mw.rouletteroyale.utils;

public class ServerUtils {
	public static final String HUKAM = "HUKAM";
	public static final String CHANNEL = "channel";
	public static final String INVITED = "invited";
	public static final String HIGHESTWORTH = "HIGHESTWORTH";
	public static final String SCORE ="SCORE";
	/**
	 * The PL_ constants drop their prefix in the value, so PL_IM is the string "IM", while
	 * OP_SYNC_TIME keeps its full name as its value.
	 */
	public static final String PL_IM = "IM";
	public static final String PL_BET ="BET";
	public static final String PL_NAME = "NAME";
	public static final String TOURNAMENT_TIME ="time";
	public static final String TOURNAMENT_TYPE ="type";
	public static final String OP_JOIN = "JOIN";
	public static final String OP_SYNC_TIME = "OP_SYNC_TIME";

}
