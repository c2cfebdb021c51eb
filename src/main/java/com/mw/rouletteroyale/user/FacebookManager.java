/*
 * Singleton holding a Facebook login callback whose cancel and error paths show a short failure
 * toast. The toast is shown on whatever activity was last passed to setContext, so call setContext
 * before a login can finish. The success path does nothing here.
 */
package com.mw.rouletteroyale.user;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public class FacebookManager {

	public static final int GET_USER = 128;

	private static FacebookManager selfInstance = null;
	
	public FacebookCallback<LoginResult> loginResult = null;
	public FacebookUser facebookUser = null;
	public Activity act = null;

	/**
	 * Private, so the only way to get an instance is getInstance, which builds one on first use
	 * and reuses it afterwards.
	 */
	private FacebookManager() {

		loginResult = new FacebookCallback<LoginResult>() {

			@Override
			public void onCancel() {
				showFailedToast();
			}

			@Override
			public void onError(FacebookException error) {
				showFailedToast();
			}

			@Override
			public void onSuccess(LoginResult result) {
			}
		};
	}

	public static FacebookManager getInstance() {
		if (selfInstance == null) {
			selfInstance = new FacebookManager();
		}
		return selfInstance;
	}

	public void setContext(Activity act) {
		this.act = act;
	}
	
	public void showFailedToast() {
		// With no activity set yet, a failed login passes silently with no toast.
		if(act!=null) {
			Toast.makeText(act, "Login to Facebook failed", Toast.LENGTH_SHORT).show();	
		}
	}

}
