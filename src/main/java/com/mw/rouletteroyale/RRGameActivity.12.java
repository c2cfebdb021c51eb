package com.mw.rouletteroyale;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.common.ConnectionResult;
import com.mw.commonutils.MWDeviceGlobals;
import java.util.HashMap;
import java.util.Vector;

import oc.q_2;
import rc.l_2;

import z7.f_2;

public class RRGameActivity extends AbstractMasterActivity implements View.OnClickListener, View.OnTouchListener, f_2.b_2,
        f_2.c_2 {
    public static final int[] red;
    static float MARGIN;
    public static final int[] black;
    public static final int[] fcol;
    public static final int[] scol;

    public static final int[] tcol;
    private f_2 mGoogleApiClient;

    static int X_OFFSET = 0;

    TournamentOverlay tournamentOverlay;

    public int gameType = 0;

    GameRoom gr = null;

    public boolean dimissWithBonus = true;
    public boolean showingNotEnough = false;
    public boolean showingHotDeal = false;

    public static class GameView extends View implements WheelCB {
        /**
         * Index equals the wheel number, so 37 is the number for "00" throughout this class.
         */
        public static final String[] strnum = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13",
                "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30",
                "31", "32", "33", "34", "35", "36", "00"};

        public static final int GAME_VIEW_NORMAL = 0;
        public static final int GAME_VIEW_PAYINGOUT = 1;
        public static final int GAME_VIEW_COINPOPUP = 2;
        public static final int GAME_VIEW_COINPOPDOWN = 3;
        public static final int GAME_VIEW_STATINGOUT = 5;
        public static final int GAME_VIEW_SHOWINGNUM = 6;
        public static final int GAME_VIEW_WAITING_TO_PAY = 7;
        public static final int GAME_VIEW_PRESPIN = 8;
        public static final int GAME_VIEW_WHEEL = 9;
        public int gameViewState = GAME_VIEW_NORMAL;
        public boolean wheelSpinning = false;
        /**
         * Gradient from opaque white at the top to fully transparent at the bottom.
         */
        int colors[] = new int[]{0xFFFFFFFF, 0};
        GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        float endX, endY;
        Bitmap skin = null;
        Bitmap frenchPanel = null;
        Bitmap curve1 = null, curve2 = null;
    }

    public int currBet = 4;
    private boolean tutorial = false;
    /**
     * Only bet types 2 to 5 unlock an achievement, and never in the tutorial.
     */
    public void unlockBetAchievements(BETINFO betinfo) {
        if(tutorial)
            return;
        switch(betinfo.betType) {
            case 2: {
                mRRAchievements.UnlockAchivement(mGoogleApiClient, getResources().getString(R.string.achievement_split_shooter_17x));
            }
            break;
            case 3: {
                mRRAchievements.UnlockAchivement(mGoogleApiClient, getResources().getString(R.string.achievement_street_shooter_11x));
            }
            break;
            case 4: {
                mRRAchievements.UnlockAchivement(mGoogleApiClient, getResources().getString(R.string.achievement_square_shooter_8x));
            }
            break;
            case 5: {
                mRRAchievements.UnlockAchivement(mGoogleApiClient, getResources().getString(R.string.achievement_line_shooter_5x));
            }
            break;
        }
    }

    /**
     * Each call has its own try, so release() still runs when stop() throws in a state that does
     * not allow stopping.
     */
    public void unsetMP(MediaPlayer mp) {
        try {
            mp.stop();
        } catch (Throwable thr) {}
        try {
            mp.release();
        } catch (Throwable thr) {}
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    public long total_bet_amount = 0;
    public long single_total_bet_amount = 0;

    public void dummy(View view) {

    }

    public HashMap<BETINFO, Long> betValues = new HashMap<>();
    /**
     * The three slots are null until assigned elsewhere.
     */
    public Vector<BETINFO>[] playerBets = new Vector[3];
    public Vector<Rect> red_highlights = new Vector<Rect>(48);
    public PlayerBetsView betsView = null;
    public HighlightsView highlightsView = null;
    public void setAnimatingBetValues(BETINFO b) {
    }

    public void panel1setup() {
    }

    public void panel2setup() {
    }

    @Override
    public void updateUIafterQuery() {
        super.updateUIafterQuery();
        setProbValues();
        try {
            // If the config value cannot be read, the label keeps its previous value.
            long chipWrth = MWDeviceGlobals.config.getLong("##s_chipworth_s##");
            chipsWorthLabel.setText(chipWrth);
        } catch (Throwable thr) {

        }
    }

    public void updateXP(boolean init) {
        try {
            // The level shows as a percentage with one decimal; 42.37 becomes "42.4%". In the
            // tutorial and for gameType 2, the level and sp info are hidden instead.
            if (!tutorial && gameType != 2) {
                ((TextView) findViewById(R.id.level_val)).setText(String.format("%.1f%%",
                        ((RRApplication) getApplication()).mLevelManager.get_xp()));
            } else {
                levelInfoInvisible();
                spInfoInvisible();
            }
        } catch (Throwable thr) {
        }
    }

    public void yourDailyBonus(int chips, boolean dguWon) {
        if(tutorial)
            return;
        try {
            // Skipped entirely while the hot deal is open, so the table type never appears over
            // it.
            if( !showingHotDeal ) {
                // A player with no chips and no bets gets the chips dialog instead of the table
                // type. playerBets[0] must already be assigned, since array slots start out null.
                // Any failure is ignored.
                if (chipsWorthLabel.getRealValue() <= 0 && playerBets[0].size() == 0) {
                    showChipsDialog(false);
                    return;
                }
                showTableType();
            }
        } catch (Throwable t1) {

        }
    }

    /**
     * With tryBuying the hot deal is tried first, and the top-up dialog appears only when it
     * returns false.
     */
    public void showChipsDialog(boolean tryBuying) {
        if (tryBuying) {
            // try the hot deal first, fall back to the top-up dialog
            if (!myShowDialog(32768)) {
                myShowDialog(0);
            }
        } else {
            myShowDialog(0);
        }
    }

    /**
     * t decides whether both overlay views redraw after the clear. Passing false leaves them stale
     * until their next invalidate.
     */
    public void clear_red_hglts(boolean t) {
        try {
            red_highlights.clear();
            if(t) {
                if(highlightsView!=null) {
                    highlightsView.myinvalidate();
                }
                if(betsView!=null) {
                    betsView.myinvalidate();
                }
            }
        } catch (Throwable thr) {

        }
    }

    /**
     * Hit test for a tap at (x, y) against a bet cell. Right and bottom are added to left and top,
     * so the Rect holds the cell width and height in those fields. The left and top edges are
     * exclusive and the right and bottom edges inclusive, all after scaling through SCALE_SIZE
     * (true for x, false for y).
     */
    public boolean intersects(Rect intersectWith, float x, float y, boolean add2x, BETINFO bt) {
        float top = intersectWith.top;
        float left = intersectWith.left;
        float addy = intersectWith.bottom;

        // The checks are ordered: 0/37 first, then any num[0] divisible by 3, then the outside bet
        // types. A bet of type 6 to 17 whose num[0] is a multiple of 3 therefore gets only the top
        // extension. num[0] is read before betType, so num must be non-empty.
        if(bt!=null) {
            if(bt.num[0]==0 || bt.num[0]==37) {
                // A straight bet on 0 or 37 grows by MARGIN on the left and top and, through
                // add2x, on the right.
                if(bt.betType==1) {
                    add2x = true;

                    left -= MARGIN;
                    top -= MARGIN;
                } else if(bt.betType==2) {
                    // Only the split with 0 first and 37 second grows to the left.
                    if(bt.num[0]==0 && bt.num[1]==37) {
                        left -= MARGIN;
                    }
                }
            } else if(bt.num[0]%3==0) {
                top -= MARGIN;
            } else if( bt.betType==6 || bt.betType==7 || bt.betType==8 ) {
                left -= MARGIN;
                addy += MARGIN;
                add2x = true;
            } else if( bt.betType==15 ||
                    bt.betType==16 ||
                    bt.betType==17 ||
                    bt.betType==11 ||
                    bt.betType==12 ||
                    bt.betType==13 ||
                    bt.betType==14 ||
                    bt.betType==9 ||
                    bt.betType==10 ) {
                add2x = true;

                left -= MARGIN;
                top -= MARGIN;
                addy += MARGIN;
            }
        }
        return ( x > SCALE_SIZE(X_OFFSET + left, true) &&
                y > SCALE_SIZE(top, false) &&
                x <= SCALE_SIZE(X_OFFSET + intersectWith.left + intersectWith.right + (add2x ? MARGIN : 0), true) &&
                y <= SCALE_SIZE(addy + intersectWith.top , false) );
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void notificationPopupClosed() {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Returns false only when nothing was shown, meaning an already visible "not enough" dialog or
     * an unavailable hot deal, so callers can fall back to another dialog. Ids 1 and 5 show
     * nothing yet return true.
     */
    protected boolean myShowDialog(int id, int ab) {
        if (id == 0) {
            topuptimerdialog(ab);
            return true;
        } else if (id == 1 || id == 5) {
            // nothing is shown for these ids
        } else if (id == 22) {
            final androidx.appcompat.app.b_2 alertDialog = new androidx.appcompat.app.b_2.a_2(RRGameActivity.this).a();

            alertDialog.setTitle("Images are being saved ");
            alertDialog.n("Please wait a while and try again");
            alertDialog.l(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();

                }
            });
            alertDialog.setCancelable(true);

            alertDialog.show();
        }
        else if (id == 24) {
            // Prevents stacking a second copy of this dialog.
            if (showingNotEnough) {
                return false;
            }
            notenoughdialog(ab);
        }
        else if (id == 1024) {
            final androidx.appcompat.app.b_2 alertDialog = new androidx.appcompat.app.b_2.a_2(RRGameActivity.this).a();

            alertDialog.setTitle("New Bets exceed Maximum Bet Amount!");
            alertDialog.n("1.5 Trillion worth of chips is the maximum allowed bet amount.");
            alertDialog.l(DialogInterface.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();

                }
            });
            alertDialog.setCancelable(true);
            alertDialog.show();
        }  else if(id == 2048) {
            ratenowdialog();
        } else if( id == 4096 ) {
            skipTrainingDialog();
        } else if( id == 8192 ) {
            leaveDialog();
        } else if( id == 16384 ) {
            // gr must be set before this id is used, because the title and message read
            // gr.latency.
            final androidx.appcompat.app.b_2 dialog = new androidx.appcompat.app.b_2.a_2(this).a();
            dialog.setTitle(getResources().getString(gr.latency.disconnect ? R.string.inactive_disconnect_title : R.string.disconnect_title));
            dialog.n(getResources().getString(gr.latency.disconnect ? R.string.inactive_disconnect_msg : R.string.disconnect_msg));
            dialog.l(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.generic_ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    double b = 0;
                    String t = "";
                    // Room size and name go into the event only in tournament mode; otherwise it
                    // logs 0 and an empty name.
                    if(RRGameActivity.this.tournamentOverlay!=null) {
                        b = RRGameActivity.this.gr.players.size();
                        t = RRGameActivity.this.gr.name;
                    }
                    q_2.q().z(l_2.j().r("Disconnected")
                            .p(getResources().getString(RRGameActivity.this.gr.latency.disconnect ? R.string.inactive_disconnect_title : R.string.disconnect_title))
                            .s(t).u(b).q());
                    dialog.dismiss();
                }
            });
            // Any dismissal, by button or by cancel, closes the activity.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.setCancelable(true);

            dialog.show();
        } else if(id == 32768) {
            try {
                // False here lets showChipsDialog fall through to the top-up dialog.
                if(RRApplication.inapp_disabled(this))
                    return false;
                MWSkuDetails hotOne = null;
                for(int i=0; i<inAppProductsList.size(); i++) {
                    if( "hot".equals( inAppProductsList.get(i).sku_type )) {
                        hotOne = inAppProductsList.get(i);
                        break;
                    }

                }
                MWSkuDetails best = null;
                // This loop has no break, so the last product matching the offer pack wins. That
                // offer takes precedence over the first "hot" product found above.
                for(MWSkuDetails sd:inAppProductsList) {
                    if(sd.getSku().equals( RRApplication.getOfferPackTemp(this) ))
                        best = sd;

                }
                MWSkuDetails selectedProd = null;
                if( best!=null ) {
                    selectedProd = best;
                    q_2.q().z(l_2.j().r("HotDeal").p("showing_with_offer").q());
                } else if(hotOne!=null) {
                    selectedProd = hotOne;
                    q_2.q().z(l_2.j().r("HotDeal").p("showing_with_regular_hot").q());
                }
                if( selectedProd==null ) {
                    return false;
                }
                // Checked only after a product is found. A repeat request while the deal is open
                // returns true without opening a second dialog.
                if(showingHotDeal) {
                    return true;
                }
                // Default outcome: closing the deal opens the top-up dialog. The purchase and
                // more-deals buttons clear this flag before dismissing, because the dismiss
                // listener reads it.
                dimissWithBonus = true;

                final androidx.appcompat.app.b_2 alert = new androidx.appcompat.app.b_2.a_2(this).a();
                LayoutInflater li = LayoutInflater.from(this);
                View view1 = li.inflate(R.layout.hotdealview, null);
                alert.o(view1);
                alert.setTitle("HOT DEAL!");
                TextView chipVal = view1.findViewById(R.id.buy_info_view);
                TextView chipStrClass = view1.findViewById(R.id.chip_value);
                TextView vipBonus = view1.findViewById(R.id.vip_bonus);

                chipVal.setText(AppUtils.fromHtml("Grab Now for <b><span style='color:#009129;   '><u><big><tt>"+
                        selectedProd.getSkuDetails().a().a()+"</tt></big></u></span></b> only.") );
                chipStrClass.setText(AppUtils.fromHtml("<b>"+selectedProd.title+"</b>") );
                vipBonus.setText(AppUtils.fromHtml("<b>"+selectedProd.getVip()+"</b>"));

                alert.l(DialogInterface.BUTTON_NEUTRAL,
                        "CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                dialog.dismiss();
                            }
                        });
                alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(dimissWithBonus) {
                            myShowDialog(0);
                        }
                        // Reset here and in the catch block; otherwise every later hot deal
                        // request would be swallowed by the check above.
                        showingHotDeal = false;
                    }
                });
                alert.l(DialogInterface.BUTTON_NEGATIVE,
                        "MORE DEALS",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                q_2.q().z(l_2.j().r("BuyChips")
                                        .p("buy_chips_from_more_deals")
                                        .q());
                                Intent i = new Intent( RRGameActivity.this, PurchaseActivity.class);
                                i.putExtra("BEST_DEAL", false);
                                i.putExtra("ACCESS_PATH", 1);
                                startActivity(i);
                                // Must come before dismiss(), or the listener would also open the
                                // top-up dialog over the purchase screen.
                                dimissWithBonus = false;
                                dialog.dismiss();
                            }
                        });
                final MWSkuDetails finalSelectedProd = selectedProd;
                alert.l(DialogInterface.BUTTON_POSITIVE,
                        "PURCHASE",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                q_2.q().z(l_2.j().r("BuyChips").p("hot_deal").q());
                                // offer packs carry an "_f" or "_r" suffix
                                if(finalSelectedProd.getSku().endsWith("_f") || finalSelectedProd.getSku().endsWith("_r")) {
                                    q_2.q().z(l_2.j().r("BuyChipsOffer")
                                            .p("Start Purchase")
                                            .s(finalSelectedProd.abbr)
                                            .u( finalSelectedProd.bestDeal() ? 1d : 0d )
                                            .q());
                                } else {
                                    q_2.q().z(l_2.j().r("BuyChips")
                                            .p("Start Purchase")
                                            .s(finalSelectedProd.abbr)
                                            .u( finalSelectedProd.bestDeal() ? 1d : 0d )
                                            .q());
                                }
                                Intent i = new Intent( RRGameActivity.this, PurchaseActivity.class);
                                i.putExtra("BEST_DEAL", true);
                                i.putExtra("ACCESS_PATH", 1);
                                i.putExtra("BEST_DEAL_SKU", finalSelectedProd.getSku());
                                startActivity(i);
                                dimissWithBonus = false;
                                dialog.dismiss();
                            }
                        });

                // The back key cannot close the deal, so it ends only through one of the three
                // buttons.
                alert.setCancelable(false);
                // Set before show() so a reentrant call sees the dialog as open.
                showingHotDeal = true;
                alert.show();
                return true;
            } catch (Throwable thr) {
                showingHotDeal = false;
                return false;
            }
        }
        return true;
    }

    /**
     * Returns only the winnings multiple of the stake pval, or 0 when the bet loses; the stake
     * itself is never added back here. A winning 100-chip straight bet returns 3500. Every win
     * also logs an analytics event with the multiplier label and the stake.
     */
    public long payout(int num,BETINFO betinfo,long pval) {
        switch(betinfo.betType) {
            case 1: {
                if(betinfo.num[0]==num) {
                    q_2.q()
                            .z( l_2.j().r("MyActivity")
                                    .p("payout")
                                    .s("35x")
                                    .u((double)pval)
                                    .q());
                    // Straight bet on one number pays 35x.
                    return 35L*pval;
                }
            }
            break;
            // Types 2 to 5 and 18 read the first 2, 3, 4, 6 and 5 entries of betinfo.num, so num
            // must hold at least that many numbers.
            case 2: {
                for(int i=0; i<2; i++) {
                    if(betinfo.num[i]==num) {
                        q_2.q().z( l_2.j().r("MyActivity")
                                .p("payout")
                                .s("17x")
                                .u((double)pval)
                                .q());
                        return 17L*pval;
                    }
                }
            }
            break;
            case 3: {
                for(int i=0; i<3; i++) {
                    if(betinfo.num[i]==num) {
                        q_2.q().z( l_2.j().r("MyActivity")
                                .p("payout")
                                .s("11x")
                                .u((double)pval)
                                .q());
                        return 11L*pval;
                    }
                }
            }
            break;
            case 4: {
                for(int i=0; i<4; i++) {
                    if(betinfo.num[i]==num) {
                        q_2.q().z( l_2.j().r("MyActivity")
                                .p("payout")
                                .s("8x")
                                .u((double)pval)
                                .q());
                        return 8L*pval;
                    }
                }
            }
            break;
            case 5: {
                for(int i=0; i<6; i++) {
                    if(betinfo.num[i]==num) {
                        q_2.q().z( l_2.j().r("MyActivity")
                                .p("payout")
                                .s("5x")
                                .u((double)pval)
                                .q());
                        return 5L*pval;
                    }
                }
            }
            break;
            // Types 6 to 8 cover 1-12, 13-24 and 25-36, so 0 and 37 never win them.
            case 6: {
                if(num>=1 && num<=12) {
                    q_2.q().z( l_2.j().r("MyActivity")
                            .p("payout")
                            .s("2x")
                            .u((double)pval)
                            .q());
                    return pval*2L;
                }
            }
            break;
            case 7: {
                if(num>=13 && num<=24) {
                    q_2.q().z( l_2.j().r("MyActivity")
                            .p("payout")
                            .s("2x")
                            .u((double)pval)
                            .q());
                    return pval*2L;
                }
            }
            break;
            case 8: {
                if(num>=25 && num<=36) {
                    q_2.q().z( l_2.j().r("MyActivity")
                            .p("payout")
                            .s("2x")
                            .u((double)pval)
                            .q());
                    return pval*2L;
                }
            }
            break;
            case 9: {
                for(int i=0; i<red.length; i++) {
                    if(num==red[i]) {
                        q_2.q().z( l_2.j().r("MyActivity")
                                .p("payout")
                                .s("1x")
                                .u((double)pval)
                                .q());
                        return pval;
                    }
                }
            }
            break;
            case 10: {
                for(int i=0; i<black.length; i++) {
                    if(num==black[i]) {
                        q_2.q().z( l_2.j().r("MyActivity")
                                .p("payout")
                                .s("1x")
                                .u((double)pval)
                                .q());
                        return pval;
                    }
                }
            }
            break;
            case 11: {
                if(num>=1 && num<=18) {
                    q_2.q().z( l_2.j().r("MyActivity")
                            .p("payout")
                            .s("1x")
                            .u((double)pval)
                            .q());
                    return pval;
                }
            }
            break;
            case 12: {
                if(num>=19 && num<=36) {
                    q_2.q().z( l_2.j().r("MyActivity")
                            .p("payout")
                            .s("1x")
                            .u((double)pval)
                            .q());
                    return pval;
                }
            }
            break;
            // Even excludes 0 explicitly. 37 already fails the num%2==0 test, so it loses too.
            case 13: {
                if(num!=0 && num%2==0) {
                    q_2.q().z( l_2.j().r("MyActivity")
                            .p("payout")
                            .s("1x")
                            .u((double)pval)
                            .q());
                    return pval;
                }
            }
            break;
            case 14: {
                // 37 stands for "00"
                if(num!=37 && num%2==1) {
                    q_2.q().z( l_2.j().r("MyActivity")
                            .p("payout")
                            .s("1x")
                            .u((double)pval)
                            .q());
                    return pval;
                }
            }
            break;
            case 15: {
                for(int i=0; i<fcol.length; i++) {
                    if(num==fcol[i]) {
                        q_2.q().z( l_2.j().r("MyActivity")
                                .p("payout")
                                .s("2x")
                                .u((double)pval)
                                .q());
                        return pval*2L;
                    }
                }
            }
            break;
            case 16: {
                for(int i=0; i<scol.length; i++) {
                    if(num==scol[i]) {
                        q_2.q().z( l_2.j().r("MyActivity")
                                .p("payout")
                                .s("2x")
                                .u((double)pval)
                                .q());
                        return pval*2L;
                    }
                }
            }
            break;
            case 17: {
                for(int i=0; i<tcol.length; i++) {
                    if(num==tcol[i]) {
                        q_2.q().z( l_2.j().r("MyActivity")
                                .p("payout")
                                .s("2x")
                                .u((double)pval)
                                .q());
                        return pval*2L;
                    }
                }
            }
            break;
            case 18: {
                for(int i=0; i<5; i++) {
                    if(betinfo.num[i]==num) {
                        q_2.q().z( l_2.j().r("MyActivity")
                                .p("payout")
                                .s("6x")
                                .u((double)pval)
                                .q());
                        return 6L*pval;
                    }
                }
            }
            break;
        }
        return 0;
    }

    /**
     * val replaces the bet's previous amount, and only the difference is charged. If a bet rises
     * from 50 to 80, the player loses 30 chips and total_bet_amount rises by 30. Lowering it
     * refunds the difference.
     */
    public void putBetValues(BETINFO b,Long val,boolean clear) {
        if(!clear) {
            if(tournamentOverlay!=null) {
                Long prevval = betValues.containsKey(b)?betValues.get(b):0;
                gr.me.incrChips(-(val-prevval));
                total_bet_amount += val-prevval;
                // lastChip is -1 whenever no chips are on the table, otherwise the current chip
                // denomination.
                if(total_bet_amount>0) {
                    gr.me.lastChip = currBet;
                } else {
                    gr.me.lastChip = -1;
                }
            } else {
                Long prevval = betValues.containsKey(b)?betValues.get(b):0;
                single_total_bet_amount += val-prevval;
            }
            betValues.put(b, val);
        } else {
            if(tournamentOverlay!=null) {
                gr.me.incrChips(total_bet_amount);
                gr.me.lastChip = -1;
                total_bet_amount = 0;
            }
            single_total_bet_amount = 0;
        }
        // The tournament summary is updated on both paths. A failure to refresh the first list row
        // is ignored.
        if(tournamentOverlay!=null) {
            tournamentOverlay.updateBetSummary(b, val, clear, chipsWorthLabel.getRealValue());
            try {
                tournamentOverlay.mAdapter.notifyItemChanged(0);
            } catch(Throwable thr) {

            }
        }
    }

    // inserts thousands separators into the digits and prefixes '-' for negative values
    static public String insertCommas(StringBuilder numbr,long n) {
        // numbr must hold digits only, with no sign; n is used only to decide the sign. "1234567"
        // becomes "1,234,567". "123456" gets one comma at index 3 and then stops at index 0, so no
        // leading comma appears. n=-1234 with "1234" gives "-1,234".
        int index = numbr.length()-3;
        while( index>0 ) {
            if(index>0) {
                numbr.insert(index, ',');
            }
            index -= 3;

        }
        if(n<0) {
            numbr.insert(0, '-');
        }
        return numbr.toString();
    }

    public void onAccelerationChanged(float x, float y, float z) {

    }

    public void onShake(float force) {

    }

    public int getAdNum() {
        return 1;
    }

    public AnimatedIntTextLabel chipsWorthLabel = null;

    RelativeLayout layout = null;
}
