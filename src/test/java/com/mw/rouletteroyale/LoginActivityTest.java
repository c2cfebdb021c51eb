/*
 * Tests the guest login: the test runs a RedDwarfServer on a free local port and points the app at
 * it through system properties. It then taps guest login and polls, idling the main looper, until
 * the activity starts the next screen. It checks that the lobby was started, the backend holds the
 * new account, and the game server has exactly one user connected. The finally block disconnects
 * the client, stops the server and clears the properties whether or not the assertions pass.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mw.rouletteroyale.server.GameServer;
import com.mw.stubs.reddwarf.RedDwarfServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class LoginActivityTest {

    /** Guest login: the account is made at the backend, the old game server logs it in, then multiplayer. */
    @Test
    public void guestLoginCreatesTheUserConnectsAndLaunchesMultiplayer() throws Exception {
        // Called before the login so the backend exists; the same call is used again at the end to
        // look up the new account.
        Stands.backend();
        // Port 0 lets the operating system pick a free port, which getPort() then reports for the
        // system property.
        RedDwarfServer gameServer = new RedDwarfServer(0);
        gameServer.start();
        System.setProperty("rr.rds.host", "127.0.0.1");
        System.setProperty("rr.rds.port", String.valueOf(gameServer.getPort()));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
            intent.putExtra(LoginActivity.LAST_ACTIVITY, 7);
            LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
            // The login finishes asynchronously, so the loop below polls for the next activity
            // instead of reading it at once.
            activity.onGuestLogin(null);

            Intent next = null;
            // Each pass runs the main looper's pending work and sleeps 50 ms, giving up after 60 s
            // with next still null.
            for (long end = System.currentTimeMillis() + 60000; next == null && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
                next = shadowOf(activity).getNextStartedActivity();
            }
            assertNotNull("nothing launched", next);
            assertEquals(RRRefreshActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(activity.isFinishing());
            String rds = RRGlobalData.gamedata.getUser().getRdsId();
            assertNotNull(Stands.backend().account(rds));
            assertEquals("127.0.0.1", GameServer.remoteServer.connectedToHost);
            // The user list goes into the failure message so a wrong count shows who was
            // connected.
            assertTrue(gameServer.getUsers().toString(), gameServer.getUsers().size() == 1);
        } finally {
            // remoteServer is null if the login failed before connecting, so it is disconnected
            // only when set.
            if (GameServer.remoteServer != null) GameServer.remoteServer.disconnect();
            gameServer.stop();
            System.clearProperty("rr.rds.host");
            System.clearProperty("rr.rds.port");
        }
    }
}
