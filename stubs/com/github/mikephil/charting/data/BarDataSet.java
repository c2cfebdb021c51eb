// Stand-in for com.github.mikephil.charting.data.BarDataSet (MPAndroidChart v3, served only by JitPack):
// the bars of one series, with their colours (used in turn, as the library does).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
    private List<BarEntry> mEntries;
    private List<Integer> mColors = new ArrayList<Integer>();

    public BarDataSet(List<BarEntry> yVals, String label) {
        // label names the set in the library's legend, which this stand-in does not draw.
        mEntries = yVals;
        // The library's default colour of a data set.
        mColors.add(Color.rgb(140, 234, 255));
    }

    public int getEntryCount() {
        return mEntries.size();
    }

    public BarEntry getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    public void setColors(int... colors) {
        mColors = new ArrayList<Integer>();
        for (int color : colors) {
            mColors.add(color);
        }
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }
}
