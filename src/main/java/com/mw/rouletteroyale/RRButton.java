/*
 * Places a button on the game table from coordinates given in table units and turns them into
 * screen pixels only when asked. setAttrs stores the position and size, and customLayout later
 * converts them through RRGameActivity's scale helpers. Because nothing is applied in between, a
 * change made by setAttrs shows up only after the next customLayout pass.
 */
package com.mw.rouletteroyale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * A button of the game table, placed in table units (the board's own coordinates) and laid out
 * in screen pixels by customLayout, which RRGameActivity.layoutSubViews calls for every child
 * tagged "button...".
 */
public class RRButton extends Button {
    /**
     * Free state for the screen that owns the button (the undo button keeps its rebet state here).
     */
    public int extraInt = 0;
    /**
     * True: the button moves with the board's scroll offset (RRGameActivity.SCALE_POS). False: it
     * stays at its place on the screen (RRGameActivity.SCALE_SIZE), like the top bar buttons.
     */
    public boolean translate = true;

    /**
     * Table-unit geometry. All four stay zero until setAttrs runs, so a customLayout before that
     * call gives the button zero width and height.
     */
    private int bX, bY, bWid, bHgt;

    public RRButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Position and size in table units; they take effect at the next customLayout.
     */
    public void setAttrs(int x, int y, int width, int height) {
        bX = x;
        bY = y;
        bWid = width;
        bHgt = height;
    }

    /**
     * Sets the margins and size from the table units, scaled to the current screen. A button
     * outside a layout that places children by margins is left as it is.
     */
    public void customLayout() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
        // The boolean picks the axis: true scales along the width and false along the height.
        // Width and height always use SCALE_SIZE, whatever translate says.
        mlp.width = (int) RRGameActivity.SCALE_SIZE(bWid, true);
        mlp.height = (int) RRGameActivity.SCALE_SIZE(bHgt, false);
        if (translate) {
            // SCALE_POS is used for the margins only, so a translated button moves with the board
            // while its size still follows SCALE_SIZE alone.
            mlp.leftMargin = (int) RRGameActivity.SCALE_POS(bX, true);
            mlp.topMargin = (int) RRGameActivity.SCALE_POS(bY, false);
        } else {
            mlp.leftMargin = (int) RRGameActivity.SCALE_SIZE(bX, true);
            mlp.topMargin = (int) RRGameActivity.SCALE_SIZE(bY, false);
        }
        // The params object is written back even though it was changed in place. setLayoutParams
        // is the call that makes the view request a new layout, so changing the fields alone would
        // not move the button.
        setLayoutParams(mlp);
    }
}
