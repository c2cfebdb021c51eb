package com.mw.rouletteroyale;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.utils.TutorialManager;
import java.util.Vector;

import z7.f_2;

/**
 * Main Game Activity class for Android Version of RouletteRoyale.
 *
 */
public class RRGameActivity extends AbstractMasterActivity
        implements View.OnClickListener, View.OnTouchListener, f_2.b_2, f_2.c_2 {
    /**
     * Game Type in which player plays.
     */
    public int gameType = 0;
    /**
     * Reference to the tournament overlay.
     */
    TournamentOverlay tournamentOverlay;
    /**
     * Handler used to schedule invalidation work.
     */
    public InvalidateHandler invalidateHandler;
    /**
     * Local reference to the gameroom object.
     */
    GameRoom gr = null;
    /**
     * Animation manager for Tutorial Steps
     */
    private TutorialManager tutorialManager = new TutorialManager(this);
    /**
     * True while the tutorial is running.
     */
    private boolean tutorial = false;
    /**
     * cache of all status messages updated on the screen at any time.
     * See MWAnimatingTextField class.
     */
    public Vector<MWAnimatingTextField> statusMsgs = new Vector<>(20);
    /**
     * List (index->value) of bet denominations available in the game.
     */
    public final long[] bets =
            {1, 5, 10, 25, 100, 500, 1000, 10000, 100000, 1000000, 10000000, 200 * 1000 * 1000};

    /**
     * Value of last bet made (chips amount) (initialized to ZERO).
     */
    long last_bet = 0;
    /**
     * Value of last won amount (chips amount) (initialized to ZERO).
     */
    long net_last_win = 0;
    /**
     * Player bets array, one Vector of BETINFO objects per player.
     */
    public Vector<BETINFO>[] playerBets = new Vector[3];

    /**
     * total amount of bets placed by player. (initialized to zero) */
    public long total_bet_amount = 0;
    /**
     * Info of the other seated players.
     * x[][3] counts their winning bets.
     * */
    public int[][] playerinfo = {{0, 0, 0, 0}, {0, 0, 0, 0}};
    /**
     * Double down button
     */
    public RRButton doubleBut = null;

    /**
     * Bets of the previous round, kept for rebet. older_playerBets[0] contains the player's own bets.
     */
    public Vector<BETINFO>[] older_playerBets = new Vector[3];
    /**
     * Maintains the doubledown counter. Doubling can be done only 3 times.
     */
    public int doubledownCount = 0;

    /**
     * View showing wheel animation during playing screen.
     */
    public WheelView wheelView = null;
    /**
     * View containing all player bets and animation for each bet and chip worth.
     */
    public PlayerBetsView betsView = null;
    /**
     * Keeps highlights during play.
     */
    public HighlightsView highlightsView = null;
    /**
     * View responsible for drawing all text related to the Gameplay except chip worth and cash worth.
     */
    public MiscTextView miscTextView = null;
    /**
     * View responsible for the fading animations.
     */
    public FadingAnimView fadeView = null;
    /**
     * Animation textlabel displaying chips amount in the gameplay.
     */
    public AnimatedIntTextLabel chipsWorthLabel = null;
    /**
     * Animation textlabel displaying cash amount in the gameplay.
     */
    public AnimatedIntTextLabel cashWorthLabel = null;
    /**
     * Animation textlabel displaying highest ever chips amount in the gameplay.
     */
    public AnimatedIntTextLabel highestEverWorthLabel = null;
    /**
     * Player played after a winning round.
     */
    public MyMediaplayer shiningPlayer = null;
    /**
     * Set when the device size was reset; the next draw recomputes the sizes.
     */
    boolean deviceWHReset = false;

    /**
     * Class responsible for translating the position of text/chip from bet slot to the chip worth label.
     */
    public static class Translator {
        public RollObject xs;
        public RollObject ys;
        public PointF pf = new PointF();

        /**
         * check whether x or y slider is animating.
         * @return true if either slider is animating otherwise false.
         */
        public boolean animating() {
            // Before the first start both sliders are null, so no animation is reported.
            if (xs == null || ys == null) {
                return false;
            } else {
                return (xs.isRolling() || ys.isRolling());
            }
        }

        /**
         * Return the current position of animation on view.
         * @return Current PointF Object
         */
        public PointF getCurrentPos() {
            // Valid only after start; the same PointF is reused, so the value changes on the next
            // call.
            pf.set(
                    xs.y1 + xs.getCurrentOffset(),
                    ys.y1 + ys.getCurrentOffset()
            );
            return pf;
        }

        /**
         * Starts the animation for Animation flow.
         * @param x1 start position x1
         * @param y1 start position y1
         * @param x2 end position x2
         * @param y2 end position y2
         * @param msec duration of animation in milliseconds.
         */
        public void start(float x1, float y1,
                          float x2, float y2,
                          long msec) {
            // The duration is split into two parts that always add up to msec, the second taking
            // the odd millisecond: 1001 gives 500 and 501.
            xs = new RollObject(x1, x2, msec / 2, msec - msec / 2);
            ys = new RollObject(y1, y2, msec / 2, msec - msec / 2);

            xs.start();
            ys.start();
        }
    }
    /**
     * custom x-position of canvas.
     */
    public static float customX;
    /**
     * previous x-position of canvas.
     */
    public static float prevCustomX;
    /**
     * custom y-position of canvas.
     */
    public static float customY;
    /**
     * previous y-position of canvas.
     */
    public static float prevCustomY;

    /**
     * base width of GameView.
     */
    public static int BASE_VIEW_WID;
    /**
     * base height of GameView.
     */
    public static int BASE_VIEW_HGT;
    /**
     * x-offset of canvas.
     */
    static int X_OFFSET;
    /**
     * y-offset used to place the net win message.
     */
    static int Y_OFFSET2;
    /**
     * Offset added to bet positions for their labels.
     */
    public static int DS = 19;
    /**
     * Typeface of the winning number.
     */
    static Typeface kalvika;
    /**
     * Running total of payouts and winning stakes, updated only outside game type 2.
     */
    public static long todayScore;

    /**
     * GameView Class drawing the game table.
     */
    public static class GameView extends View implements WheelCB {
        /**
         * States seen here: 0 accepts bets, 5 ends a round, 6 shows the winning number, 7 follows
         * the wheel stop, and 1 follows settlement.
         */
        public int gameViewState = 0;
        /**
         * Flag responsible for checking if app in spinning mode or not.
         */
        public boolean wheelSpinning = false;
        /**
         * holds the reference of ready or not images.
         */
        int imgReady = 0;
        /**
         * rolling object responsible for x-axis transition.
         */
        RollObject Xsnapper = null;
        /**
         * rolling object responsible for y-axis transition.
         */
        RollObject Ysnapper = null;
        /**
         * Animation for winning transition.
         */
        AlphaAnim winnumAnim = null;
        /**
         * Animation for fade transition.
         */
        AlphaAnim fadeanim = null;
        /**
         * Animation for bet transition.
         */
        AlphaAnim betplaceanim = null;
        /**
         * Animation for undo transition.
         */
        AlphaAnim undobetAnim = null;
        /**
         * Text of each wheel number; index 37 is "00".
         */
        public static final String[] strnum = {
                "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
                "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
                "20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
                "30", "31", "32", "33", "34", "35", "36", "00"
        };

        /**
         * Reference to parent activity
         */
        RRGameActivity ga;
        /**
         * Reference to The Wheel used in the GameView
         */
        RRWheel whl;

        /**
         * Paint object responsible for drawing the winning number text
         */
        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Paint object responsible for drawing blinking rebet image during the game
         */
        private Paint rebetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Paint object responsible for drawing blinking double image during the game
         */
        private Paint doublebetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Paint object responsible for drawing winning number View
         */
        private Paint centralNumPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Paints for the red and the green winning number circle.
         */
        private Paint centralNumRPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint centralNumGPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * RectF object used to store destination rectangle object
         */
        RectF dst = null;
        /**
         * Current xth grid position of the GridView
         */
        int currGridX = 0;
        /**
         * Current yth grid position of the GridView
         */
        int currGridY = 0;

        @Override
        protected void onDraw(Canvas canvas) {
            // imgReady 0 starts loading the bitmaps in the background and skips this frame, and 1
            // skips every frame until loading is done. Any other value goes on to draw.
            if (imgReady == 0) {
                // images are not loaded yet: load them in the background
                sizesChanged();
                ga.recycle_16ms_bmarr();
                Object[] objs = setImRef();
                new BitmapWorkerTask(
                        this,
                        (Bitmap[]) objs[0],
                        (RectF[]) objs[1],
                        (Rect[]) objs[2]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
                return;
            } else if (imgReady == 1) {
                return;
            }

            // Sizes are recomputed once after a device size reset, and the flag is cleared first.
            if (ga.deviceWHReset) {
                ga.deviceWHReset = false;
                sizesChanged();
            }
            try {
                // drop the listener of a tournament room that stopped answering and report it
                if (ga.tournamentOverlay != null) {
                    // The room is treated as gone after 75000 ms (75 s) without a client
                    // timestamp, or once the disconnect flag is set. Clearing the listener first
                    // makes the condition false on later frames, so dialog 16384 is requested only
                    // once.
                    if ((System.currentTimeMillis() - ga.gr.latency.lastClientTS > 75000
                            || ga.gr.latency.disconnect)
                            && ga.gr.listener != null) {
                        ga.gr.listener = null;
                        ga.myShowDialog(16384);
                    }
                }
            } catch (Throwable e) {
            }

            try {

                // update things like various type of animations
                if (Xsnapper.isRolling()) {
                    float offset = Xsnapper.getCurrentOffset();
                    customX = prevCustomX + offset;
                }
                if (Ysnapper.isRolling()) {
                    float offset = Ysnapper.getCurrentOffset();
                    customY = prevCustomY + offset;
                }
                // Only one source of redraw is chosen per frame, in this order: scrolling redraws
                // everything, a spinning wheel redraws itself, and otherwise only the fade view is
                // redrawn while a fade, bet or undo animation runs.
                if (Xsnapper.isRolling() || Ysnapper.isRolling()) {
                    allinvalidate();
                } else if (whl.isSpinning()) {
                    myinvalidate(false);
                    if (ga.wheelView != null) {
                        ga.wheelView.invalidate();
                    }
                } else if (!fadeanim.finished()
                        || !betplaceanim.finished()
                        || !undobetAnim.finished()) {
                    // only if we are animating fade,betplaceanim,undobetAnim
                    if (ga.fadeView != null) {
                        ga.fadeView.myinvalidate();
                    }
                }

                canvas.save();

                // next, check to scale or not
                if (scaleCanvas(canvas, this, this) == 1.0f) {
                    if (ga.tournamentOverlay != null) {
                        if (currGridX == 1 && currGridY == 0) {
                            ga.tournamentOverlay.recyclerView.expand(ga.tournamentOverlay.mAdapter);
                        }
                    }
                }

                // translate all we do by taking into account the custom scroll offset
                canvas.save();
                // Everything until the matching restore is drawn shifted by the current scroll
                // offset.
                canvas.translate(customX, customY);

                // draw the blinking rebet image
                if (ga.playerBets[0].size() == 0
                        && ga.older_playerBets[0].size() != 0
                        && gameViewState == 0
                        && rebetPaint != null) {
                    dst.set(SCALE_SIZE(568, true),
                            SCALE_SIZE(281, false),
                            SCALE_SIZE(619, true),
                            SCALE_SIZE(321, false)
                    );
                    canvas.drawRect(dst, rebetPaint);
                }

                // draw the blinking double bet image
                if ((ga.playerBets[0].size() > 0
                        || ga.older_playerBets[0].size() > 0)
                        && gameViewState == 0
                        && ga.doubledownCount < 3) {
                    // doubleBut must exist before the table is drawn in state 0.
                    if (ga.doubleBut.getVisibility() != VISIBLE) {
                        ga.doubleBut.setVisibility(VISIBLE);
                        myinvalidate(false);
                    }
                    if (doublebetPaint != null) {
                        dst.set(SCALE_SIZE(687, true),
                                SCALE_SIZE(210, false),
                                SCALE_SIZE(719, true),
                                SCALE_SIZE(242, false)
                        );
                        canvas.drawRect(dst, doublebetPaint);
                    }
                } else {
                    if (ga.doubleBut.getVisibility() == VISIBLE) {
                        ga.doubleBut.setVisibility(GONE);
                        myinvalidate(false);
                    }
                }

                // draw the black/red circle with the winning number
                if (gameViewState == 6) {
                    int wb;
                    if (ga.tournamentOverlay != null) {
                        // The element at index 0 of the tournament or normal list is taken as the
                        // winning number, so the list must not be empty, and the value must lie in
                        // 0..37 to index strnum.
                        wb = ((RRApplication) ga.getApplication()).tourLastNum.elementAt(0);
                    } else {
                        wb = ((RRApplication) ga.getApplication()).lastNum.elementAt(0);
                    }
                    // The circle is centred on x = SCALE_SIZE(187) with a half width of 81 scaled
                    // by height, and spans 314 to 476 vertically in base units.
                    dst.set(SCALE_SIZE(187, true) - SCALE_SIZE(81, false),
                            SCALE_SIZE((int) (280 + 34), false),
                            SCALE_SIZE(187, true) + SCALE_SIZE(81, false),
                            SCALE_SIZE((int) (440 + 36), false)
                    );
                    Paint p;
                    // Numbers 0 and 37 ("00") use the green paint; all others are red or black.
                    if (wb == 0 || wb == 37) {
                        p = centralNumGPaint;
                    } else {
                        p = isRed(wb) ? centralNumRPaint : centralNumPaint;
                    }
                    if (p != null) {
                        canvas.drawRect(dst, p);
                    }
                    // The winning number is always drawn fully opaque.
                    mPaint.setAlpha(255);
                    dst.set(
                            SCALE_POS_16ms(113, true) + SCALE_SIZE(50, true),
                            SCALE_POS_16ms(192, false) + SCALE_SIZE(50, false),
                            SCALE_POS_16ms(113, true) + SCALE_SIZE(190, true),
                            SCALE_POS_16ms(192, false) + SCALE_SIZE(190, false)
                    );
                    mPaint.setColor(Color.WHITE);
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    mPaint.setTextSize(SCALE_SIZE(70, false));
                    mPaint.setTypeface(kalvika);
                    // Adding half the text size to the baseline moves the centred number down so
                    // it sits roughly in the middle of the circle.
                    canvas.drawText(strnum[wb], SCALE_POS_16ms(106, true) + SCALE_SIZE(81, true),
                            SCALE_POS_16ms(314, false)
                                    + SCALE_SIZE(71, false)
                                    + mPaint.getTextSize() / 2, mPaint);
                }

                // State 5 is handled once and then reset to 0. In game type 2 the chips dialog,
                // the level-up check and the VIP credit are all skipped.
                if (gameViewState == 5) {
                    gameViewState = 0;

                    if (ga.tournamentOverlay != null) {
                        ga.invalidateHandler.sendEmptyMessage(32768);
                    }

                    if (ga.gameType != 2) {
                        // The chips dialog is offered only when no bet is on the table and chips
                        // plus cash are zero or less.
                        if (ga.playerBets[0].size() == 0) {
                            if (ga.chipsWorthLabel.getRealValue()
                                    + ga.cashWorthLabel.getRealValue() <= 0) {
                                ga.showChipsDialog();
                            }
                        }

                        if (ga.last_bet > 0) {
                            // milestone check is deferred by 500msec
                            ga.levelUpHandler.sendEmptyMessageDelayed(2, 500);
                            if (ga.net_last_win > 0) {
                                // we won..check for early filling
                                VipTierManager vipTierManager = ((RRApplication) ga.getApplication()).mVipTierManager;
                                long[] possible_earlybets = vipTierManager.getVipbigbets();
                                int[] sp_perbet = vipTierManager.getVipperbet();
                                // Tiers are scanned from the last index down and the loop stops at
                                // the first threshold the bet reaches, so at most one tier is
                                // credited. With thresholds {100, 1000} and a last bet of 5000,
                                // index 1 is used. sp_perbet must be at least as long as
                                // possible_earlybets.
                                for (int i = possible_earlybets.length - 1; i >= 0; --i) {
                                    if (ga.last_bet >= possible_earlybets[i]) {
                                        vipTierManager.incr_sp(sp_perbet[i], true);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (ga.highlightsView != null) {
                        ga.highlightsView.myinvalidate();
                    }
                    myinvalidate(false);
                }

                if (wheelSpinning) {
                    long t = System.currentTimeMillis();
                    // This branch runs once per spin: gameViewState becomes 7, and the condition
                    // fails on later frames. Payouts are precomputed here, and message 131072 is
                    // queued 400 ms later as soon as any one bet pays; the loop stops at that
                    // first paying bet.
                    if (!whl.isSpinning() && gameViewState != 7) {
                        // zoom in
                        moveDashBoard(1, -1);

                        gameViewState = 7;
                        winnumAnim.start();
                        if (ga.fadeView != null) {
                            ga.fadeView.myinvalidate();
                        }
                        myinvalidate(false);

                        Vector<Integer> lastNum;
                        if (ga.tournamentOverlay != null) {
                            lastNum = ((RRApplication) ga.getApplication()).tourLastNum;
                        } else {
                            lastNum = ((RRApplication) ga.getApplication()).lastNum;
                        }

                        for (int i = 0; i < ga.playerBets[0].size(); ++i) {
                            BETINFO b = ga.playerBets[0].elementAt(i);
                            b.payoutVal = ga.payout(lastNum.elementAt(0), b);

                            if (b.payoutVal > 0) {
                                ga.invalidateHandler.sendEmptyMessageDelayed(131072, 400);
                                break;
                            }
                        }
                    } else if (t - whl.tNumShow >= 3500) {
                        if (!(wheelSpinning = whl.isSpinning())) {
                            ga.restartInactiveTimer();

                            gameViewState = 1;

                            if (ga.miscTextView != null) {
                                ga.miscTextView.myinvalidate();
                            }
                            if (ga.betsView != null) {
                                ga.betsView.myinvalidate();
                            }

                            try {
                                ga.setStats(null);
                            } catch (Throwable ignored) {

                            }
                            boolean special_win = false;
                            Vector<Integer> lastNum;
                            if (ga.tournamentOverlay != null) {
                                lastNum = ((RRApplication) ga.getApplication()).tourLastNum;
                            } else {
                                lastNum = ((RRApplication) ga.getApplication()).lastNum;
                            }
                            // The loop covers only index 0, the player's own bets.
                            for (int j = 0; j < 1; ++j) {
                                long netwin = 0;
                                long totalbet = 0;
                                boolean had_bets = false;
                                for (int i = 0; i < ga.playerBets[j].size(); ++i) {
                                    BETINFO b = ga.playerBets[j].elementAt(i);
                                    b.payoutVal = ga.payout(lastNum.elementAt(0), b);

                                    if (b.payoutVal > 0) {
                                        int x_pos = 397, y_pos = 253;
                                        if (ga.tournamentOverlay != null) {
                                            x_pos = 514;
                                            y_pos = 245;
                                        }
                                        // A winning chip flies to (397, 253), or to (514, 245) in
                                        // a tournament. The time grows with the vertical distance:
                                        // a bet whose top is 3 below a target y of 253 takes 1000
                                        // + 250 * 1000 / 250 = 2000 ms.
                                        b.tr.start(
                                                X_OFFSET + b.bounds.left + b.bounds.right / 2.0f,
                                                b.bounds.top + b.bounds.bottom / 2.0f,
                                                x_pos,
                                                y_pos,
                                                1000 + (y_pos - b.bounds.top) * 1000 / 250
                                        );
                                        ga.setAnimatingBetValues(b);
                                        // The label shows the payout as a multiple of the stake,
                                        // using integer division: a payout of 3600 on denomination
                                        // index 4 (100) gives "36x".
                                        b.mt = new MWAnimatingTextField(
                                                null,
                                                b.payoutVal / ga.bets[b.betValue] + "x",
                                                16,
                                                Color.WHITE,
                                                X_OFFSET + b.bounds.left + DS,
                                                b.bounds.top - 24,
                                                24, 24
                                        );
                                        if (j == 0) {
                                            special_win = true;
                                            // When the new total passes the highest-ever value,
                                            // the label is set to zero and animated up to the new
                                            // total, so it always ends at chips + cash + payout.
                                            if (ga.gameType != 2 && ga.chipsWorthLabel.getRealValue()
                                                    + ga.cashWorthLabel.getRealValue()
                                                    + b.payoutVal
                                                    > ga.highestEverWorthLabel.getRealValue()) {
                                                ga.highestEverWorthLabel.setText(0L);
                                                ga.highestEverWorthLabel.startAnimationWithAdd(
                                                        ga.chipsWorthLabel.getRealValue()
                                                                + ga.cashWorthLabel.getRealValue()
                                                                + b.payoutVal
                                                );
                                            }
                                            if (ga.gameType != 2) {
                                                todayScore += b.payoutVal;
                                                setTodaysScore();
                                            }
                                        } else {
                                            ga.playerinfo[j - 1][3] = ga.playerinfo[j - 1][3] + 1;
                                        }
                                        ga.putReturnAmount(b);
                                        netwin += b.payoutVal;
                                        totalbet += ga.bets[b.betValue];
                                    } else {
                                        // A losing chip flies to 160 units left of the right edge
                                        // and 100 units above the top, so it leaves the view, in
                                        // 1200 ms.
                                        b.tr.start(
                                                X_OFFSET + b.bounds.left + b.bounds.right / 2.0f,
                                                b.bounds.top + b.bounds.bottom / 2.0f,
                                                (BASE_VIEW_WID) - 160, -100, 1200);
                                        ga.setAnimatingBetValues(b);
                                    }
                                    if (j == 0) {
                                        try {
                                            ga.setStats(b);
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                    had_bets = true;
                                }

                                // In a tournament the room's own player gets both the net win and
                                // the stakes of the winning bets.
                                if (ga.tournamentOverlay != null) {
                                    ga.gr.me.incrChips(netwin);
                                    ga.gr.me.incrChips(totalbet);
                                }
                                // The net win message appears only outside tournaments, in green
                                // for zero or more and in red for a loss. The lose sound plays
                                // when bets were placed but none paid.
                                if (had_bets) {
                                    if (ga.tournamentOverlay == null) {
                                        MWAnimatingTextField field = new MWAnimatingTextField(
                                                null,
                                                "Net Win: $" + insertCommas(ga.net_last_win),
                                                14,
                                                Color.WHITE,
                                                0,
                                                BASE_VIEW_HGT - 300,
                                                100,
                                                Y_OFFSET2 + 63,
                                                ga.net_last_win >= 0 ? 0x00AF00 : 0xAF0000,
                                                0xFFFFFF
                                        );
                                        field.start(434, 210, 434, 200, 1.0f, 1.0f, 3500);
                                        ga.statusMsgs.add(field);
                                    }
                                    if (!special_win) {
                                        ga.playGenericAudio(R.raw.lose);
                                    }
                                }
                                // On a win the chips label grows by the payouts plus the stakes of
                                // the winning bets: winning bets that paid 3500 on 100 staked add
                                // 3600.
                                if (netwin > 0 && j <= 0) {
                                    if (ga.gameType != 2 && ga.chipsWorthLabel.getRealValue()
                                            + ga.cashWorthLabel.getRealValue()
                                            + totalbet
                                            > ga.highestEverWorthLabel.getRealValue()) {
                                        ga.highestEverWorthLabel.setText(0L);
                                        ga.highestEverWorthLabel.startAnimationWithAdd(
                                                ga.chipsWorthLabel.getRealValue()
                                                        + ga.cashWorthLabel.getRealValue()
                                                        + totalbet
                                        );
                                    }
                                    ga.chipsWorthLabel.startAnimationWithAdd(netwin + totalbet);
                                    creditMoney(0, 0);
                                    if (ga.gameType != 2) {
                                        // todayScore gets each payout above and the winning stakes
                                        // here, and only outside game type 2.
                                        todayScore += totalbet;
                                        setTodaysScore();
                                    }
                                }
                                ga.resetBetChip();
                            }
                            if (ga.tournamentOverlay != null) {
                                // settle the bets of the other players in the room
                                try {
                                    for (int i = 0; i < ga.gr.players.size(); ++i) {
                                        GameRoom.GamePlayer p = ga.gr.players.get(i);
                                        // The own player was settled above, so only a message is
                                        // shown here, with the full amount; settlement goes on for
                                        // the other players.
                                        if (p == ga.gr.me) {
                                            if (ga.total_bet_amount > 0) {
                                                ga.tournamentOverlay.showMessage(
                                                        p,
                                                        "$"
                                                                + insertCommas(ga.net_last_win),
                                                        i,
                                                        false,
                                                        ga.net_last_win >= 0 ? 2 : 1
                                                );
                                            }
                                            continue;
                                        }
                                        long chipSum = 0;
                                        long payoutSum = 0;
                                        // Stats are reset with null before each bet is added, as
                                        // for the own player. A failure in either call is ignored
                                        // so settling goes on.
                                        try {
                                            p.setStats(null, 0);
                                        } catch (Throwable ignored) {

                                        }
                                        int x = 650;
                                        int y = 300;
                                        try {
                                            ga.tournamentOverlay.setXY(p, i);
                                            int[] xy = p.xy;
                                            x = xy[0] + DS;
                                            y = xy[1] + DS;
                                        } catch (Throwable ignored) {
                                        }
                                        for (BETINFO playerBet : p.betSummary.keySet()) {
                                            BETINFO b = playerBet;
                                            long chips = p.betSummary.get(b);
                                            b.payoutVal = ga.payout(
                                                    ((RRApplication) ga.getApplication()).tourLastNum.elementAt(0),
                                                    b, chips);
                                            if (b.payoutVal > 0) {
                                                b.tr.start(
                                                        X_OFFSET + b.bounds.left + b.bounds.right / 2.0f,
                                                        b.bounds.top + b.bounds.bottom / 2.0f,
                                                        (BASE_VIEW_WID) - REV_SCALE_SIZE(MWDeviceGlobals.getWidth() - x, true),
                                                        REV_SCALE_SIZE(y, false),
                                                        800 + (y - b.bounds.top) * 1000 / 250
                                                );
                                                payoutSum += b.payoutVal;
                                                chipSum += p.betSummary.get(b);
                                            } else {
                                                b.tr.start(
                                                        X_OFFSET + b.bounds.left + b.bounds.right / 2.0f,
                                                        b.bounds.top + b.bounds.bottom / 2.0f,
                                                        (BASE_VIEW_WID) - 160, -100, 800);
                                            }
                                            try {
                                                p.setStats(b, p.betSummary.get(b));
                                            } catch (Throwable ignored) {

                                            }
                                        }

                                        p.setLastWin(payoutSum, chipSum);
                                        if (p.total_bet_amount > 0) {
                                            ga.tournamentOverlay.showMessage(
                                                    p,
                                                    "$"
                                                            + AppUtils.convertToShortForm(p.net_last_win),
                                                    i,
                                                    false,
                                                    p.net_last_win >= 0 ? 2 : 1
                                            );
                                        }
                                    }
                                    // Ranks are recalculated only after every player's last win is
                                    // set.
                                    ga.gr.calculateRanks();
                                    ga.tournamentOverlay.mAdapter.notifyDataSetChanged();
                                } catch (Throwable e) {
                                }
                            }
                            if (ga.tutorial) {
                                // The tutorial moves from SPINNING to WAITING only when this spin
                                // settles, and message 6 follows 4000 ms later.
                                if (ga.tutorialManager.mCurrentStep == TutorialManager.TUTORIAL_STEP.SPINNING) {
                                    ga.tutorialManager.clip = false;
                                    ga.tutorialManager.mCurrentStep = TutorialManager.TUTORIAL_STEP.WAITING;
                                    ga.tutorialManager.sendMessageToHandler(6, true, 4000);
                                }
                            }

                            // The win sound plays if any of the player's own bets paid.
                            if (special_win) {
                                ga.playPlayer(ga.shiningPlayer);

                            }
                            myinvalidate(false);
                        }
                    } else {
                        myinvalidate(false);
                    }
                } else {
                    // While not spinning, the flag follows the wheel so that a new spin is noticed
                    // on a later frame.
                    wheelSpinning = whl.isSpinning();
                }

                // On grid (0,1), status messages are drawn only in states 7 and 1; otherwise the
                // frame ends after undoing the translation.
                if (currGridX == 0 && currGridY == 1) {
                    // status messages are drawn here only in these states
                    if (gameViewState != 7 && gameViewState != 1) {
                        canvas.restore();
                        return;
                    }
                }

                // Removing an entry while walking the vector shifts the rest down, so both the
                // count and the index step back one to visit the entry that moved into slot i.
                // Messages still animating are drawn and keep requesting frames; finished ones are
                // dropped here.
                int qs = ga.statusMsgs.size();
                for (int i = 0; i < qs; ++i) {
                    MWAnimatingTextField s = ga.statusMsgs.elementAt(i);
                    if (s.animating()) {
                        s.draw(canvas);
                        myinvalidate(false);
                        continue;
                    }
                    ga.statusMsgs.remove(i);
                    --qs;
                    --i;
                }
                canvas.restore();

                // now the tutorial helper
                if ((ga.tutorial) && ga.tutorialManager.clip) {
                    // Reset the graphics object to default
                    canvas.clipRect(0, 0, MWDeviceGlobals.getWidth(), MWDeviceGlobals.getHeight());

                    // Define an area to clip on canvas
                    canvas.clipRect(ga.tutorialManager.clipRect.left, ga.tutorialManager.clipRect.top,
                            ga.tutorialManager.clipRect.right, ga.tutorialManager.clipRect.bottom, Region.Op.DIFFERENCE);
                    // The first clip resets to the whole device, and the difference clip then
                    // removes the highlighted area, so the 80/255 black wash dims everything
                    // except that rectangle.
                    canvas.drawARGB(80, 0, 0, 0);
                }
                // During the tutorial a redraw is requested on every frame.
                if (ga.tutorial) {
                    myinvalidate(false);
                }

                // unwinding the scale save
                canvas.restore();

            } catch (Exception e) {
            }

        }


    }
}
