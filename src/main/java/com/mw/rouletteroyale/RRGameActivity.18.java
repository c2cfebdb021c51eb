package com.mw.rouletteroyale;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import com.mw.commonutils.MWDeviceGlobals;

import z7.f_2;

public class RRGameActivity extends AbstractMasterActivity implements
        View.OnClickListener, View.OnTouchListener, f_2.b_2, f_2.c_2 {
    public static int DS = 19;
    public static int DS4 = 12;
    static Rect[] frenchNumBounds;
    static float mult;
    public static float customX;
    public static float customY;
    public static float prevCustomX;
    public static float prevCustomY;
    public static int BASE_VIEW_HGT;
    public static int VIEW_WID;
    public static int VIEW_HGT;

    TournamentOverlay tournamentOverlay;

    public int gameType = 0;

    public final float[] betCoinPos = {569, 240, 47, 41.1f};

    public GameView gView = null;
    public MiscTextView miscTextView = null;
    public FadingAnimView fadeView = null;
    public AnimatedIntTextLabel chipsWorthLabel = null;
    public MyMediaplayer rollStopPlayer = null;

    public static class BgView extends View {
        RectF dst = null;
        Paint mPaint = null;
        RRGameActivity ga = null;

        public BgView(Context context, RRGameActivity ga) {
            super(context);
            this.ga = ga;
            dst = new RectF();
            mPaint = new Paint();
            mPaint.setFilterBitmap(true);
        }

        @Override
        public void onDraw(Canvas canvas) {
            try {
                boolean snapperRolling = false;
                // While a snapper is rolling, the offset is rebuilt from the position saved in
                // snapToGrid plus the snapper's current offset, so prevCustomX and prevCustomY
                // must be set before start().
                if (ga.gView.Xsnapper.isRolling()) {
                    float currX = ga.gView.Xsnapper.getCurrentOffset();
                    customX = prevCustomX + currX;
                    snapperRolling = true;
                }
                if (ga.gView.Ysnapper.isRolling()) {
                    float currY = ga.gView.Ysnapper.getCurrentOffset();
                    customY = prevCustomY + currY;
                    snapperRolling = true;
                }
                scaleCanvas(canvas, this, ga.gView);
                canvas.translate(customX, customY);
                // Quadrant 0 (top right) is always drawn. The other three are drawn only at the
                // grid position that shows them, or while either snapper is rolling, since both
                // may be in view during a slide.
                if (ga.gView.skinPaint0 != null) {
                    try {
                        // draw only the skin quadrants that are visible for the current grid position
                        dst.set(VIEW_WID - MWDeviceGlobals.getWidth(), 0, VIEW_WID, MWDeviceGlobals.getHeight());
                        canvas.drawRect(dst, ga.gView.skinPaint0);
                        if (ga.gView.currGridY == 1 || snapperRolling) {
                            dst.set(VIEW_WID - MWDeviceGlobals.getWidth(), MWDeviceGlobals.getHeight(),
                                    VIEW_WID, VIEW_HGT);
                            canvas.drawRect(dst, ga.gView.skinPaint1);
                        }
                        if ((ga.gView.currGridX == 0 && ga.gView.currGridY == 1) || snapperRolling) {
                            dst.set(0, MWDeviceGlobals.getHeight(), VIEW_WID - MWDeviceGlobals.getWidth(), VIEW_HGT);
                            canvas.drawRect(dst, ga.gView.skinPaint2);
                        }
                        if (ga.gView.currGridX == 0 || snapperRolling) {
                            dst.set(0, 0, VIEW_WID - MWDeviceGlobals.getWidth(), MWDeviceGlobals.getHeight());
                            canvas.drawRect(dst, ga.gView.skinPaint3);
                        }
                    } catch (Throwable e) {
                        dst.set(0, 0, VIEW_WID, VIEW_HGT);
                        canvas.drawBitmap(ga.gView.skin, null, dst, mPaint);
                        ga.gView.drawOnBg(canvas, mPaint);
                    }
                } else {
                    dst.set(0, 0, VIEW_WID, VIEW_HGT);
                    canvas.drawBitmap(ga.gView.skin, null, dst, mPaint);
                    ga.gView.drawOnBg(canvas, mPaint);
                }
            } catch (Throwable e) {
            }
        }
    }

    public static class GameView extends View implements WheelCB {
        public void customLayout() {
        }

        Bitmap skin = null;

        Bitmap frenchPanel = null;
        Bitmap curve1 = null;
        Bitmap curve2 = null;
        Bitmap curve3 = null;
        Bitmap curve4 = null;
        Bitmap curve5 = null;
        Bitmap rebet = null;
        Bitmap doublebet = null;
        Bitmap delbet = null;
        Bitmap delbet_press = null;
        Bitmap small_close = null;
        Bitmap ball = null;
        Bitmap french = null;
        Bitmap french_press = null;
        Bitmap chipborder = null;
        Bitmap marker = null;
        Bitmap centralNum = null;
        Bitmap centralNumR = null;
        Bitmap centralNumG = null;
        Bitmap chipworth = null;
        Bitmap roul_wheel = null;
        Bitmap animatedPopup = null;
        Bitmap animatedPopupLock = null;

        Bitmap[] bigcoins = new Bitmap[12];
        Bitmap[] smallcoins = new Bitmap[12];

        int wid = 0, hgt = 0;
        RollObject Xsnapper = null, Ysnapper = null;
        int currGridX = 0, currGridY = 0;

        AlphaAnim scaleanim = null;
        AlphaAnim scaledownanim = null;

        AlphaAnim undobetAnim = null;
        BETINFO undoBI = null;

        RRGameActivity ga;

        public int gameViewState = 0;

        Matrix tmpMatrix = new Matrix();

        @Override
        public void updateWheel() {
            myinvalidate(false);
        }

        @Override
        public void wheelSpinFinished(int num) {
            gameViewState = 6;

            playNumberPS();

            // Tournament play and normal play keep separate histories and counts, but
            // totalNumCount is shared. num must be a valid index into the frequency array.
            if (ga.tournamentOverlay != null) {
                ((RRApplication) (ga.getApplication())).tourLastNum.add(0, num);
                // Newest first. Removing index 9 once the size passes 9 caps the list at 9
                // entries, so 10 entries become 9.
                if (((RRApplication) (ga.getApplication())).tourLastNum.size() > 9)
                    ((RRApplication) (ga.getApplication())).tourLastNum.remove(9);

                ((RRApplication) (ga.getApplication())).tourNumberfreq[num]++;
            } else {
                ((RRApplication) (ga.getApplication())).lastNum.add(0, num);
                if (((RRApplication) (ga.getApplication())).lastNum.size() > 9)
                    ((RRApplication) (ga.getApplication())).lastNum.remove(9);
                ((RRApplication) (ga.getApplication())).numberfreq[num]++;
            }

            ((RRApplication) (ga.getApplication())).totalNumCount++;

            ga.playPlayer(ga.rollStopPlayer);
        }

        public void myinvalidate() {
            myinvalidate(true);
        }

        /**
         * Translates the shader's local matrix to the rect's top-left corner, so a bitmap shader
         * pattern starts at dst rather than at the canvas origin. The paint must already carry a
         * shader.
         */
        void setMatrix(Paint p, RectF dst) {
            Shader s = p.getShader();
            tmpMatrix.reset();
            tmpMatrix.postTranslate(dst.left, dst.top);
            s.setLocalMatrix(tmpMatrix);
        }

        /**
         * Drives the chip worth label animation. Each message steps it once and reposts itself
         * after 85 ms while the step reports more to do. An exception before the repost ends the
         * chain.
         */
        class CreditHandler extends Handler {
            public int machine = 0;
            boolean animate = false;

            @Override
            public void handleMessage(android.os.Message m) {
                try {
                    animate = false;
                    setAnimate(ga.chipsWorthLabel.animateStep());
                    if (animate) {
                        Message msg = new Message();
                        msg.what = 1;
                        sendMessageDelayed(msg, 85);
                    }

                    MiscTextView tmp = ga.miscTextView;

                    if (tmp != null)
                        tmp.myinvalidate();
                } catch (Exception e) {
                }
            }

            /**
             * This only latches true. handleMessage resets the flag to false first, so each step
             * decides afresh.
             */
            public void setAnimate(boolean animate) {
                if (!this.animate)
                    this.animate = animate;
            }

        }

        /**
         * Returns the view to grid (1,0). Here customX = -(VIEW_WID - screen width), which shows
         * the right-hand part, and customY = 0.
         */
        public void snapToGrid() {
            customY = 0;
            customX = -VIEW_WID + MWDeviceGlobals.getWidth();

            wid = (MWDeviceGlobals.getWidth());
            hgt = (MWDeviceGlobals.getHeight());

            Rect dest2 = new Rect();

            Xsnapper.stop();
            Ysnapper.stop();

            // New targets are set only when both snappers have stopped, so a slide already running
            // is not retargeted.
            if (!Xsnapper.rolling && !Ysnapper.rolling) {

                Xsnapper.setY1(getGridRight(1) + customX);
                Xsnapper.setY2(wid);
                // The Y target clamps the screen height to VIEW_HGT, for views shorter than the
                // screen.
                Ysnapper.setY1((hgt > VIEW_HGT ? VIEW_HGT : hgt) + customY);
                Ysnapper.setY2(hgt);
                currGridX = 1;
                currGridY = 0;
                Xsnapper.start();
                Ysnapper.start();
                prevCustomX = customX;
                prevCustomY = customY;
            }
            myinvalidate(false);

        }

        /**
         * Order matters. Device size is read first, and mult is reset to -1 before setAttrs.
         * snapToGrid and the overlay layout then use the new sizes.
         */
        void sizesChanged() {
            ga.setDeviceWH();
            mult = -1;

            ga.setAttrs();
            snapToGrid();

            if(ga.tournamentOverlay!=null)
                ga.tournamentOverlay.resizeLayout();
        }

        public void startscaleup() {
            try {

                long ts = System.currentTimeMillis();
                // Only at grid (1,0), at least 590 ms after the last bet touch down, and only
                // while scaleanim.tag is 0, so it starts once until tag is cleared elsewhere.
                if ((currGridX == 1 && currGridY == 0)
                        && ts - ga.lastBetTouchDownTime >= 590 && scaleanim.tag == 0) {
                    float val = scaledownanim.getNextValue();
                    scaleanim.start = val;
                    // The duration scales with the distance left to 0.15. A val of 0 gives 400 ms,
                    // 0.075 gives 200 ms, and 0.15 or more is clamped to 10 ms.
                    scaleanim.dur = (int) ((0.15f - val) * 400.0f / 0.15f);
                    if (scaleanim.dur <= 0)
                        scaleanim.dur = 10L;
                    scaleanim.start();
                    scaleanim.tag = 1;

                    if (ga.tournamentOverlay != null)
                        ga.tournamentOverlay.recyclerView.contract(ga.tournamentOverlay.mAdapter);
                }
            } catch (Throwable e) {
            }
        }

        public void animateUndoBet(BETINFO bi) {
            if (bi != null) {
                undobetAnim.restart();
                undoBI = bi;
                if (ga.fadeView != null)
                    ga.fadeView.myinvalidate();
            }
        }

        private void drawSpinText(Canvas canvas, String cusLabel) {
            drawSpinText(canvas, cusLabel, false);
        }

        // returns {bitmaps, destination rects, source rects}, aligned by index
        public Object[] setImRef() {
            Bitmap[] imRef = new Bitmap[53];
            RectF[] imPos = new RectF[53];
            Rect[] src = new Rect[53];

            // scale from view coordinates to skin bitmap coordinates for the source rects
            float xScale = 1.0f * skin.getWidth() / VIEW_WID;
            float yScale = 1.0f * skin.getHeight()
                    / ((int) SCALE_SIZE(BASE_VIEW_HGT, false));
            // Indices 0, 48, 49 and 50 are the four skin quadrants, matching skinPaint0 to
            // skinPaint3 in BgView.onDraw.
            imRef[0] = skin;
            imRef[48] = skin;
            imRef[49] = skin;
            imRef[50] = skin;
            imPos[0] = new RectF(VIEW_WID - MWDeviceGlobals.getWidth(), 0,
                    MWDeviceGlobals.getWidth(), MWDeviceGlobals.getHeight());
            src[0] = new Rect((int) ((VIEW_WID - MWDeviceGlobals.getWidth()) * xScale), 0, skin.getWidth(),
                    (int) ((MWDeviceGlobals.getHeight()) * yScale));

            imPos[48] = new RectF(VIEW_WID - MWDeviceGlobals.getWidth(), MWDeviceGlobals.getHeight(),
                    MWDeviceGlobals.getWidth(), VIEW_HGT - MWDeviceGlobals.getHeight());
            src[48] = new Rect((int) ((VIEW_WID - (MWDeviceGlobals.getWidth())) * xScale), (int) ((MWDeviceGlobals.getHeight()) * yScale), skin.getWidth(),
                    (int) ((VIEW_HGT) * yScale));

            imPos[49] = new RectF(0, MWDeviceGlobals.getHeight(), VIEW_WID - MWDeviceGlobals.getWidth(), VIEW_HGT-MWDeviceGlobals.getHeight());
            src[49] = new Rect(0, (int) ((MWDeviceGlobals.getHeight()) * yScale), (int) ((VIEW_WID - MWDeviceGlobals.getWidth()) * xScale),
                    (int) ((VIEW_HGT) * yScale));

            imPos[50] = new RectF(0, 0, VIEW_WID - MWDeviceGlobals.getWidth(), MWDeviceGlobals.getHeight());
            src[50] = new Rect(0, 0, (int) ((VIEW_WID - MWDeviceGlobals.getWidth()) * xScale),
                    (int) ((MWDeviceGlobals.getHeight()) * yScale));

            imRef[1] = roul_wheel;
            imPos[1] = new RectF((int) SCALE_SIZE(185, true) - SCALE_SIZE(124, false), (int) SCALE_SIZE(271, false), (int) SCALE_SIZE(248, false),
                    (int) SCALE_SIZE(248, false));

            imRef[2] = ball;// small ball
            imPos[2] = new RectF(0, 0, (int) SCALE_SIZE_FLOAT(11, false), (int) SCALE_SIZE_FLOAT(11, false));

            imRef[3] = rebet;
            imPos[3] = new RectF((int) SCALE_SIZE(568, true), (int) SCALE_SIZE(281, false), (int) SCALE_SIZE(51, true), (int) SCALE_SIZE(40, false));

            imRef[4] = doublebet;
            imPos[4] = new RectF(SCALE_SIZE(687, true), SCALE_SIZE(210, false), SCALE_SIZE(32, true), SCALE_SIZE(32, false));

            // Entries 5 and 6 stay null, so users of imRef must tolerate null bitmaps.
            imRef[5] = null;

            imRef[6] = null;

            imRef[7] = centralNum;
            imPos[7] = new RectF(SCALE_SIZE(187, true) - SCALE_SIZE(81, false),
                    (int) SCALE_SIZE(314, false), SCALE_SIZE(162, false), (int) SCALE_SIZE(162, false));

            imRef[8] = centralNumR;
            // Entries 8 and 9 share entry 7's RectF object, so moving one moves all three. The
            // same holds for 12 and 11, 38 and 37, and 47 and 46.
            imPos[8] = imPos[7];

            imRef[9] = centralNumG;
            imPos[9] = imPos[7];

            imRef[10] = chipworth;
            {

                // The chip worth box is centred horizontally. It is 32 base units wide when
                // gameType is 0 and 230 otherwise.
                if (ga.gameType == 0) {
                    imPos[10] = new RectF((int) (MWDeviceGlobals.getWidth() / 2 - SCALE_SIZE(32, true) / 2.0f),
                            0, (int) SCALE_SIZE(32, true), (int) SCALE_SIZE(32, false));
                } else {
                    imPos[10] = new RectF((int) (MWDeviceGlobals.getWidth() / 2 - SCALE_SIZE(230, true) / 2.0f),
                            0, (int) SCALE_SIZE(230, true), (int) SCALE_SIZE(32, false));
                }

            }
            imRef[11] = delbet;
            imPos[11] = new RectF((int) SCALE_SIZE(687, true), (int) SCALE_SIZE(178, false),
                    (int) SCALE_SIZE(32, true), (int) SCALE_SIZE(32, false));

            imRef[12] = delbet_press;
            imPos[12] = imPos[11];


            // Indices 13 to 24 hold the small coins and 25 to 36 the big coins. Both arrays must
            // hold 12 bitmaps to fit before index 37.
            int idxCnt = 13;
            for (int j = 0; j < 12; j++) {
                imRef[idxCnt + j] = smallcoins[j];
                imPos[idxCnt + j] = new RectF(0, 0,
                        (int) SCALE_SIZE(DS, false),
                        (int) SCALE_SIZE(DS, false));
            }


            idxCnt += 12;

            for (int j = 0; j < 12; j++) {
                imRef[idxCnt + j] = bigcoins[j];
                // With betCoinPos {569, 240, 47, 41.1}, each big coin sits at (572, 240.1) in base
                // units, 41 by 41, before scaling.
                imPos[idxCnt + j] = new RectF((int) SCALE_SIZE(
                        ga.betCoinPos[0] + ga.betCoinPos[2] - 47 + 3,
                        true), (int) SCALE_SIZE(
                        ga.betCoinPos[1] + ga.betCoinPos[3] - 41, false),
                        (int) SCALE_SIZE(41, true), (int) SCALE_SIZE(41, false));


            }


            imRef[37] = animatedPopup;
            int HGT = 264;
            // The popup's bottom edge lines up with the bet coin area. Its top is 240 + 41.1 - 264
            // = 17.1, so 17.1 + 264 = 281.1 = 240 + 41.1, and its x is 569 + 47 - 49 = 567.
            imPos[37] = new RectF((int) SCALE_SIZE(ga.betCoinPos[0] + ga.betCoinPos[2] - 49, true),
                    (int) SCALE_SIZE(ga.betCoinPos[1] + ga.betCoinPos[3] - HGT, false),
                    (int) SCALE_SIZE(98, true), (int) SCALE_SIZE(HGT, false));

            imRef[38] = animatedPopupLock;
            imPos[38] = imPos[37];

            imRef[39] = small_close;
            imPos[39] = new RectF(0, 0, (int) SCALE_SIZE(DS4, false), (int) SCALE_SIZE(DS4, false));

            int curveMiss = 16;
            imRef[40] = frenchPanel;
            imPos[40] = new RectF((int) SCALE_SIZE(288, true), (int) SCALE_SIZE(154, false), (int) SCALE_SIZE(387, true), (int) SCALE_SIZE(87, false));

            // The curves take their bounds from frenchNumBounds indices 0, 16, 17, 35 and 36, so
            // that array needs at least 37 entries.
            Rect r = frenchNumBounds[0];
            Bitmap im = curve1;
            imRef[41] = im;
            imPos[41] = new RectF((int) SCALE_SIZE(r.left, true),
                    (int) SCALE_SIZE(r.top, false),
                    (int) SCALE_SIZE(r.right - r.left, true),
                    (int) SCALE_SIZE(r.bottom - r.top, false));

            r = frenchNumBounds[curveMiss];
            im = curve4;
            imRef[44] = im;
            imPos[44] = new RectF((int) SCALE_SIZE(r.left, true),
                    (int) SCALE_SIZE(r.top, false),
                    (int) SCALE_SIZE(r.right - r.left, true),
                    (int) SCALE_SIZE(r.bottom - r.top, false));


            r = frenchNumBounds[curveMiss + 1];
            im = curve5;
            imRef[45] = im;
            imPos[45] = new RectF((int) SCALE_SIZE(r.left, true),
                    (int) SCALE_SIZE(r.top, false),
                    (int) SCALE_SIZE(r.right - r.left, true),
                    (int) SCALE_SIZE(r.bottom - r.top, false));

            r = frenchNumBounds[18 + 17];
            im = curve3;
            imRef[43] = im;
            imPos[43] = new RectF((int) SCALE_SIZE(r.left, true),
                    (int) SCALE_SIZE(r.top, false),
                    (int) SCALE_SIZE(r.right - r.left, true),
                    (int) SCALE_SIZE(r.bottom - r.top, false));

            r = frenchNumBounds[18 + 18];
            im = curve2;
            imRef[42] = im;
            imPos[42] = new RectF((int) SCALE_SIZE(r.left, true),
                    (int) SCALE_SIZE(r.top, false),
                    (int) SCALE_SIZE(r.right - r.left, true),
                    (int) SCALE_SIZE(r.bottom - r.top, false));

            imRef[46] = french;
            imPos[46] = new RectF((int) SCALE_SIZE(670, true), (int) SCALE_SIZE(155, false),
                    (int) SCALE_SIZE(49, true), (int) SCALE_SIZE(24, false));

            imRef[47] = french_press;
            imPos[47] = imPos[46];

            imRef[51] = chipborder;
            // With DS = 19 the chip border is 19 by 15.2 base units, and the marker below is about
            // 5.15 by 6.18.
            imPos[51] = new RectF(0, 0, SCALE_SIZE(DS, false), SCALE_SIZE(DS * 4 / 5.0f, false));

            imRef[52] = marker;
            imPos[52] = new RectF(0, 0, SCALE_SIZE(DS * 0.271f, true), SCALE_SIZE(DS * 0.325f, false));
            return new Object[]{imRef, imPos, src};

        }
    }

}
