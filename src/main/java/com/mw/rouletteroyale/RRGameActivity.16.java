package com.mw.rouletteroyale;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.utils.TutorialManager;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

import z7.f_2;

public class RRGameActivity extends AbstractMasterActivity implements View.OnClickListener,
        View.OnTouchListener, f_2.c_2, f_2.b_2 {
    public int gameType = 0;

    private TutorialManager tutorialManager = new TutorialManager(this);
    public int currBet = 4;

    /**
     * Chip values by index from 0 to 11. currBet and a bet's betValue index into this array, so
     * currBet 4 means a chip of 100.
     */
    public final long bets[] = new long[] {1,5,10,25,100,500,1000,
            10000,100000,1000000,10000000,200000000};

    private boolean tutorial = false;

    /**
     * Long.MAX_VALUE means no time is set.
     */
    public long lastHighlightsClearTime = Long.MAX_VALUE;
    public long lastBetTouchDownTime = Long.MAX_VALUE;

    private boolean frenchOpen = false;
    public HashMap<BETINFO, Long> betValues = new HashMap<>();
    /**
     * Index 0 holds the bets currently on the table.
     */
    public Vector<BETINFO> playerBets[] = new Vector[3];
    public Stack<Integer> undoStack = new Stack<>();

    public Vector<Rect> red_highlights = new Vector<>(48);

    public PlayerBetsView betsView = null;
    public HighlightsView highlightsView = null;
    public FrenchPanelView frenchView = null;
    public MiscTextView miscTextView = null;
    public FadingAnimView fadeView = null;
    public AnimatedIntTextLabel chipsWorthLabel = null,cashWorthLabel = null;

    int bet_play_counter = 0;

    public MyMediaplayer betPlayer = null;
    public MyMediaplayer betPlayer2 = null;
    public MyMediaplayer betWoodPlayer = null;
    public MyMediaplayer popPlayer = null;

    public static float customX;
    public static float customY;
    public static float prevCustomX;
    public static float prevCustomY;
    public static long todayScore = 0;

    public InvalidateHandler invalidateHandler;

    static float MARGIN;

    public static class GameView extends View implements WheelCB {
        float endX,endY;
        public int gameViewState = 0;

        float startX = 0, startY = 0;

        RollObject Xsnapper = null;
        RollObject Ysnapper = null;

        AlphaAnim scaleanim = null;
        AlphaAnim scaledownanim = null;
        AlphaAnim fadeanim = null;

        int highlight[][] = new int[][] {
                {45, 368, 307, 39},
                {45, 407, 307, 39},
                {45, 446, 307, 39},
        };

        Rect bet_bounds = null;

        int currGridX = 0, currGridY = 0;

        boolean dragging;
        RRGameActivity ga;

        /**
         * This returns null so a caller can clear its field in one statement. Any error from
         * recycle is ignored.
         */
        public Bitmap recycle(Bitmap b) {
            try {
                b.recycle();
            } catch (Throwable t) {
            }
            return null;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (ga == null) {
                return true;
            }
            // During the tutorial, only the BET and BACK_FROM_PLAYER_STATS steps let touches reach
            // the board. Every other step consumes the event and does nothing.
            if (ga.tutorial && ga.tutorialManager.mCurrentStep != TutorialManager.TUTORIAL_STEP.BET
                    &&
                    ga.tutorialManager.mCurrentStep != TutorialManager.TUTORIAL_STEP.BACK_FROM_PLAYER_STATS) {
                return true;
            }
            if (ga.tutorial && ga.tutorialManager.mCurrentStep == TutorialManager.TUTORIAL_STEP.BACK_FROM_PLAYER_STATS) {
                ga.tutorialManager.hideLabels();
                ga.tutorialManager.clip = false;
                ga.tutorialManager.sendMessageToHandler(9, true, 1000);
            }
            try {
                // At grid position (0,1) the board takes no touches, and the event is left
                // unconsumed.
                if (currGridX == 0 && currGridY == 1) {
                    return false;
                }

                // Touches are ignored while either snap animation is still rolling.
                if (Xsnapper.isRolling() || Ysnapper.isRolling() ) {
                    return false;
                }

                boolean released = false;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A touch starting within 23 scaled units of the right edge or the top edge is
                    // not consumed, so it is left for other handlers.
                    if (event.getX() > MWDeviceGlobals.getWidth() - SCALE_SIZE(23,true)) {
                        return false;
                    } else if (event.getY() < SCALE_SIZE(23,false)) {
                        return false;
                    }
                    ga.lastBetTouchDownTime = System.currentTimeMillis();

                    dragging = true;

                    makeBetsTransparent();

                    ga.stopInactiveTimer();

                    startscaleup();

                    try {
                        // Any pending message 2 is removed before a new one is scheduled, so only
                        // one delayed redraw is ever queued.
                        if (scaleanim.tag == 0) {
                            ga.invalidateHandler.removeMessages(2);
                            ga.invalidateHandler.sendEmptyMessageDelayed(2, 650);
                        } else {
                            allinvalidate();
                        }
                    } catch (Throwable t) {
                    }

                    startX = event.getX();
                    startY = event.getY();

                    prevCustomX = customX;
                    prevCustomY = customY;
                }
                else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // A move with no drag in progress starts the drag here, using the same edge
                    // checks as a down event.
                    if (!dragging) {
                        if (event.getX() > MWDeviceGlobals.getWidth() - SCALE_SIZE(23,true)) {
                            return false;
                        } else if (event.getY() < SCALE_SIZE(23,false)) {
                            return false;
                        }
                        dragging = true;

                        makeBetsTransparent();

                        ga.stopInactiveTimer();

                        ga.lastBetTouchDownTime = System.currentTimeMillis();

                        startX = event.getX();
                        startY = event.getY();

                        prevCustomX = customX;
                        prevCustomY = customY;
                    }

                    startscaleup();
                    try {
                        if (scaleanim.tag == 0) {
                            ga.invalidateHandler.removeMessages(2);
                            ga.invalidateHandler.sendEmptyMessageDelayed(2, 650);
                        } else {
                            allinvalidate();
                        }
                    } catch (Throwable t) {
                    }
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Long.MAX_VALUE marks that no finger is down on the board.
                    ga.lastBetTouchDownTime = Long.MAX_VALUE;
                    if (!dragging)
                        return true;
                    dragging = false;

                    makeBetsOpaque();

                    if (currGridX == 1 && currGridY == 0 && scaleanim.tag == 1) {
                        scaledownanim.start = scaleanim.getNextValue();
                        // The scale-down runs for a time proportional to how far the scale-up got,
                        // with 0.15 as a full 400 ms. A start of 0.075 gives 200 ms. Zero or a
                        // negative start falls back to 10 ms so the animation still runs and ends.
                        int dur = (int) (scaledownanim.start * 400 / 0.15f);
                        scaledownanim.dur = dur > 0 ? dur : 10;
                        scaledownanim.start();
                        scaleanim.tag = 0;
                    }
                    displaySideBar();

                    // Clearing of the highlights is restarted as a single pending message 1, 1500
                    // ms from now.
                    ga.lastHighlightsClearTime = System.currentTimeMillis();
                    ga.invalidateHandler.removeMessages(1);
                    ga.invalidateHandler.sendEmptyMessageDelayed(1, 1500);

                    released = true;
                }

                endX = event.getX();
                endY = event.getY();

                // This restores the board offset saved when the drag began. Every board lookup
                // below turns the touch point into board coordinates as endX - customX, endY -
                // customY.
                customX = prevCustomX - 0;
                customY = prevCustomY - 0;
                if (ga.red_highlights.size() > 0) {
                    // dragging is false only after a release or a tap, so chips are removed on
                    // lift, never mid-drag.
                    if (!dragging && gameViewState == 0) {
                        // a tap on a placed bet removes it
                        BETINFO b = ga.getBet(-customX + endX, -customY + endY);
                        if (b.betType != 0) {
                            int i;
                            // The scan runs from newest to oldest, so a tap on stacked chips
                            // removes the last one placed first.
                            for (i = ga.playerBets[0].size() - 1; i >= 0; --i) {
                                BETINFO bInfo = ga.playerBets[0].elementAt(i);
                                bet_bounds.left = bInfo.bounds.left;
                                bet_bounds.right = bInfo.bounds.right;
                                bet_bounds.top = bInfo.bounds.top;
                                bet_bounds.bottom = bInfo.bounds.bottom;

                                // widen the hit area of these bet types by the margin
                                if (bInfo.betType == 2 || bInfo.betType == 4) {
                                    int temp = bet_bounds.left;
                                    // The left edge widens by half the margin and the right edge
                                    // by the full margin. With MARGIN 20, left moves 10 and right
                                    // moves 20. Top and bottom below follow the same rule.
                                    bet_bounds.left = (int)(temp - MARGIN/2f);
                                    temp = bet_bounds.right;
                                    bet_bounds.right = (int) (temp + MARGIN);
                                }
                                if (bInfo.betType == 2 || bInfo.betType == 3 || bInfo.betType == 4 ||
                                        bInfo.betType == 18 || bInfo.betType == 5) {
                                    int temp = bet_bounds.top;
                                    bet_bounds.top = (int)(temp - MARGIN/2f);
                                    temp = bet_bounds.bottom;
                                    bet_bounds.bottom = (int) (temp + MARGIN);
                                }
                                // This widening depends on the tapped bet's first number, not on
                                // the chip being tested.
                                if (b.num[0] == 34 || b.num[0] == 35 || b.num[0] == 36) {
                                    int temp = bet_bounds.right;
                                    bet_bounds.right = (int) (temp + MARGIN);
                                }

                                // A chip matches if it is the same bet or if the widened bounds
                                // contain the touch point.
                                if (!bInfo.equals(b) &&
                                        !ga.intersects(bet_bounds,-customX + endX, -customY + endY,null)) {
                                    continue;
                                }

                                ga.chipsWorthLabel.setText(ga.chipsWorthLabel.getRealValue() + ga.bets[bInfo.betValue]);
                                if (ga.gameType != 2) {
                                    todayScore += ga.bets[bInfo.betValue];

                                    setTodaysScore();
                                }

                                try {
                                    Long curr = ga.betValues.get(bInfo);
                                    // With no recorded total for the spot, the total is set to 0
                                    // rather than going negative.
                                    Long int_curr = curr != null ? Long.valueOf(curr - ga.bets[bInfo.betValue]) : Long.valueOf(0);
                                    ga.putBetValues(bInfo, int_curr);
                                } catch (Throwable t) {
                                }
                                fadeanim.restart();

                                ga.playPlayer(ga.popPlayer);

                                animateUndoBet(bInfo);

                                if (ga.betsView != null) {
                                    ga.betsView.myinvalidate();
                                }
                                if (ga.fadeView != null) {
                                    ga.fadeView.myinvalidate();
                                }
                                if (ga.miscTextView != null) {
                                    ga.miscTextView.myinvalidate();
                                }

                                ga.playerBets[0].removeElementAt(i);

                                if (ga.playerBets[0].size() <= 0 && ga.highlightsView != null) {
                                    ga.highlightsView.myinvalidate();
                                }
                                ga.trackBet(null,"delete",-1);
                                break;
                            }
                            // When i is below 0, no chip matched the tap. On release the red
                            // highlights are then cleared.
                            if (i < 0 && event.getAction() == MotionEvent.ACTION_UP) {
                                ga.clear_red_hglts();
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            ga.clear_red_hglts();
                        }
                    }
                    else if (dragging && gameViewState == 0 && !ga.frenchOpen
                            && ga.getBet(-customX + endX, -customY + endY) != null) {
                        if (ga.fadeView != null) {
                            ga.fadeView.myinvalidate();
                        }
                    }
                    if (ga.playerBets[0].size() <= 0 && event.getAction() == MotionEvent.ACTION_UP) {
                        ga.clear_red_hglts();
                    }
                } else if (gameViewState == 0) {
                    BETINFO betinfo = null;

                    // When the French panel is open, it is hit-tested before the main table.
                    int french_index = ga.frenchOpen ? ga.getFrenchBetIndex(-customX + endX, -customY + endY) : -1;
                    if (french_index>=0) {
                        ga.highlight_french(french_index);

                        if (ga.frenchView != null) {
                            ga.frenchView.myinvalidate();
                        }

                        if (ga.playerBets[0].size() <= 0 && ga.highlightsView != null) {
                            ga.highlightsView.myinvalidate();
                        }
                    } else {
                        betinfo = ga.highlight(-customX + endX, -customY + endY);
                        if (ga.highlightsView != null) {
                            ga.highlightsView.myinvalidate();
                        }
                    }

                    if (betinfo != null) {
                        // Long.MAX_VALUE pauses the timed clearing while a spot is highlighted.
                        ga.lastHighlightsClearTime = Long.MAX_VALUE;
                        if (ga.fadeView != null) {
                            ga.fadeView.myinvalidate();
                        }
                    }

                    // A bet is placed only when the finger is not dragging and something was hit.
                    if (!dragging && (betinfo != null || french_index >= 0)) {
                        int bet_type_to_set = ga.currBet;
                        long totalBetAmount;
                        int betCount;

                        if (ga.playerBets[0] != null) {
                            totalBetAmount = getTotalBetAmount();
                            // Bets are capped at 1,500,000,000,000 in total on the table. If the
                            // current chip would pass the cap, dialog 1024 is shown and betCount
                            // is 0, so nothing is placed. This includes every bet of a French
                            // group.
                            if (ga.bets[bet_type_to_set] + totalBetAmount > 1500000000000L) {
                                ga.myShowDialog(1024);
                                betCount = 0;
                            } else {
                                betCount = 1;
                            }
                        } else {
                            totalBetAmount = 0;
                            betCount = 1;
                        }

                        BETINFO[] french_bets;
                        if (french_index >= 0 && betCount > 0) {
                            Object[] o = getFrenchBets(french_index, ga.chipsWorthLabel.getRealValue()
                                    + ga.cashWorthLabel.getRealValue(), totalBetAmount);

                            // A null result from getFrenchBets places nothing. Otherwise it
                            // supplies both the bets and the chip index to use.
                            if (o != null) {
                                french_bets = (BETINFO[]) o[0];
                                bet_type_to_set = (Integer) o[1];
                                betCount = french_bets.length;
                            } else {
                                french_bets = null;
                                betCount = 0;
                            }
                        } else {
                            bet_type_to_set = ga.availableBetChip(1);
                            french_bets = null;
                        }

                        for (int counter = 0; counter < betCount; ++counter) {
                            if (french_index >= 0) {
                                betinfo = french_bets[counter];
                            }
                            // These checks run in order for each bet. No bets and no funds opens
                            // the chips dialog. Chips plus cash below the chip value shows dialog
                            // 24. Chips alone below it opens the chips dialog. A failed check
                            // skips only that bet, and the loop goes on.
                            if (ga.playerBets[0].size() == 0 && ga.chipsWorthLabel.getRealValue()
                                    + ga.cashWorthLabel.getRealValue()
                                    <= 0) {
                                ga.showChipsDialog();
                            } else if (ga.chipsWorthLabel.getRealValue()
                                    + ga.cashWorthLabel.getRealValue()
                                    <
                                    ga.bets[bet_type_to_set]) {
                                ga.myShowDialog(24);
                            } else if (ga.chipsWorthLabel.getRealValue()
                                    < ga.bets[bet_type_to_set]) {
                                ga.showChipsDialog();
                            } else {

                                fadeanim.restart();

                                BETINFO new_bet = getBetCopy(betinfo, bet_type_to_set);
                                if (french_index < 0) {
                                    ga.unlockBetAchievements(new_bet);
                                }
                                ga.chipsWorthLabel.setText(ga.chipsWorthLabel.getRealValue() - ga.bets[bet_type_to_set]);

                                // Bets in game type 2 do not count toward today's score. The same
                                // rule applies to refunds above.
                                if (ga.gameType != 2) {
                                    todayScore -= ga.bets[bet_type_to_set];

                                    setTodaysScore();
                                }

                                ga.playerBets[0].add(new_bet);

                                Long curr;
                                Long int_curr;
                                // true when this spot held no bet before
                                boolean justBet = false;
                                try {
                                    // The running total is keyed by the spot that was hit, not by
                                    // the copy added to playerBets. Repeated chips on one spot
                                    // therefore add up under one key.
                                    curr = ga.betValues.get(betinfo);
                                    if (curr != null) {
                                        int_curr = curr + ga.bets[bet_type_to_set];
                                    } else {
                                        justBet = true;
                                        int_curr = ga.bets[bet_type_to_set];
                                    }
                                    ga.putBetValues(betinfo,
                                            int_curr
                                    );
                                } catch (Throwable t) {
                                }

                                animateBetChipPlacement(betCount);
                                // Only the first bet of a group pushes the group size onto the
                                // undo stack, so one undo entry covers a whole French group. The
                                // sound and the redraws also happen once per group rather than
                                // once per chip.
                                if (counter == 0) {
                                    ga.undoStack.push(betCount);

                                    // The first chip on an empty spot gets its own sound. Later
                                    // chips alternate between the two bet players when a second
                                    // one exists.
                                    if (justBet) {
                                        ga.playPlayer(ga.betWoodPlayer);
                                    } else {
                                        ga.playPlayer((ga.bet_play_counter % 2 == 0 || ga.betPlayer2 == null
                                                ? ga.betPlayer : ga.betPlayer2));

                                        ga.bet_play_counter++;
                                    }
                                    if (ga.betsView != null) {
                                        ga.betsView.myinvalidate();
                                    }
                                    if (ga.miscTextView != null) {
                                        ga.miscTextView.myinvalidate();
                                    }
                                    if (ga.fadeView != null) {
                                        ga.fadeView.myinvalidate();
                                    }
                                }

                                if (ga.tutorial) {
                                    if (ga.tutorialManager.mCurrentStep == TutorialManager.TUTORIAL_STEP.BET) {
                                        ga.tutorialManager.clip = true;
                                        ga.tutorialManager.sendMessageToHandler(4, false, 0);
                                    }
                                }

                                ga.trackBet(new_bet, "bet", french_index);
                            }
                        }
                    }
                }

                // This resets the drag state after a tap or a release. On release the scale-down
                // above has already cleared scaleanim.tag, so it does not run twice.
                if (!dragging || released) {
                    dragging = false;

                    makeBetsOpaque();

                    if (currGridX == 1 && currGridY == 0 && scaleanim.tag == 1) {
                        scaledownanim.start = scaleanim.getNextValue();
                        int dur = (int) (scaledownanim.start * 400 / 0.15f);
                        scaledownanim.dur = dur > 0 ? dur : 10;
                        scaledownanim.start();
                        scaleanim.tag = 0;
                    }
                    // The dashboard is moved at every grid position except (1,0).
                    if (currGridX != 1 || currGridY != 0) {
                        moveDashBoard(1, -1);
                    }
                    displaySideBar();
                }

                try {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        ga.lastHighlightsClearTime = System.currentTimeMillis();
                        ga.invalidateHandler.removeMessages(1);
                        ga.invalidateHandler.sendEmptyMessageDelayed(1, 1500);
                    }
                } catch (Throwable t) {
                }

                myinvalidate(false);
                return true;
            } catch (Throwable t) {
                return true;
            }
        }
    }

}
