/*
 * All three calls go through Tracker.instance(). suspendSessionChecking and resume set the same
 * flag, so each suspend needs a matching resume, and one resume ends any number of suspends.
 */
package com.mw.snowplowanalytics;

import android.content.Context;

import com.snowplowanalytics.snowplow.tracker.Tracker;

/**
 * The app's entry points to the Snowplow tracker: set it up once for the application, and keep
 * the session alive while the player is only away in another app (login, photo picker).
 */
public class SnowplowTracker {

    public static void init(Context context) {
        Tracker.instance();
    }

    public static void suspendSessionChecking() {
        Tracker.instance().suspendSessionChecking(true);
    }

    public static void resume() {
        Tracker.instance().suspendSessionChecking(false);
    }
}
