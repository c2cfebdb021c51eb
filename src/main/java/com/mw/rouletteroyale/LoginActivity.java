package com.mw.rouletteroyale;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.server.RemoteGameServer;
import com.mw.rouletteroyale.utils.ErrorHandler;
import com.mw.rouletteroyale.utils.NetworkUtils;

public class LoginActivity extends AbstractMasterActivity {

	public static final String FIRST_LAUNCH = "FIRST_LAUNCH";
	public static final String LAST_ACTIVITY = "LAST_ACTIVITY";
	
	boolean stopped = false;
	RelativeLayout layout = null;
	
	private Handler adHandler = new AdHandler(LoginActivity.this);
	
	public LoginActivity() {
		init1();
	}
	
	@Override
	public boolean connected(RemoteGameServer gs, RemoteGameServer.SimpleCallbacks cb) {
		super.connected(gs, cb);
		// Posted rather than run inline, so the launch happens after this callback returns, on the
		// gameServerHandler's thread.
		gameServerHandler.post(new MultiplayerLauncher(this,gs));
		return true;
	}

	@Override
	public 
	void onCreate(Bundle savedInstanceState) {
		this.init2(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signin);
		// Bundle.getInt yields 0 when LAST_ACTIVITY is absent.
		lastActivityId = getIntent().getExtras().getInt(LAST_ACTIVITY);
	}


	public void onFacebookLogin(View v)	{
	}
	
	public void onGuestLogin(View v) {

		// Each guest login restarts the attempt count from zero.
		connectionAttempts = 0;
		// Without a working connection only the alert is shown; no user is created.
		if (!NetworkUtils.isInternetWorking(this)) {
			NetworkUtils.buildNetworkAlertDialogWithOKButton(this, getString(R.string.generalConnectionErrorTitle), getString(R.string.generalConnectionError)).show();
		}
		else {
			createUser(userManager.getCreateUserQuery(MWDeviceGlobals.UUID), false);   
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override 
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back pressed while an account is being created: abort that connection
		if (keyCode == KeyEvent.KEYCODE_BACK && accountCreationConnection != null) {
			try {
				accountCreationConnection.stopAndCleanup();
				// Cleared only if cleanup succeeds, so a later back press retries it.
				accountCreationConnection = null;
			}
			catch (Exception e) {
				ErrorHandler.handleException(e);
			}
		}
		
		// Back always reaches the base handler, even after aborting.
		return super.onKeyDown(keyCode, event);
	}

}
