package com.mw.rouletteroyale;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;
import com.mw.commonutils.MWDeviceGlobals;
import java.util.HashMap;
import java.util.Vector;

import z7.f_2;

/**
 * Roulette game screen whose nested views share static layout and scroll state.
 */
public class RRGameActivity extends AbstractMasterActivity implements View.OnClickListener, View.OnTouchListener, f_2.b_2, f_2.c_2 {

    /*
     ***************************************************************
     * Shared drawing state
     ***************************************************************
     */

    /**
     * Typeface used for chips worth label
     */
    static Typeface kalvika;

    /**
     * Bounds of the numbers on the french panel
     */
    static Rect[] frenchNumBounds;

    /**
     * Wheel numbers texts
     */
    static String[] wheelInfo_str;

    /**
     * Highlight margin and horizontal board offset
     */
    static float MARGIN;
    /**
     * Added only to board highlight x positions, not to french panel rects.
     */
    static int X_OFFSET;

    /**
     * Custom board scroll offsets
     */
    public static float customX;
    public static float customY;
    public static float prevCustomX;
    public static float prevCustomY;


    /**
     * Common typeface
     */
    Typeface tf1;


    /**
     * Game type
     */
    public int gameType = 0;

    /**
     * When true, FrenchPanelView draws nothing beyond setting up its canvas.
     */
    boolean american = false;


    /**
     * Current bet
     */
    public int currBet = 4;


    /**
     * Bet coin button as x, y, width and height in board units before scaling.
     */
    public final float[] betCoinPos = {569, 240, 47, 41.1F};


    /*
     ***************************************************************
     * Highlights
     ***************************************************************
     */
    public long lastHighlightsClearTime = Long.MAX_VALUE;

    private boolean frenchOpen = false;


    /*
     ***************************************************************
     * Bets
     ***************************************************************
     */

    /**
     * Bets on mobile screen
     */
    public Vector<BETINFO>[] playerBets = new Vector[3];


    /**
     * This variable contains bets highlights, what user sees on mobile screen
     */
    public Vector<Rect> highlights = new Vector<Rect>(10);
    public Vector<Rect> red_highlights = new Vector<Rect>(48);


    /**
     * High lights french panel
     */
    public HashMap<Integer, Rect> highlights_french = new HashMap<Integer, Rect>(10);


    /*
     ***************************************************************
     * GUI Subelements												  
     ***************************************************************
     */


    /**
     * Game view
     */
    public GameView gView = null;


    /**
     * Chips worth label
     */
    public AnimatedIntTextLabel chipsWorthLabel = null;


    /**
     * High lights view
     */
    public static class HighlightsView extends View {
        Rect int_dst;

        /**
         * Reference to parent
         */
        RRGameActivity ga = null;

        /**
         * Destination rectangle
         */
        RectF dst = null;

        /**
         * Common paint
         */
        Paint mPaint = null;

        /**
         * Point
         */
        PointF pF = null;


        /**
         * Constructor. Initialization is done here
         */
        public HighlightsView(Context context, RRGameActivity ga) {
            super(context);

            /** Parent activity */
            this.ga = ga;

            /** Destination rectangle */
            dst = new RectF();

            /** Common paint */
            mPaint = new Paint();

            /** Point */
            pF = new PointF();


            /** Bounding rectangle */
            int_dst = new Rect();

            // Bitmap filtering smooths bitmaps drawn scaled into dst.
            mPaint.setFilterBitmap(true);
        }

        /**
         * Forces view invalidate
         */
        public void myinvalidate() {
            invalidate();
        }

        /**
         * View draw function
         */
        @Override
        public void onDraw(Canvas canvas) {

            // Any Throwable ends this frame silently, leaving whatever was already drawn.
            try {

                /*
                 * Check if drawing is required
                 */
                if (ga.isDrawingNotRequired()) {
                    // Returning here also skips the timed clear below, so highlights are not
                    // expired by this view while drawing is suppressed.
                    return;
                }


                {

                    /*
                     * Clear highlights after the time is expired
                     */
                    try {
                        // lastHighlightsClearTime set to Long.MAX_VALUE means no clear is pending:
                        // now minus MAX_VALUE is negative, so this test can never pass until a
                        // real timestamp is stored. Once 1440 ms have passed since that stamp,
                        // both highlight sets are emptied and the sentinel is restored so the
                        // clear runs once. All three views share this check, so whichever draws
                        // first does the clear; red_highlights are never touched by it.
                        if (System.currentTimeMillis() - ga.lastHighlightsClearTime >= 1440L) {
                            ga.highlights.clear();
                            ga.highlights_french.clear();
                            ga.lastHighlightsClearTime = Long.MAX_VALUE;
                        }
                    }
                    catch (Throwable e) {
                    }


                    float xx = 0;

                    /*
                     * Snapper X offset
                     */
                    if (ga.gView.Xsnapper.isRolling()) {
                        xx = ga.gView.Xsnapper.getCurrentOffset();

                        // The offset is rebuilt from the saved base plus the snapper's current
                        // offset, never added onto customX. Repeated draws in one frame, across
                        // all three views, therefore agree. While the snapper is not rolling,
                        // customX keeps its last value.
                        customX = prevCustomX + xx;
                    }


                    /*
                     * Snapper Y offset
                     */
                    if (ga.gView.Ysnapper.isRolling()) {
                        xx = ga.gView.Ysnapper.getCurrentOffset();

                        customY = prevCustomY + xx;
                    }


                    /*
                     * Scale canvas
                     */
                    scaleCanvas(canvas, this, this.ga.gView);

                    // The translate is applied after scaleCanvas, so the scroll offset acts within
                    // the transform scaleCanvas leaves on the canvas.
                    canvas.translate(customX, customY);


                    int N = ga.highlights.size();
                    Rect rr = null;

                    // setColor also sets the alpha, so highlights end up at alpha 0x55 despite the
                    // setAlpha call.
                    mPaint.setAlpha(255);
                    mPaint.setColor(0x55FFFFFF);

                    for (int i = 0; i < N; i++) {
                        rr = ga.highlights.elementAt(i);

                        // Board highlight rects hold left and top as positions but right and
                        // bottom as width and height, each grown by MARGIN on every side. For
                        // example, with left 100, top 50, right 40, bottom 30, MARGIN 2 and
                        // X_OFFSET 10, the box runs from x 108 to 152 and from y 48 to 82 before
                        // scaling.
                        dst.set(
                                SCALE_POS_16ms(X_OFFSET + rr.left - MARGIN, true),
                                SCALE_POS_16ms(rr.top - MARGIN, false),
                                SCALE_POS_16ms(X_OFFSET + rr.left - MARGIN, true) + SCALE_SIZE(rr.right + 2 * MARGIN, true),
                                SCALE_POS_16ms(rr.top - MARGIN, false) + SCALE_SIZE(rr.bottom + 2 * MARGIN, false));

                        canvas.drawRect(dst, mPaint);
                    }


                    // With no bets in playerBets[0], red highlights are dropped on every draw, so
                    // they cannot outlive the bets they mark.
                    if (ga.playerBets[0].size() <= 0) {
                        ga.clear_red_hglts(false);
                    }

                    int M = ga.red_highlights.size();

                    // The delete bet button shows while bets exist in state 0, or while any red
                    // highlight is present. It uses the pressed paint in the second case.
                    if ((ga.playerBets[0].size() > 0 && ga.gView.gameViewState == 0) || M > 0) {
                        dst.set(
                                SCALE_SIZE(687, true),
                                SCALE_SIZE(178, false),
                                SCALE_SIZE(719, true),
                                SCALE_SIZE(208, true));


                        // The pressed look is shown while red highlights are present.
                        Paint usePaint_r = M > 0 ? ga.gView.delbetPressPaint : ga.gView.delbetPaint;
                        if (usePaint_r != null)
                            canvas.drawRect(dst, usePaint_r);

                        mPaint.setAlpha(255);
                        mPaint.setColor(0x20FF0000);

                        for (int i = 0; i < M; i++) {
                            rr = ga.red_highlights.elementAt(i);

                            dst.set(
                                    SCALE_POS_16ms(X_OFFSET + rr.left - MARGIN, true),
                                    SCALE_POS_16ms(rr.top - MARGIN, false),
                                    SCALE_POS_16ms(X_OFFSET + rr.left - MARGIN, true) + SCALE_SIZE(rr.right + 2 * MARGIN, true),
                                    SCALE_POS_16ms(rr.top - MARGIN, false) + SCALE_SIZE(rr.bottom + 2 * MARGIN, false));

                            canvas.drawRect(dst, mPaint);
                        }

                    }


                }
            }
            catch (Throwable e) {
            }

        }


        /**
         * Updates highlights part of view
         */
        public void partinvalidate() {
            // Invalidates only the right-hand strip, from width minus 462 to width minus 33 scaled
            // units across and from 0 to 241 down.
            invalidate((int) (MWDeviceGlobals.getWidth() - SCALE_SIZE(462, true)), 0, (int) (MWDeviceGlobals.getWidth() - SCALE_SIZE(33, true)), (int) SCALE_SIZE(241, false));
        }
    }


    /**
     * French view class
     */
    public static class FrenchPanelView extends View {
        Rect int_dst;
        /**
         * Reference to parent
         */
        RRGameActivity ga = null;

        /**
         * Destination rectangle
         */
        RectF dst = null;

        /**
         * Common paint
         */
        Paint mPaint = null;

        /**
         * Point
         */
        PointF pF = null;


        /**
         * Constructor. Initialization is done here
         */
        public FrenchPanelView(Context context, RRGameActivity ga) {
            super(context);

            /** Parent activity */
            this.ga = ga;

            /** Destination rectangle */
            dst = new RectF();

            /** Common paint */
            mPaint = new Paint();

            /** Point */
            pF = new PointF();


            /** Bounding rectangle */
            int_dst = new Rect();

            mPaint.setFilterBitmap(true);
        }

        /**
         * Forces view invalidate
         */
        public void myinvalidate() {
            invalidate();
        }

        /**
         * View draw function
         */
        @Override
        public void onDraw(Canvas canvas) {

            try {

                /*
                 * Check if drawing is required
                 */
                if (ga.isDrawingNotRequired()) {
                    return;
                }

                /*
                 * Clear highlights after the time is expired
                 */
                try {
                    if (System.currentTimeMillis() - ga.lastHighlightsClearTime >= 1440L) {
                        ga.highlights.clear();
                        ga.highlights_french.clear();
                        ga.lastHighlightsClearTime = Long.MAX_VALUE;
                    }
                }
                catch (Throwable e) {
                }


                float xx = 0;

                /*
                 * Snapper X offset
                 */
                if (ga.gView.Xsnapper.isRolling()) {
                    xx = ga.gView.Xsnapper.getCurrentOffset();

                    customX = prevCustomX + xx;
                }


                /*
                 * Snapper Y offset
                 */
                if (ga.gView.Ysnapper.isRolling()) {
                    xx = ga.gView.Ysnapper.getCurrentOffset();

                    customY = prevCustomY + xx;
                }


                /*
                 * Scale canvas
                 */
                scaleCanvas(canvas, this, ga.gView);

                canvas.translate(customX, customY);


                // American games return here, after the transform, so neither the french panel nor
                // its toggle is drawn.
                if (ga.american) {
                    return;
                }


                if (ga.frenchOpen) {

                    /*
                     ******************************************************************
                     * Draw french panel (Roulette)
                     ******************************************************************
                     */


                    /*
                     * Set bounding rectangle
                     */
                    dst.set(SCALE_POS_16ms(288, true), SCALE_POS_16ms(154, false), SCALE_POS_16ms(675, true), SCALE_POS_16ms(241, false));


                    /*
                     * Draw french panel
                     */
                    try {
                        // A non-null panel paint is preferred. The frenchPanel bitmap is only a
                        // fallback, and a failure in either is swallowed so the highlights and
                        // numbers still draw.
                        if (ga.gView.frenchPanelPaint != null) {
                            canvas.drawRect(dst, ga.gView.frenchPanelPaint);
                        }

                        else {
                            mPaint.setAlpha(255);

                            canvas.drawBitmap(ga.gView.frenchPanel, null, dst, mPaint);
                        }
                    }
                    catch (Throwable e) {
                    }


                    /*
                     * Show highlights
                     */
                    mPaint.setColor(0x55FFFFFF);

                    // French highlight rects are absolute left, top, right and bottom, with no
                    // MARGIN or X_OFFSET. Keys 0, 16, 17, 35 and 36 use their own curve paints.
                    // When that paint is null the key draws nothing and does not fall back to the
                    // plain highlight.
                    for (Integer key : ga.highlights_french.keySet()) {
                        Rect rv = ga.highlights_french.get(key);

                        dst.set(
                                SCALE_POS_16ms(rv.left, true),
                                SCALE_POS_16ms(rv.top, false),
                                SCALE_POS_16ms(rv.right, true),
                                SCALE_POS_16ms(rv.bottom, false));

                        /*
                         * Get curve types
                         */

                        if (key.intValue() == 0) {
                            if (ga.gView.curve1Paint != null)
                                canvas.drawRect(dst, ga.gView.curve1Paint);
                        }
                        else if (key.intValue() == 16) {
                            if (ga.gView.curve4Paint != null)
                                canvas.drawRect(dst, ga.gView.curve4Paint);
                        }
                        else if (key.intValue() == 17) {
                            if (ga.gView.curve5Paint != null)
                                canvas.drawRect(dst, ga.gView.curve5Paint);
                        }
                        else if (key.intValue() == 35) {
                            if (ga.gView.curve3Paint != null)
                                canvas.drawRect(dst, ga.gView.curve3Paint);
                        }
                        else if (key.intValue() == 36) {
                            if (ga.gView.curve2Paint != null)
                                canvas.drawRect(dst, ga.gView.curve2Paint);
                        }
                        else {
                            canvas.drawRect(dst, mPaint);
                        }
                    }


                    /*
                     ******************************************************************
                     * Draw french panel numbers
                     ******************************************************************
                     */
                    mPaint.setTypeface(ga.tf1);
                    mPaint.setColor(0xFFFFFFFF);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    mPaint.setTextSize(SCALE_SIZE(12, false));

                    // The height of "0" at size 12 is measured once and used to centre every
                    // number vertically, including the two smaller lines at index 37. drawText
                    // places text on its baseline, so adding half the height centres the glyphs on
                    // the cell.
                    mPaint.getTextBounds("0", 0, 1, int_dst);

                    for (int i = 0; i < wheelInfo_str.length; i++) {
                        Rect rr = frenchNumBounds[i];

                        /*
                         * Set text size
                         */
                        mPaint.setTextSize(SCALE_SIZE(12, false));

                        /*
                         * Draw wheel numbers on the board
                         */
                        if (i == 37) {
                            mPaint.setTextSize(SCALE_SIZE(10, false));

                            canvas.drawText(
                                    "Jeu", SCALE_POS_16ms((rr.left + rr.right) / 2.0f, true),
                                    SCALE_POS_16ms((rr.top + rr.bottom) / 2.0f, false) - int_dst.height() / 2.0f + SCALE_SIZE(1, false),
                                    mPaint);

                            canvas.drawText(
                                    "Zero", SCALE_POS_16ms((rr.left + rr.right) / 2.0f, true),
                                    SCALE_POS_16ms((rr.top + rr.bottom) / 2.0f, false) + int_dst.height() / 2.0f + SCALE_SIZE(2, false),
                                    mPaint);
                        }

                        else {
                            canvas.drawText(
                                    wheelInfo_str[i], SCALE_POS_16ms((rr.left + rr.right) / 2.0f, true),
                                    SCALE_POS_16ms((rr.top + rr.bottom) / 2.0f, false) + int_dst.height() / 2.0f,
                                    mPaint);

                        }
                    }
                }


                /** ****************************************************************************
                 Draw french panel toggle
                 ****************************************************************************
                 */
                Paint usePaint = ga.frenchOpen ? ga.gView.french_pressPaint : ga.gView.frenchPaint;


                if (usePaint != null) {
                    dst.set(
                            SCALE_POS_16ms(670, true),
                            SCALE_POS_16ms(155, false),
                            SCALE_POS_16ms(719, true),
                            SCALE_POS_16ms(179, false));

                    canvas.drawRect(dst, ga.frenchOpen ? ga.gView.french_pressPaint : ga.gView.frenchPaint);
                }

            }
            catch (Throwable e) {
            }
        }


        /**
         * Updates highlights part of view
         */
        public void partinvalidate() {
            // Same strip as the highlights view, from width minus 462 to width minus 33 across and
            // from 0 to 241 down.
            invalidate((int) (MWDeviceGlobals.getWidth() - SCALE_SIZE(462, true)), 0, (int) (MWDeviceGlobals.getWidth() - SCALE_SIZE(33, true)), (int) SCALE_SIZE(241, false));
        }
    }


    /**
     * Miscellaneous text view class
     */
    public static class MiscTextView extends View {
        Rect int_dst;
        /**
         * Reference to parent
         */
        RRGameActivity ga = null;

        /**
         * Destination rectangle
         */
        RectF dst = null;

        /**
         * Common paint
         */
        Paint mPaint = null;

        /**
         * Point
         */
        PointF pF = null;


        /**
         * Constructor. Initialization is done here
         */
        public MiscTextView(Context context, RRGameActivity ga) {
            super(context);

            /** Parent activity */
            this.ga = ga;

            /** Destination rectangle */
            dst = new RectF();

            /** Common paint */
            mPaint = new Paint();
        }

        /**
         * Forces view invalidate
         */
        public void myinvalidate() {
            invalidate();
        }


        /**
         * View draw function
         */
        @Override
        public void onDraw(Canvas canvas) {

            try {

                // Scheduling another draw from inside onDraw keeps frames coming while the coin
                // popup rolls or the chip change animation runs.
                if (ga.gView.betCoinAnim.isRolling() || !ga.gView.chipchangeanim.finished()) {
                    myinvalidate();
                }

                /*
                 * Clear highlights after the time is expired
                 */
                try {
                    if (System.currentTimeMillis() - ga.lastHighlightsClearTime >= 1440L) {
                        ga.highlights.clear();
                        ga.highlights_french.clear();
                        ga.lastHighlightsClearTime = Long.MAX_VALUE;
                    }
                }
                catch (Throwable e) {
                }


                float xx = 0;

                /*
                 * Snapper X offset
                 */
                if (ga.gView.Xsnapper.isRolling()) {
                    xx = ga.gView.Xsnapper.getCurrentOffset();

                    customX = prevCustomX + xx;
                }


                /*
                 * Snapper Y offset
                 */
                if (ga.gView.Ysnapper.isRolling()) {
                    xx = ga.gView.Ysnapper.getCurrentOffset();

                    customY = prevCustomY + xx;
                }


                /*
                 * Scale canvas
                 */
                scaleCanvas(canvas, this, ga.gView);

                canvas.translate(customX, customY);


                /*
                 ***********************************************************************************************
                 * Draw player stats
                 ***********************************************************************************************
                 */
                ga.gView.drawPlayerStats(canvas);


                /*
                 ***********************************************************************************************
                 * Draw game type specific elements
                 ***********************************************************************************************
                 */
                if (ga.gameType == 0) {

                    dst.set(SCALE_POS_16ms(375, true), SCALE_POS_16ms(251, false), SCALE_POS_16ms(414, true), SCALE_POS_16ms(290, false));
                    canvas.drawBitmap(ga.gView.botim, null, dst, mPaint);


                    /*
                     ***************************************************************************************
                     * Draw chips worth background
                     ***************************************************************************************
                     */
                    dst.set(MWDeviceGlobals.getWidth() / 2 - SCALE_SIZE(32, true) / 2,
                            0,
                            MWDeviceGlobals.getWidth() / 2 + SCALE_SIZE(32, true) / 2,
                            SCALE_SIZE(32, false)
                           );

                    if (ga.gView.chipworthPaint != null) {
                        canvas.save();

                        // The identity matrix drops the scale and the custom scroll, so the chips
                        // worth box sits at the top centre of the screen in raw pixels. save and
                        // restore bring the board transform back.
                        canvas.setMatrix(ga.gView.identityMatrix);

                        // The box is skipped when in-app purchases are disabled, though the matrix
                        // is still reset and restored.
                        if (!RRApplication.inapp_disabled(ga)) {
                            canvas.drawRect(dst, ga.gView.chipworthPaint);
                        }

                        canvas.restore();
                    }


                    /*
                     ***************************************************************************************
                     * Draw player name
                     ***************************************************************************************
                     */
                    ga.gView.drawPlayerName(canvas);

                }

                else {

                    /*
                     ***************************************************************************************
                     * Draw chips worth and background for it
                     ***************************************************************************************
                     */
                    dst.set(MWDeviceGlobals.getWidth() / 2 - SCALE_SIZE(230, true) / 2.0f, 0, MWDeviceGlobals.getWidth() / 2 + SCALE_SIZE(230, true) / 2.0f, SCALE_SIZE(32, false));


                    // save sits outside the null check so the restore below always pairs with it.
                    // The matrix is reset only when chipworthPaint exists, so the label is drawn
                    // in board coordinates otherwise.
                    canvas.save();

                    if (ga.gView.chipworthPaint != null) {
                        canvas.setMatrix(ga.gView.identityMatrix);

                        canvas.drawRect(dst, ga.gView.chipworthPaint);
                    }


                    mPaint.setTypeface(kalvika);
                    mPaint.setColor(0xFFFF0000);
                    mPaint.setTextSize(SCALE_SIZE(15, false));


                    // Large chip values shrink the font so the label fits. At 1e12 or more the
                    // size is 11, at 1e11 or more it is 12, at 1e10 or more it is 13, and below
                    // that it stays 15.
                    if (ga.chipsWorthLabel.getRealValue() >= 1000000000000L) { // Trillion
                        mPaint.setTextSize(SCALE_SIZE(11, false));
                    }
                    else if (ga.chipsWorthLabel.getRealValue() >= (100 * 1000000000L)) { // 100 Billions
                        mPaint.setTextSize(SCALE_SIZE(12, false));
                    }
                    else if (ga.chipsWorthLabel.getRealValue() >= (10 * 1000000000L)) { // 10 Billions
                        mPaint.setTextSize(SCALE_SIZE(13, false));
                    }


                    ga.chipsWorthLabel.draw(canvas, mPaint, false);


                    canvas.restore();
                }


                mPaint.setTypeface(ga.tf1);
                mPaint.setColor(0xFFFFFFFF);
                mPaint.setTextSize(SCALE_SIZE(14, false));


                /*
                 * Draw last numbers
                 */
                if (ga.isDrawingNotRequired()) {
                    return;
                }


                ga.gView.drawLastNumbersAndBet(canvas);


                /*
                 *#########################################################
                 * Draw coins dispenser
                 *#########################################################
                 */
                {
                    float[] betCoinPos = ga.betCoinPos;

                    /*
                     * Bottom of the button
                     */
                    float yy = SCALE_POS_16ms(betCoinPos[1] + betCoinPos[3], false);


                    /*
                     * Set button bounding rectangle
                     */
                    float coinX = SCALE_POS_16ms(betCoinPos[0] + betCoinPos[2] - 3, true);
                    dst.set(coinX - SCALE_SIZE(41, true), yy - SCALE_SIZE(41, false), coinX, yy);

                    // currBet indexes bigchippaint directly, so it must stay within that array's
                    // bounds.
                    if (ga.gView.bigchippaint[ga.currBet] != null) {
                        canvas.drawRect(dst, ga.gView.bigchippaint[ga.currBet]);

                        if (!ga.gView.chipchangeanim.finished()) {
                            float nextscale = ga.gView.chipchangeanim.getNextValue();

                            canvas.save();
                            // The animation value is an increment over 1, so a second copy of the
                            // chip is drawn enlarged about its own centre on top of the first.
                            nextscale += 1;

                            canvas.scale(nextscale, nextscale, dst.centerX(), dst.centerY());
                            canvas.drawRect(dst, ga.gView.bigchippaint[ga.currBet]);
                            canvas.restore();
                        }
                    }

                    if ((ga.gView.betCoinAnim.isRolling()) || ga.gView.gameViewState == 2) {

                        // The popup spans 264 units up from the chip bottom, so its top is 281.1 -
                        // 264 = 17.1.
                        float top = SCALE_POS_16ms(betCoinPos[1] + betCoinPos[3] - 264.0f, false);

                        dst.set(coinX - SCALE_SIZE(49, true), top, coinX + SCALE_SIZE(49, false), yy);


                        canvas.save();


                        if (ga.gView.gameViewState == 2) {
                            // This fills the whole current clip, dimming the screen behind the
                            // popup, because it runs before the popup clip is applied.
                            canvas.drawColor(0x6F000000);
                            // Bet coin popup reveal: in state 2 the visible height grows with
                            // offset/5000 of 264 units, so offset 2500 shows 132. Otherwise it
                            // shrinks by the same ratio. The clip subtracts customX and customY to
                            // cancel the earlier translate, so the clip edge stays at yy before
                            // translation.
                            float val = SCALE_SIZE(264, false) * (ga.gView.betCoinAnim.getCurrentOffset() / (5.0f * 1000.0f));

                            canvas.clipRect(-customX, yy - val - customY, MWDeviceGlobals.getWidth() - customX, yy - customY);
                        }

                        else {
                            float val = SCALE_SIZE(264, false) * (1 - ga.gView.betCoinAnim.getCurrentOffset() / (5.0f * 1000.0f));

                            canvas.clipRect(-customX, yy - val - customY, MWDeviceGlobals.getWidth() - customX, yy - customY);
                        }


                        // The locked popup art is used when bigChipsAvailable is false.
                        Paint popupPaint = bigChipsAvailable(ga) ? ga.gView.animatedPopupPaint : ga.gView.animatedPopupLockPaint;

                        if (popupPaint != null) {
                            canvas.drawRect(dst, bigChipsAvailable(ga) ? ga.gView.animatedPopupPaint : ga.gView.animatedPopupLockPaint);
                        }


                        canvas.restore();
                    }

                    canvas.clipRect(0, 0, MWDeviceGlobals.getWidth(), MWDeviceGlobals.getHeight());

                }

            }
            catch (Throwable e) {
            }

        }

    }
}
