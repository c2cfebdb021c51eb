/*
 * LinearLayoutManager subclass with no added behaviour; its only constructor passes the context,
 * the orientation and the reverse-layout flag straight through to the parent.
 */
package com.mw.commonutils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for the app's lists (the tournament players strip).
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {
    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
