/*
 * A TextView that is inflated from XML through the two-argument constructor; customLayout only
 * calls requestLayout, so the next layout pass measures and places it again.
 */
package com.mw.rouletteroyale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view of the game layout, tagged "text..." there. Its place comes from the layout XML;
 * customLayout lays it out again when RRGameActivity.layoutSubViews re-lays the table.
 */
public class RRTextView extends TextView {
    public RRTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void customLayout() {
        requestLayout();
    }
}
