// Stand-in for com.github.mikephil.charting.renderer.XAxisRenderer (MPAndroidChart v3, served only by
// JitPack): the x-axis renderer a chart holds.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {
    // The stand-in chart draws no axis, so the renderer keeps nothing.
    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
    }
}
