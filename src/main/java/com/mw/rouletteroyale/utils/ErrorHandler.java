/*
 * Both handleException overloads return without acting on the exception.
 */
package com.mw.rouletteroyale.utils;

public class ErrorHandler {

	public static void handleException(Exception e) {
	}
	
	public static void handleException(final Throwable e) {
		
	}
}
