/*
 * A RelativeLayout that is inflated from XML through the two-argument constructor; customLayout
 * only calls requestLayout, so the group is measured and placed again on the next layout pass.
 */
package com.mw.rouletteroyale;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A group of the game layout, tagged "layout..." there. Its place comes from the layout XML;
 * customLayout lays it out again when RRGameActivity.layoutSubViews re-lays the table.
 */
public class RRRelLayout extends RelativeLayout {
    public RRRelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void customLayout() {
        requestLayout();
    }
}
