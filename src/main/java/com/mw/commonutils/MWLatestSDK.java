/*
 * Static wrapper that forwards transition animation overrides to the given Activity, so callers go
 * through one place.
 */
package com.mw.commonutils;

import android.app.Activity;

/**
 * Calls on Activity that not every SDK level offered in the same form.
 */
public class MWLatestSDK {
    /**
     * Sets the enter and exit animations of the next activity transition of a.
     */
    public static void overridePendingTransition(Activity a, int enterAnim, int exitAnim) {
        a.overridePendingTransition(enterAnim, exitAnim);
    }
}
