/*
 * Lets the application record and return the MWActivity that is currently in front.
 */
package com.mw.activity;

import com.mw.commonutils.MWActivity;

/**
 * Implemented by the application: keeps the activity that is currently resumed.
 */
public interface AppInterface {
    MWActivity getCurrentActivity();

    void setCurrentActivity(MWActivity activity);
}
