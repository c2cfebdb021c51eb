package com.mw.rouletteroyale;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import z7.f_2;

public class RRGameActivity extends AbstractMasterActivity implements View.OnClickListener, View.OnTouchListener, f_2.b_2, f_2.c_2 {
    TournamentOverlay tournamentOverlay;
    static BETINFO[] rr_element;
    static int X_OFFSET;
    public static float customX, customY, prevCustomX, prevCustomY;
    Typeface tf1;
    public Bitmap[] finalbm_arr = null;
    public InvalidateHandler invalidateHandler;
    public int gameType = 0;

    GameRoom gr = null;
    boolean american = false;

    public Vector<BETINFO>[] playerBets = new Vector[3];
    public Vector<BETINFO> undo_bet_arr = new Vector<BETINFO>();
    public PlayerBetsView betsView = null;
    ArrayList<Drawable> subdrawablesToKeep = new ArrayList<>();

    public static int VIEW_WID, VIEW_HGT, Xdiv, Ydiv;

    public static class GameView extends View implements WheelCB {
        public static final String strnum[] = new String[]{"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31","32","33","34","35","36","00"};

        RRGameActivity ga;
        Bitmap skin = null;
        Bitmap frenchPanel = null;
        NinePatchDrawable playerbg = null;
        Bitmap roul_wheel = null;
        int imgReady = 0;

        RollObject Xsnapper = null;
        RollObject Ysnapper = null;
        AlphaAnim betplaceanim = null;
        AlphaAnim undobetAnim = null;
        BETINFO undoBI = null;

        private Paint[] smallchippaint = new Paint[12];
        Rect int_dst = null;
        RectF dst = null;

        int wid = 0, hgt = 0, currGridX = 0, currGridY = 0;

        public void drawAnimatedBetPlacement(Canvas c, int chipWid) {
            try {
                if (!betplaceanim.finished()) {
                    for (int i=0; i<betplaceanim.tag; i++) {
                        // Walks back from the newest bet in playerBets[0]. tag is how many of the
                        // latest bets animate, and the loop stops early if fewer bets exist.
                        final int y = ga.playerBets[0].size() - i - 1;
                        if (y < 0) break;
                        BETINFO b = ga.playerBets[0].get(y);
                        Rect cb = b.bounds;
						/*
						 * POSITION PART
						 */
                        final float stX = ga.SCALE_POS_16ms(X_OFFSET + cb.left + cb.right / 2 - chipWid/2, true),
                                stY = ga.SCALE_POS_16ms(cb.top + cb.bottom / 2 - chipWid/2, false),
                                endX = ga.SCALE_POS_16ms(X_OFFSET + cb.left + cb.right / 2 - chipWid/2, true) + ga.SCALE_SIZE(chipWid, false),
                                endY = ga.SCALE_POS_16ms(cb.top + cb.bottom / 2 - chipWid/2, false) + ga.SCALE_SIZE(chipWid, false);
                        final float alpha = betplaceanim.getNextValue();
                        this.dst.set(stX, stY, endX, endY);
                        c.save();
                        // The chip is lifted by alpha times its scaled width and grown about its
                        // centre, so at alpha 0.5 it sits half a chip higher at 1.5x size.
                        // save/restore keeps this transform from carrying over to the next chip.
                        c.translate(0, -ga.SCALE_SIZE(chipWid, false) * alpha);
                        c.scale(1 + alpha, 1 + alpha, dst.centerX(), dst.centerY());
                        try {
                            // Chip bitmaps are offset by 13, so betValue 0 uses index 13. The
                            // inner catch skips only the chip whose bitmap cannot be drawn.
                            Bitmap bm = ga.finalbm_arr[b.betValue+13];
                            c.drawBitmap(bm, dst.left, dst.top, null);
                        } catch (Throwable e) {}
                        c.restore();
                    }
                }
            } catch (Throwable e) {
            }
        }

        /**
         * method to draw given game canvas
         * @param c The target canvas where the spritemap is rendered
         */
        public void drawOnBg(Canvas c, Paint p) {
            p.setFilterBitmap(true);
            p.setTypeface(ga.tf1);

            p.setColor(Color.WHITE);
            p.setTextSize(ga.SCALE_SIZE(17, false));
            p.setTextAlign(Paint.Align.CENTER);
            // Measures "0" once and uses half its height for every number. drawText places the
            // baseline at y, so this centres the digits in their cells.
            p.getTextBounds(strnum[0], 0, 1, int_dst);
            for (int i = 0; i < rr_element.length; i++) {
                BETINFO bi = rr_element[i];
                // betType 1 marks a single-number cell
                if (bi.betType == 1) {
                    Rect r = bi.bounds;
                    int x = r.left + r.right / 2;
                    int y = r.top + r.bottom / 2;
                    // num[0] indexes strnum, where 37 stands for "00".
                    c.drawText(strnum[bi.num[0]], ga.SCALE_POS_16ms(X_OFFSET + x, true), ga.SCALE_POS_16ms(y, false) + int_dst.height()/2, p);
                }
            }

            //Draw 0 for american
            if (ga.american) {
                p.setColor(0xff4c9b90);
                p.setStrokeWidth(ga.SCALE_SIZE(1.5, false));
                p.setStyle(Paint.Style.FILL_AND_STROKE);
                c.drawLine(ga.SCALE_POS_16ms(265, true), ga.SCALE_POS_16ms(91, false), ga.SCALE_POS_16ms(296, true), ga.SCALE_POS_16ms(91, false), p);
                p.setStyle(Paint.Style.FILL);
            }

            if (ga.gameType == 0) {
                playerbg.setBounds((int)ga.SCALE_POS_16ms(369, true), (int)ga.SCALE_POS_16ms(243, false), (int)ga.SCALE_POS_16ms(560, true), (int)ga.SCALE_POS_16ms(295, false));
                playerbg.draw(c);
                p.setColor(0xff638a6f);
                dst.set((int)ga.SCALE_POS_16ms(365, true), (int)ga.SCALE_POS_16ms(295, false), (int)ga.SCALE_POS_16ms(564, true), (int)ga.SCALE_POS_16ms(313, false));
                c.drawRect(dst, p);
            }
            if (ga.gameType == 0) {
                drawBotText(c);
                drawSpinText(c, "SPIN", true);
            }
        }

        public void drawUndoBetPlacement(Canvas c, int chipWid) {
            try {
                if (!undobetAnim.finished()) {
                    // A single undoBI forces the count to 1, so only that bet is drawn. Without
                    // it, the newest entries of undo_bet_arr are walked like in
                    // drawAnimatedBetPlacement.
                    if (undoBI != null)
                        undobetAnim.tag = 1;
                    for (int i=0; i<undobetAnim.tag; i++) {
                        BETINFO b = undoBI;
                        if (b == null) {
                            int y = ga.undo_bet_arr.size() - i - 1;
                            if (y < 0) break;
                            b = ga.undo_bet_arr.get(y);
                        }
                        Rect cb = b.bounds;
						/*
						 * POSITION PART
						 */
                        final float stX = ga.SCALE_POS_16ms(X_OFFSET + cb.left + cb.right / 2 - chipWid/2, true),
                                stY = ga.SCALE_POS_16ms(cb.top + cb.bottom / 2 - chipWid/2, false),
                                endX = ga.SCALE_POS_16ms(X_OFFSET + cb.left + cb.right / 2 - chipWid/2, true) + ga.SCALE_SIZE(chipWid, false),
                                endY = ga.SCALE_POS_16ms(cb.top + cb.bottom / 2 - chipWid/2, false) + ga.SCALE_SIZE(chipWid, false);
                        final float alpha = undobetAnim.getNextValue();
                        this.dst.set(stX, stY, endX, endY);
                        c.save();
                        c.translate(0, -ga.SCALE_SIZE(chipWid, false) * alpha);
                        c.scale(1 + alpha, 1 + alpha, dst.centerX(), dst.centerY());
                        try {
                            Bitmap bm = ga.finalbm_arr[b.betValue+13];
                            c.drawBitmap(bm, dst.left, dst.top, null);
                        } catch (Throwable e) {}
                        c.restore();
                    }
                }
            } catch (Throwable e) {
            }
        }

        public int getGridLeft(int x) {
            return x * wid;
        }

        /**
         * Column 0 ends at wid. Later columns end at (x+1)*VIEW_WID/Xdiv plus half the extra
         * width, clamped to VIEW_WID. With VIEW_WID 1000, Xdiv 3 and wid 400, x=1 gives
         * 666.7+33.3=700 and x=2 gives 1000.
         */
        public int getGridRight(int x) {
            if (x == 0) {
                return ((x + 1) * wid > VIEW_WID) ? VIEW_WID : ((x + 1) * wid);
            } else {
                return ((x + 1) * wid > VIEW_WID) ? VIEW_WID : ((int) ((x + 1) * this.wid - (x + 1) * (this.wid - (VIEW_WID / (float) Xdiv)) + (this.wid - (VIEW_WID / (float) Xdiv)) / 2f));
            }
        }

        /**
         * Null amounts are skipped. Any failure returns 0 and drops the partial sum.
         */
        public long getTotalBetAmount() {
            try {
                Iterator<BETINFO> keyIterator = ga.betValues.keySet().iterator();
                long totalAmt = 0;
                while(keyIterator.hasNext()) {
                    BETINFO bi = keyIterator.next();
                    Long amt = ga.betValues.get(bi);
                    if (amt != null)
                        totalAmt += amt;
                }
                return totalAmt;
            } catch (Throwable e) {

            }
            return 0;
        }

        /**
         * method to load the skin, wheel and panel bitmaps
         * @throws NullPointerException throw exception incase unable to create bitmap.
         */
        public void initSkin() {
            // Clearing first keeps repeated calls from piling up old drawables in
            // subdrawablesToKeep.
            try {
                skin = null;
                roul_wheel= null;
                ga.subdrawablesToKeep.clear();
            } catch (Throwable e) {}

            Drawable d = AppUtils.getDrawable(ga, R.drawable.slotskin);
            skin = ((BitmapDrawable)d).getBitmap();
            // The drawable is kept in the list next to the bitmap taken from it.
            ga.subdrawablesToKeep.add(d);

            // American tables load only amwheel, while other tables also load frenchPanel.
            if (ga.american) {
                d = AppUtils.getDrawable(ga, R.drawable.amwheel);
                roul_wheel = ((BitmapDrawable)d).getBitmap();
                ga.subdrawablesToKeep.add(d);
            }
            else {
                d = AppUtils.getDrawable(ga, R.drawable.wheel);
                roul_wheel = ((BitmapDrawable)d).getBitmap();
                ga.subdrawablesToKeep.add(d);

                d = AppUtils.getDrawable(ga, R.drawable.frenchpanel);
                frenchPanel = ((BitmapDrawable)d).getBitmap();
                ga.subdrawablesToKeep.add(d);
            }
            if (ga.gameType == 0) {
                playerbg = (NinePatchDrawable)AppUtils.getDrawable(ga, R.drawable.ref1_playerbg);
                ga.subdrawablesToKeep.add(playerbg);
            }
            imgReady = 0;
            // Only skin and roul_wheel are checked. commitData runs before the throw.
            if (skin == null || roul_wheel == null) {
                ga.commitData();
                throw new NullPointerException("skin null");
            }
        }

        /**
         * wrapper method for invalidate
         */
        public void myinvalidate(boolean posrel) {
            try {
                // With posrel set, subviews are laid out again before the full redraw. Exceptions
                // are swallowed.
                if (posrel) {
                    ga.layoutSubViews();
                    allinvalidate();
                } else invalidate();
            } catch (Exception e) {
            }
        }

        /**
         * helper method to move the dashboard plate
         * @param x horizontal grid step (-1, 0 or 1)
         * @param y vertical grid step (-1, 0 or 1)
         */
        public void moveDashBoard(int x, int y) {
            // The starting cell is kept so the overlay and chat bubbles react only when the cell
            // really changes.
            final int cgx = currGridX;
            final int cgy = currGridY;
            // At an edge the step is turned into 0, so the x == 0 branch re-snaps to the current
            // column.
            if (x == -1) {
                if (currGridX == 0)
                    x = 0;
                else {
                    Xsnapper.setY1(getGridRight(currGridX - 1) + customX);
                    Xsnapper.setY2(wid);
                    currGridX--;
                }
            }
            if (x == 1) {
                if (currGridX == Xdiv - 1)
                    x = 0;
                else {
                    Xsnapper.setY1(getGridRight(currGridX + 1) + customX);
                    Xsnapper.setY2(wid);
                    currGridX++;
                }
            }
            if (x == 0) {
                Xsnapper.setY1(getGridRight(currGridX)+customX);
                Xsnapper.setY2(wid);
            }
            if (y == -1) {
                if (currGridY == 0)
                    y = 0;
                else {
                    // The target is the bottom edge of the new row, taken before currGridY
                    // changes: row currGridY-1 ends at currGridY*hgt. Each target is capped at
                    // VIEW_HGT, so with hgt 300 and VIEW_HGT 800 row 2 ends at 800 rather than
                    // 900.
                    Ysnapper.setY1( ((currGridY*hgt <= VIEW_HGT) ?(currGridY * hgt) : VIEW_HGT) +customY);
                    Ysnapper.setY2(hgt);
                    currGridY--;
                }
            }
            if (y == 1) {
                if (currGridY == Ydiv - 1)
                    y = 0;
                else {
                    Ysnapper.setY1((((currGridY +2)*hgt <= VIEW_HGT) ?((currGridY + 2) * hgt) : VIEW_HGT) +customY);
                    Ysnapper.setY2(hgt);
                    currGridY++;
                }
            }
            if (y == 0) {
                Ysnapper.setY1((((currGridY +1)*hgt <= VIEW_HGT) ?((currGridY + 1) * hgt) : VIEW_HGT) +customY);
                Ysnapper.setY2(hgt);
            }

            // The overlay list expands only in cell (1,0) and contracts in every other cell.
            if (ga.tournamentOverlay != null && (cgx != currGridX || cgy != currGridY)) {
                if (currGridX == 1 && currGridY == 0) {
                    ga.tournamentOverlay.recyclerView.expand(ga.tournamentOverlay.mAdapter);
                } else
                    ga.tournamentOverlay.recyclerView.contract(ga.tournamentOverlay.mAdapter);
                if (ga.gr != null)
                    ga.gr.hideAllChatBubbles();
            }

            Xsnapper.start();
            Ysnapper.start();
            // Records the offsets this snap was based on.
            prevCustomX = customX;
            prevCustomY = customY;
            allinvalidate();
        }

        void makeBetsOpaque() {
            try {
                // Cancels a pending fade posted by makeBetsTransparent, so a delayed message
                // cannot turn the chips transparent after this call. Alpha is restored only when
                // the flag says the bets are transparent.
                ga.invalidateHandler.removeMessages(65536);
                if (ga.invalidateHandler.transparentBets) {
                    for (int i=0; i<12; i++)
                        smallchippaint[i].setAlpha(255);
                    if (ga.betsView != null)
                        ga.betsView.myinvalidate();
                    ga.invalidateHandler.transparentBets = false;
                }
            } catch (Throwable e) {}
        }

        void makeBetsTransparent() {
            // The fade comes 150 ms later, and a makeBetsOpaque call in that window cancels it.
            ga.invalidateHandler.sendEmptyMessageDelayed(65536, 150);
        }
    }
}
