/*
 * Shared steps for the screen tests: starting the app from its launch intent, following the
 * activities a screen starts, leaving screens, and waiting in real time while the main looper's
 * clock moves along. Every controller built here goes into the static list opened. After each
 * test, leaveAll tears those controllers down newest first, then waits until no thread has an
 * MWHttpConnection frame on its stack. freshProcess and returningPlayer set the app's static
 * state, so subclasses call them before lobby(), which starts the app on that state.
 */
package com.mw.rouletteroyale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.mw.commonutils.MWAdMgr;
import com.mw.rouletteroyale.utils.RRAchievements;
import com.mw.stubs.backend.BackendServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Base of the screens' tests: the app's start, the player's saved state, waiting for the network. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public abstract class ScreenSteps {

    /**
     * Static because the helpers are static; controllers stay here until leave removes them.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Leaves every screen the test opened, so no timer or answer of one test runs into the next. */
    @After
    public void leaveAll() throws InterruptedException {
        // Walking downward closes the newest screen first, and leave removing the current entry
        // does not disturb the smaller indexes still to visit.
        for (int i = opened.size() - 1; i >= 0; i--) {
            leave(opened.get(i).get());
        }
        requestsDone();
    }

    /**
     * Waits (up to 15 s) until no request of the app is in flight: MWHttpConnection answers on its own
     * thread, and a late answer (such as the sync after a new account) would change the next test's state.
     */
    static void requestsDone() throws InterruptedException {
        // The prefix match also catches nested classes such as MWHttpConnection$1; the result of
        // waitFor is ignored, so after 15 s the test ends anyway.
        waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(MWHttpConnection.class.getName()))), 15);
    }

    /** A new process: the app's singletons that outlive one test in this JVM start again. */
    static void freshProcess() throws Exception {
        Field achievements = RRAchievements.class.getDeclaredField("selfInstance");
        achievements.setAccessible(true);
        // Clears the private static selfInstance by reflection, so no instance from an earlier
        // test is left in it.
        achievements.set(null, null);
        MWAdMgr._inst = null;
    }

    /** The saved state of a player who did the tutorial; with an account when rdsId is not null. */
    static void returningPlayer(String rdsId, String name) {
        RRGlobalData.makeTutorialDone();
        // With rdsId null, the user's rdsId and display name are left untouched and only the
        // tutorial flag is set.
        if (rdsId != null) {
            RRGlobalData.gamedata.getUser().setRdsId(rdsId);
            RRGlobalData.gamedata.getUser().setDisplayName(name);
        }
    }

    /** Starts the app from its launcher icon, through the splash to the lobby. */
    static RRRefreshActivity lobby() {
        Context app = RuntimeEnvironment.getApplication();
        // The intent comes from the package manager, so the manifest's launcher activity is
        // started, as it would be from the icon.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<RRSplashActivity> splash = Robolectric.buildActivity(RRSplashActivity.class, launch).setup();
        opened.add(splash);
        // Two seconds of main-looper time let the splash's delayed work run and start the next
        // activity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return follow(splash.get(), RRRefreshActivity.class);
    }

    /** The activity of that class `from` started last, created and resumed. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = started(from, type);
        if (next == null) {
            // Fails with the class name that was expected, rather than with an error inside
            // buildActivity.
            throw new AssertionError("no " + type.getSimpleName() + " was started");
        }
        // setup() runs create, start, post-create, resume and visible, so the returned activity is
        // on screen.
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        opened.add(controller);
        // Runs the work the activity posted while starting up.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** The next started activity of the class (others are skipped), or null. */
    static Intent started(Activity from, Class<?> type) {
        Intent next;
        // Each getNextStartedActivity call consumes one intent, so intents of other classes
        // skipped here are gone for later calls too.
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            // Intents with no component are skipped as well.
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /** The player leaves the screen: paused, stopped, destroyed (the table stops its timers). */
    static void leave(Activity activity) {
        opened.removeIf(controller -> {
            // The isDestroyed check skips activities that are already destroyed, and a
            // RuntimeException from the lifecycle calls is swallowed.
            if (controller.get() == activity && !activity.isDestroyed()) {
                try {
                    controller.pause().stop().destroy();
                } catch (RuntimeException alreadyGone) {
                }
            }
            // The entry is removed whether or not teardown ran, so one controller is never torn
            // down twice.
            return controller.get() == activity;
        });
    }

    static void install(String packageName) {
        // A bare PackageInfo with matching package names is enough for the package manager to list
        // the package; ShareTest uses this to make com.whatsapp present.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Waits until done in real time (network, app timers), moving the main looper's clock along. */
    static boolean waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        // nanoTime is used so a change to the wall clock cannot stretch or cut the wait short.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        // done is checked before any pause, so a condition that is already true returns at once
        // without moving the looper.
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                return false;
            }
            Thread.sleep(20);
            // Each round sleeps 20 ms of real time for other threads and moves the looper's clock
            // by 20 ms, so posted delays fire at about real pace; 20 seconds gives about 1,000
            // rounds.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        return true;
    }

    /** As waitFor, drawing the screen at each step: the table's wheel turns when it is drawn. */
    static boolean play(Activity front, BooleanSupplier done, int seconds) throws InterruptedException {
        View decor = front.getWindow().getDecorView();
        // The bitmap is sized once from the decor view, which must already be laid out, because
        // createBitmap rejects a zero width or height.
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        return waitFor(() -> {
            // A new Canvas is made on the same bitmap each round, and drawing is what turns the
            // wheel.
            decor.draw(new Canvas(frame));
            return done.getAsBoolean();
        }, seconds);
    }

    /** Stands.backend() without the checked exception, for lambdas. */
    static BackendServer backend() {
        try {
            return Stands.backend();
        } catch (Exception e) {
            // Rethrown unchecked, so a failure inside a waitFor condition still fails the test.
            throw new IllegalStateException(e);
        }
    }

    static long chips() {
        // The player's chip count as the tests read it; ShareTest and ShopTest compare it before
        // and after every award or purchase.
        return RRGlobalData.config.optLong("##s_chipworth_s##");
    }
}
