// Stand-in for com.github.mikephil.charting.data.BarEntry (MPAndroidChart v3, served only by JitPack):
// one bar, its position on the x axis and its value.
package com.github.mikephil.charting.data;

public class BarEntry {
    private float x;
    private float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
