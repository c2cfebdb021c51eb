/*
 * Drives the app under Robolectric the way a user would. launch starts the launcher activity and
 * then whatever it opens; table seeds config so the lobby's Play leads to the game table. Every
 * action is followed by frames, which draw the window and its dialogs into bitmaps and move the
 * main looper on by the real time spent. The static front field holds the controller of the
 * activity started last; start pauses and stops the previous one, so activities must be started
 * through start or next to keep that order. Touches turn board units into pixels with
 * RRGameActivity.SCALE_POS, and the query helpers read dialogs, shown texts, buttons and the chip
 * balance from MWDeviceGlobals.config.
 */
package com.mw.rouletteroyale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mw.commonutils.MWDeviceGlobals;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Test support for the table's tests: the app's start, a finger on the board (in the board's own units,
 * as RRGameActivity.SCALE_POS places them) and on buttons, and frames drawn as a screen draws them: the
 * table loads its images on its first frame and turns the wheel on every frame, by the real clock.
 */
final class TableSteps {

    /** The controller of the activity started last, to take it through pause, stop and destroy. */
    static ActivityController<? extends Activity> front;

    private TableSteps() {
    }

    /** Starts the app from its launcher icon: the splash, and the screen it opens 1.5 s later. */
    static Activity launch() throws Exception {
        // The servers and media info are in place before any activity exists, so the app's first
        // requests and sounds find them.
        Stands.backend();
        Stands.media();
        ScreenSteps.freshProcess();
        Context app = RuntimeEnvironment.getApplication();
        // Clearing front stops start from pausing a controller that an earlier test left behind.
        front = null;
        // 2000 ms of frames covers the splash's 1.5 s delay, so the splash has already asked for
        // its next activity when next reads it.
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 2000);
        return next(splash);
    }

    /** A player who did the tutorial and chose a table before, with these chips, at the lobby's Play. */
    static RRGameActivity table(long chips) throws Exception {
        RRGlobalData.makeTutorialDone();
        // The balance goes under the same config key that chips() reads.
        MWDeviceGlobals.config.put("##s_chipworth_s##", chips);
        MWDeviceGlobals.config.put("###_TABLETYPECHOSEN_###", true);
        Activity lobby = launch();
        lobby.findViewById(R.id.playButton).performClick();
        return (RRGameActivity) next(lobby);
    }

    /** The activity `from` started last, created and resumed, after 2 s of frames. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Returns null when nothing was started, and callers that cast or dereference the result
        // then fail.
        return intent == null ? null : start(intent, 2000);
    }

    static Activity start(Intent intent, long ms) throws Exception {
        // The class is loaded from the intent's explicit component; an intent without one throws
        // here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (front != null) {
            // The previous activity is paused and stopped but never destroyed here; only callers
            // using front directly destroy it.
            front.pause().stop();
        }
        // Robolectric's setup takes the new activity through create, start, post-create, resume
        // and visible.
        front = Robolectric.buildActivity(type, intent).setup();
        frames(front.get(), ms);
        return front.get();
    }

    /** Draws the screen and its dialogs about every 20 ms for ms of real and looper time. */
    static void frames(Activity a, long ms) throws Exception {
        View decor = a.getWindow().getDecorView();
        // Math.max(1, ...) keeps createBitmap from rejecting a zero size before the first layout.
        Bitmap frame = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        // done grows by dt on every pass, and dt is capped at ms − done, so the looper moves
        // exactly ms in total; for ms = 300 and passes of about 12 ms, the last pass takes only
        // what is left.
        for (long done = 0; done < ms; ) {
            long t0 = System.currentTimeMillis();
            draw(decor, frame);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View dv = d.getWindow().getDecorView();
                if (d.isShowing() && dv.getWidth() > 0) {
                    draw(dv, Bitmap.createBitmap(dv.getWidth(), dv.getHeight(), Bitmap.Config.ARGB_8888));
                }
            }
            // The sleep makes real time pass, since the wheel turns by the real clock, and keeps
            // dt above zero so the loop always ends.
            Thread.sleep(10);
            long dt = Math.min(System.currentTimeMillis() - t0, ms - done);
            // Idling the paused main looper by dt runs every task due in that span, keeping looper
            // time in step with the time that really passed.
            ShadowLooper.idleMainLooper(dt, TimeUnit.MILLISECONDS);
            done += dt;
        }
    }

    /** A window draws at its frame's time: view animations read it (no window surface sets it here). */
    private static void draw(View root, Bitmap into) throws Exception {
        Field attach = View.class.getDeclaredField("mAttachInfo");
        attach.setAccessible(true);
        // A detached view has no attach info, and is then drawn without a drawing time being set.
        Object info = attach.get(root);
        if (info != null) {
            Field time = info.getClass().getDeclaredField("mDrawingTime");
            time.setAccessible(true);
            // The drawing time is set to the looper's uptime, so animations advance by the same
            // clock that frames moves on.
            time.setLong(info, SystemClock.uptimeMillis());
        }
        root.draw(new Canvas(into));
    }

    /** A finger tap on the table at board units (bx, by), through the window. */
    static void tap(Activity a, float bx, float by) throws Exception {
        touch(a, RRGameActivity.SCALE_POS(bx, true), RRGameActivity.SCALE_POS(by, false));
        frames(a, 300);
    }

    /** A tap on the middle of a bet spot. */
    static void tap(Activity a, BETINFO spot) throws Exception {
        tap(a, RRGameActivity.X_OFFSET + spot.bounds.left + spot.bounds.right / 2f, spot.bounds.top + spot.bounds.bottom / 2f);
    }

    /** A finger press on the part of a view inside the window (the table lets some buttons reach past its edge). */
    static void press(Activity a, View v) throws Exception {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View decor = a.getWindow().getDecorView();
        // Only the horizontal extent is clamped to the window; the vertical centre is taken from
        // the view's full height.
        float left = Math.max(at[0], 0), right = Math.min(at[0] + v.getWidth(), decor.getWidth());
        touch(a, (left + right) / 2, at[1] + v.getHeight() / 2f);
        frames(a, 300);
    }

    private static void touch(Activity a, float x, float y) {
        View decor = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Down and up share one point and are 60 ms apart in event time, which the view sees as a
        // tap; both are dispatched at once, with no frames between them.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The board's spot of this bet type that covers num (any number when num is -1). */
    static BETINFO spot(int type, int num) {
        // Groups are searched in this order, elements first, and the first match is returned; with
        // num −1 that is the first spot of the type in this order, and null cells are skipped.
        BETINFO[][] all = {RRGameActivity.rr_element, flat(RRGameActivity.rr_horizontal),
                flat(RRGameActivity.rr_vertical), flat(RRGameActivity.rr_corner)};
        for (BETINFO[] group : all) {
            for (BETINFO b : group) {
                if (b != null && b.betType == type && (num < 0 || contains(b.num, num))) {
                    return b;
                }
            }
        }
        throw new AssertionError("no spot of type " + type + " with " + num);
    }

    private static BETINFO[] flat(BETINFO[][] rows) {
        return java.util.Arrays.stream(rows).flatMap(java.util.Arrays::stream).toArray(BETINFO[]::new);
    }

    private static boolean contains(int[] nums, int n) {
        for (int x : nums) {
            if (x == n) {
                return true;
            }
        }
        return false;
    }

    /** The round the spin button starts, with the wheel told where to stop; frames until the table takes bets again. */
    static void round(RRGameActivity ga, int num) throws Exception {
        ga.spin(num);
        untilBets(ga);
    }

    /** Frames until the wheel has stopped and the table takes bets again. */
    static void untilBets(RRGameActivity ga) throws Exception {
        // Waits at most 60 × 500 ms = 30 s for state 0 and a wheel at rest; the extra 500 ms
        // afterwards always runs, even when the limit is hit.
        for (int i = 0; i < 60 && (ga.gView.gameViewState != 0 || ga.gView.whl.isSpinning()); i++) {
            frames(ga, 500);
        }
        frames(ga, 500);
    }

    /** The dialog shown last, if it is still showing. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at; an older dialog that is still showing is not
        // returned.
        return d != null && d.isShowing() ? d : null;
    }

    /** Every shown text under root, one per line. */
    static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        // isShown also needs every ancestor visible; texts are collected depth-first, parent
        // before children.
        if (root instanceof TextView && root.isShown()) {
            sb.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The shown button under root whose text starts with text. */
    static View button(View root, String text) {
        // Matches on a prefix and returns the first hit in depth-first order, or null when no
        // shown button matches.
        if (root instanceof android.widget.Button && root.isShown() && ((TextView) root).getText().toString().startsWith(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    static long chips() {
        // optLong gives 0 when the key is absent.
        return MWDeviceGlobals.config.optLong("##s_chipworth_s##");
    }
}
