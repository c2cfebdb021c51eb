// Stand-in for com.github.mikephil.charting.utils.ViewPortHandler (MPAndroidChart v3, served only by
// JitPack).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
