/*
 * Follows the app from the launcher icon in a fresh process. The splash waits 1.5 s and, on a
 * first run, opens the table in tutorial mode. Skipping the tutorial through Back opens the lobby
 * and marks the tutorial done, so the next launch goes straight to the lobby. The second test
 * presses Back during the splash and checks that, once the splash is destroyed, nothing starts
 * when its delay runs out. Both tests keep the splash's controller in TableSteps.front so the
 * shared steps can act on it.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 1: the splash routes a first run to the tutorial table and a returning player to the lobby. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class LaunchTest {

    @Test
    public void splashOpensTutorialOnFirstRunAndLobbyAfterIt() throws Exception {
        Activity splash = splash();
        // sr_splash_layout: the game's name on the table's green.
        assertEquals(splash.getString(R.string.app_name) + "\n", TableSteps.texts(splash.findViewById(android.R.id.content)));
        // It stays 1.5 s.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        // At 1.4 s nothing has started yet; another 0.1 s reaches the 1.5 s mark and the table is
        // started.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RRGameActivity table = (RRGameActivity) TableSteps.next(splash);
        assertTrue(splash.isFinishing());
        // The table was started with the __TUTORIAL extra set, and it shows its tutorial
        // container.
        assertTrue(table.getIntent().getBooleanExtra(RRSplashActivity.__TUTORIAL, false));
        assertEquals(View.VISIBLE, table.findViewById(R.id.tut_container).getVisibility());

        // Back on the tutorial asks whether to skip it; yes opens the lobby and the tutorial counts as done.
        table.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog skip = (AlertDialog) TableSteps.dialog();
        assertTrue(TableSteps.texts(skip.getWindow().getDecorView()).contains(table.getString(R.string.skip_training_desc)));
        // The positive button accepts the skip; idleMainLooper then runs whatever the click posted
        // before the checks below.
        skip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(table.isFinishing());
        assertTrue(TableSteps.next(table) instanceof RRRefreshActivity);
        assertTrue(RRGlobalData.isTutorialDone());

        // The next start goes from the splash straight to the lobby.
        assertTrue(TableSteps.launch() instanceof RRRefreshActivity);
    }

    /** Back on the splash closes the app: nothing opens when its 1.5 s are up. */
    @Test
    public void backOnTheSplashOpensNothing() throws Exception {
        Activity splash = splash();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(splash.isFinishing());
        // Takes the splash through the rest of its lifecycle, as the system would after Back, so
        // the wait below runs on a destroyed screen.
        TableSteps.front.pause().stop().destroy();
        // Two seconds is well past the 1.5 s delay.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    /** A fresh start from the launcher icon: the splash. */
    private static Activity splash() throws Exception {
        Stands.backend();
        Stands.media();
        // Resets the process state before the splash, so the run counts as a first run unless the
        // test changes that.
        ScreenSteps.freshProcess();
        Context app = RuntimeEnvironment.getApplication();
        TableSteps.front = Robolectric.buildActivity(RRSplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        return TableSteps.front.get();
    }
}
