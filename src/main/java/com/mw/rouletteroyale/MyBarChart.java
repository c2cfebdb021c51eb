/*
 * Bar chart that swaps in an x axis reporting a fixed label count of 27 and pads each end of the
 * axis by half a unit.
 */
package com.mw.rouletteroyale;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.renderer.XAxisRenderer;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;

public class MyBarChart extends BarChart {
    public MyBarChart(Context context) {
        super(context);
    }
    public MyBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MyBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The axis is replaced after super.init. The renderer is rebuilt because the one created there
     * still points at the old axis object.
     */
    @Override
    public void init() {
        super.init();
        mXAxis = new MyXAxis();
        getXAxis().setSpaceMin(0.5f);
        getXAxis().setSpaceMax(0.5f);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    }

    class MyXAxis extends XAxis  {
        @Override
        public int getLabelCount() {
            return 3 * 9;
        }
    }
}
