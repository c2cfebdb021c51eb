/*
 * Boots the whole app as a user would, for running by hand. It starts the backend, game-room and
 * media servers and takes the launch intent from the package manager. It then repeatedly builds
 * the named activity, lets the main looper run, and picks up the next activity that one started.
 * It stops when an activity starts nothing or after ten hops, prints the last activity reached and
 * writes a PNG of its window.
 */
package com.mw.rouletteroyale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command (not part of the test suite: surefire runs it only when named).
 * Starts the stand-in servers (backend and game server) on this machine, then boots the app from
 * the manifest (its Application, then the launcher activity), follows each
 * activity it starts for as long as the app goes on by itself, prints the activity it reached and
 * saves a PNG of that screen as target/screen.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Stands.backend();
        Stands.gameRoom();
        Stands.media();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity activity = null;
        // Allows at most ten hops, so an app that keeps starting screens cannot loop forever;
        // intent becomes null when the last activity started nothing.
        for (int step = 0; intent != null && step < 10; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("starting " + type.getName());
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // The idle time comes from the idle.seconds system property and is five seconds when
            // that property is unset.
            ShadowLooper.idleMainLooper(Long.getLong("idle.seconds", 5), TimeUnit.SECONDS);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("reached: " + (activity == null ? "nothing" : activity.getClass().getName()));
        if (activity != null) {
            // The path is relative to the working directory, one level up from it.
            save(activity.getWindow().getDecorView(), new File("../target/screen.png"));
        }
    }

    private static void save(View view, File file) throws Exception {
        // The window's own size: the table scales itself from it (MWDeviceGlobals), not from a bitmap.
        int width = view.getWidth(), height = view.getHeight();
        // createBitmap needs both sizes above zero, so the decor view must already have been laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A screen draws frame after frame. The table loads its scaled images in the background on
        // its first frame and shows them from a later one; draw for a second, then the saved frame.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of a 50 ms sleep plus 50 ms of looper time give background image loads
            // about a second before the final frame.
            view.draw(new Canvas(bitmap));
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        view.draw(new Canvas(bitmap));
        // mkdirs creates a missing output folder; the stream then overwrites any earlier screen
        // file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + file.getCanonicalPath());
    }
}
