// Stand-in for com.github.mikephil.charting.utils.Transformer (MPAndroidChart v3, served only by JitPack).
package com.github.mikephil.charting.utils;

public class Transformer {
    public Transformer(ViewPortHandler viewPortHandler) {
    }
}
