/*
 * Posted to the main thread by LoginActivity.connected, it hides the progress dialog, opens the
 * lobby and closes the login screen.
 */
package com.mw.rouletteroyale;

import com.mw.rouletteroyale.server.GameServer;
import com.mw.rouletteroyale.server.RemoteGameServer;

class MultiplayerLauncher implements Runnable {
	private final RemoteGameServer gs;
	final LoginActivity loginActivity;
	
	MultiplayerLauncher(LoginActivity loginActivity,RemoteGameServer gs) {
		this.loginActivity = loginActivity;
		this.gs = gs;
	}
	
	@Override
	public void run() {
		// Connections of any other server type do nothing here.
		if (gs.serverType == GameServer.GAME_SERVER ) {
			loginActivity.hideProgressDialog();
			loginActivity.launchMultiplayer(true);
		}
	}
}
