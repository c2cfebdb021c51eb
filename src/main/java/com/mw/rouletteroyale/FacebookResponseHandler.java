/*
 * A lazily created single Handler instance whose handleMessage ignores every message. The
 * no-argument Handler constructor binds it to the Looper of the thread that first calls
 * getInstance.
 */
package com.mw.rouletteroyale;

import android.os.Handler;
import android.os.Message;

public class FacebookResponseHandler extends Handler {
	
	private static FacebookResponseHandler selfInstance;
	private AbstractMasterActivity activity;
	
	public static FacebookResponseHandler getInstance() {
		if (selfInstance == null) {
			selfInstance = new FacebookResponseHandler();
		}
		return selfInstance;
	}
	
	private FacebookResponseHandler() {
		super ();
	}

	public void setActivity(AbstractMasterActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
    }
}
