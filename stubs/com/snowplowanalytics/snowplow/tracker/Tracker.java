// Stand-in for com.snowplowanalytics.snowplow.tracker.Tracker (Snowplow Android tracker 1.x; the served
// 1.7.1 needs libraries no registry serves). There is no collector: the tracker logs the events it is
// given, with the global contexts in force, and sends nothing.
package com.snowplowanalytics.snowplow.tracker;

import android.util.Log;

import com.snowplowanalytics.snowplow.tracker.events.Event;
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    private static final String TAG = "Tracker";
    private static Tracker spTracker;

    private final List<SelfDescribingJson> globalContexts = new ArrayList<SelfDescribingJson>();
    private boolean sessionSuspended;

    private Tracker() {
    }

    /**
     * Here instance() makes a tracker on first use; in the library it throws IllegalStateException
     * unless Tracker.init was called first.
     */
    public static synchronized Tracker instance() {
        if (spTracker == null) {
            spTracker = new Tracker();
        }
        return spTracker;
    }

    public synchronized void track(Event event) {
        Log.d(TAG, event + (globalContexts.isEmpty() ? "" : " contexts=" + globalContexts)
                + (sessionSuspended ? " (session suspended)" : ""));
    }

    public synchronized void addGlobalContext(SelfDescribingJson context) {
        globalContexts.add(context);
    }

    /** While suspended the session is kept alive (the user is only away in another app). */
    public synchronized void suspendSessionChecking(boolean isSuspended) {
        sessionSuspended = isSuspended;
    }
}
