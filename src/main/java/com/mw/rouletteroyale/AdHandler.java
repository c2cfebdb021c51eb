/*
 * Handler bound to the looper of the thread that creates it, holding the LoginActivity that builds
 * it in its adHandler field.
 */
package com.mw.rouletteroyale;

import android.os.Handler;
import android.os.Message;

class AdHandler extends Handler {
	final LoginActivity loginActivity;
	AdHandler(LoginActivity loginActivity) {
		super();
		this.loginActivity = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		
	}
}
