/*
 * Registered as a receiver but acts on nothing, because onReceive has an empty body.
 */
package com.mw.rouletteroyale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MWBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
