/*
 * AdWhirlLayout subclass whose one addition, stopAds, empties the layout by removing all its child
 * views.
 */
package com.mw.commonutils;

import android.content.Context;

import com.adwhirl.AdWhirlLayout;

/**
 * The game's ad layout. stopAds() ends its ads when the game lets go of it in onStop.
 */
public class PAdwhirlLayout extends AdWhirlLayout {

    public PAdwhirlLayout(Context context) {
        super(context);
    }

    public void stopAds() {
        removeAllViews();
    }
}
