/*
 * Builds, once per process, a Snowplow self-describing JSON of the default locale, the time zone
 * and the app version, and hands that same instance to every caller of instance().
 */
package com.mw.analytics;

import android.content.Context;

import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Snowplow contexts the app attaches to its events. playerCtx describes the player's device
 * settings and the app version; it is added once as a global context.
 */
public class ContextProvider {
    private static ContextProvider selfInstance = null;

    public SelfDescribingJson playerCtx;

    /**
     * Values are read at construction, so later changes to the device locale or time zone are not
     * reflected in playerCtx.
     */
    private ContextProvider(Context context) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("locale", Locale.getDefault().toString());
        data.put("timezone", TimeZone.getDefault().getID());
        try {
            // If the package lookup throws, the context is sent without app_version rather than
            // failing.
            data.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
        }
        playerCtx = new SelfDescribingJson("iglu:com.tusk/player_context/jsonschema/1-0-0", data);
    }

    /**
     * Synchronized so that concurrent first calls create one instance; later calls ignore their
     * context argument.
     */
    public static synchronized ContextProvider instance(Context context) {
        if (selfInstance == null) {
            selfInstance = new ContextProvider(context);
        }
        return selfInstance;
    }
}
