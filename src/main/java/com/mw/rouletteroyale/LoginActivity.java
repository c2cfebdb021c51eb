package com.mw.rouletteroyale;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.server.GameServer;
import com.mw.rouletteroyale.server.RemoteGameServer;
import com.mw.rouletteroyale.user.AccountManager;
import com.mw.rouletteroyale.user.AccountUser;
import com.mw.rouletteroyale.utils.ErrorHandler;
import com.mw.rouletteroyale.utils.NetworkUtils;

public class LoginActivity extends AbstractMasterActivity {

	public static final String FIRST_LAUNCH = "FIRST_LAUNCH";
	public static final String LAST_ACTIVITY = "LAST_ACTIVITY";
	
	boolean stopped = false;
	RelativeLayout layout = null;
	
	private Handler adHandler = new AdHandler(LoginActivity.this);
	// Runs MultiplayerLauncher on the main thread; game server callbacks come on the client's I/O thread.
	Handler gameServerHandler = new Handler(Looper.getMainLooper());
	int lastActivityId = 0;
	int connectionAttempts = 0;
	AccountManager userManager = AccountManager.getInstance();
	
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

	/**
	 * Creates the account from the create-user query with the base's createMWAccount, which retries
	 * on its own; retry false starts a new count. On success the base calls setFirstRun.
	 */
	public void createUser(String url, boolean retry) {
		createMWAccount(url, null, !retry);
	}

	/**
	 * Called by createMWAccount once the account is created: logs in to the account's game server
	 * (its RdsServerInfo), whose connected callback launches multiplayer.
	 */
	@Override
	public void setFirstRun() {
		try {
			AccountUser user = RRGlobalData.gamedata.getUser();
			GameServer gs = GameServer.getGameServer(user.getRdsId(), user.getRdsServerInfo(), GameServer.GAME_SERVER);
			gs.setCallback(this);
			gs.connect(null);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
	}

	public void hideProgressDialog() {
		hidePurchaseProgressDialog();
	}

	/**
	 * Opens the lobby, where this version starts its live tables and tournaments; closeLogin also
	 * closes this screen.
	 */
	public void launchMultiplayer(boolean closeLogin) {
		startActivity(new Intent(this, RRRefreshActivity.class));
		if (closeLogin) {
			finish();
		}
	}
}
