// Stand-in for com.github.mikephil.charting.components.XAxis (MPAndroidChart v3, served only by JitPack).
package com.github.mikephil.charting.components;

public class XAxis {
    protected int mLabelCount = 6;
    protected float mSpaceMin = 0f;
    protected float mSpaceMax = 0f;

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setSpaceMin(float spaceMin) {
        mSpaceMin = spaceMin;
    }

    public void setSpaceMax(float spaceMax) {
        mSpaceMax = spaceMax;
    }

    public float getSpaceMin() {
        return mSpaceMin;
    }

    public float getSpaceMax() {
        return mSpaceMax;
    }
}
