// Stand-in for com.github.mikephil.charting.charts.BarChart (MPAndroidChart v3, served only by JitPack).
// It draws the bars of the data it is given as plain filled rectangles (no axes, labels, values or
// legend), the x range widened by the x axis's space min/max; with no data it draws the library's
// no-data text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View {
    protected XAxis mXAxis;
    protected ViewPortHandler mViewPortHandler;
    protected Transformer mLeftAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;

    private String mNoDataText = "No chart data available.";
    private Paint mInfoPaint;
    private BarData mData;
    private Paint mBarPaint;

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        mViewPortHandler = new ViewPortHandler();
        mXAxis = new XAxis();
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,
                getResources().getDisplayMetrics()));
        mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBarPaint.setStyle(Paint.Style.FILL);
    }

    public void setData(BarData data) {
        mData = data;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMax = 0f;
        if (mData != null) {
            for (BarDataSet set : mData.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (xMin > xMax) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        // As the library lays bars out: the x axis runs from the first bar's left edge minus the axis's
        // space min to the last bar's right edge plus its space max (bars 0.85 wide, the library's
        // default), and the y axis from 0 to the largest value plus the default 10% space on top.
        float half = 0.85f / 2f;
        float from = xMin - half - mXAxis.getSpaceMin();
        float unit = getWidth() / (xMax + half + mXAxis.getSpaceMax() - from);
        float top = yMax * 1.1f;
        for (BarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                // Bars at or below zero are skipped in this stub; the library draws negative
                // values downward from the zero line.
                if (e.getY() <= 0f) {
                    continue;
                }
                mBarPaint.setColor(set.getColor(i));
                canvas.drawRect((e.getX() - half - from) * unit, getHeight() * (1f - e.getY() / top),
                        (e.getX() + half - from) * unit, getHeight(), mBarPaint);
            }
        }
    }
}
