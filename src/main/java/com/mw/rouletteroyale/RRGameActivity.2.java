package com.mw.rouletteroyale;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.utils.TutorialManager;
import com.mw.snowplowanalytics.SnowplowTracker;
import java.util.Calendar;
import java.util.Vector;

import oc.q_2;
import org.json.JSONException;
import rc.l_2;

import z7.f_2;

public class RRGameActivity extends AbstractMasterActivity implements View.OnClickListener, View.OnTouchListener, f_2.b_2, f_2.c_2 {
    /**
     * Overwritten by topuptimerdialog and notenoughdialog each time they run.
     */
    public static int sharePath; // 1 for Topup Timer and 2 for Not Enough chips

    //-----------------------------------
    static StringBuilder betBuilder=new StringBuilder();

    public static int not_enough_count= 0;
    public static int bankrupt_count= 0;

    /**
     * Falls back to 60000 ms (60 s) when the config, either nested object or the key is missing.
     */
    public static long get_inactive_spin_timeout() {
        try {
            return MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").getLong("inactive_spin_timeout");
        } catch (Throwable ta) {
            return 60000;
        }
    }

    /**
     * Formats the absolute value and passes val on so its sign can be handled. If anything throws,
     * the plain digits are returned.
     */
    public static String insertCommas(long val) {
        try {
            // betBuilder is a shared static, so it must be emptied before each use.
            betBuilder.delete(0, betBuilder.length());
            betBuilder.append(Math.abs(val));
            return insertCommas(betBuilder, val);
        } catch (Throwable ta) {
        }
        return val + "";
    }

    public static long todayScore = 0;

    public static void setTodaysScore() {
        try {
            RRGlobalData.config.put("#s_lpsc_s#", todayScore);
        } catch (JSONException jse) {
            jse.printStackTrace();
        }
    }

    /**
     * Resets todayScore unless the stored day key matches today. Any failure leaves todayScore at
     * 0.
     */
    public static void initTodaysScore() {
        try {
            todayScore = 0;
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so January gives 0. The key only has to match itself
            // within the same day.
            String todaydate = cal.get(Calendar.DATE) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.YEAR);
            try {
                // If the stored day key is missing, the JSONException leaves todayScore at 0.
                if (!RRGlobalData.config.getString("#s_lpd_s#").equals(todaydate))
                    todayScore = 0;
                else
                    todayScore = RRGlobalData.config.getLong("#s_lpsc_s#");
            } catch (JSONException jse) {
                jse.printStackTrace();
            }

            // The score is written before the day key is updated, so a new day stores 0 under the
            // new key.
            setTodaysScore();

            try {
                RRGlobalData.config.put("#s_lpd_s#", todaydate);
            } catch (JSONException jse) {
                jse.printStackTrace();
            }
            // Set even when the config lookups above failed.
            MWActivity.playStartDay = todaydate;
        } catch (Exception e) {
        }
    }

    //-------------------------------------------------

    public static final int[] red;
    /**
     * Linear scan of the red table. Any number not listed, such as 0, returns false.
     */
    public static boolean isRed(int n) {
        for (int i = 0; i < red.length; i++) {
            if (n == red[i])
                return true;
        }
        return false;
    }

    /**
     * Starts with "&" so it can be appended to an existing query string.
     */
    public static String ldbd_other_data() {
        return "&invite_coupon=" + ShareActivity.getInviteCouponState()
                + "&promotion_coupon=" + ShareActivity.getPromotionCouponState()
                + "&defer=" + getAdDeferValue()
                + "&unlock=" + getUnlockDeferValue()
                + "&gems=" + getGemsValue()
                + "&diamonds=" + AbstractMasterActivity.getDiamondsValue()
                + "&shopscores=1";
    }

    public int gameType = 0;
    GameRoom gr = null;
    private TutorialManager tutorialManager = new TutorialManager(this);
    public boolean showingNotEnough = false;

    boolean american = false;
    public RRButton betBut = null;
    private boolean tutorial = false;
    private boolean forceConsentCheck = false;
    public Vector<BETINFO>[] playerBets = new Vector[3];
    RelativeLayout layout = null;
    androidx.appcompat.app.b_2 cashoutdl = null;

    /**
     * True when the unlock deferral time lies more than the fixed threshold (in ms) past now, or
     * when diamonds exceed 100000.
     */
    public static boolean unLocked() {
        return getUnlockDeferValue() - System.currentTimeMillis() > 1039228928L
                || AbstractMasterActivity.getDiamondsValue() > 100000L;
    }

    public void AmericanR(View view) {
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("american", "1");
            editor.commit();
        } catch (Exception e) {
        }
        // prev is captured before the preference is reread, so resetTableType runs only on a real
        // change.
        boolean prev = american;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean val = true;
            try {
                // A stored "1" gives true and "0" gives false. A value that cannot be parsed keeps
                // the default of true.
                val = Integer.parseInt(prefs.getString("american", "0")) != 0;
            } catch (Exception e) {
            }
            american = val;
        } catch (Exception e) {
        }
        try {
            // Records that the player has made a table choice.
            RRGlobalData.config.put("###_TABLETYPECHOSEN_###", true);
        } catch (Exception e) {

        }
        if (prev != american && gView != null)
            gView.resetTableType();
        if (gView != null)
            gView.myinvalidate(true);


        q_2.q().z(l_2.j().r("TableType").p("american_selected").q());
        removeLayoutDialog();
    }

    public void EuropeanR(View view) {
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("american", "0");
            editor.commit();

        } catch (Exception e) {
        }
        boolean prev = american;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean val = true;
            try {
                // The same readback as AmericanR. Only an unparseable value would leave this at
                // true.
                val = Integer.parseInt(prefs.getString("american", "0")) != 0;
            } catch (Exception e) {
            }
            american = val;
        } catch (Exception e) {
        }
        try {
            RRGlobalData.config.put("###_TABLETYPECHOSEN_###", true);
        } catch (Exception e) {

        }
        if (prev != american && gView != null)
            gView.resetTableType();
        if (gView != null)
            gView.myinvalidate(true);


        q_2.q().z(l_2.j().r("TableType").p("european_selected").q());
        removeLayoutDialog();
    }

    //------------------------------------------------------------------------------------

    private int bonus_timer_at = get_Curr_Bonus_timer();
    private int bonusCount = 0;

    //----------------------------------------------------
    //============================================

    TournamentOverlay tournamentOverlay;
    RelativeLayout levelUpParent;

    private void leaveDialog() {
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this, R.style.Theme_Mw_AppCompat_Dialog);
        builder.d(true);
        LayoutInflater factory = getLayoutInflater();

        final View dlgview = factory.inflate(R.layout.dialog_bullet_list, null);
        builder.s(dlgview);

        final TextView title = (TextView) factory.inflate(R.layout.dialog_title_red, null);
        title.setText(getResources().getString(gameType == 2 ? R.string.tourn_quit_title : R.string.quit_title));
        builder.e(title);

        TextView msg = (TextView) dlgview.findViewById(R.id.dialogAttentionMsg);
        msg.setText(getResources().getString(gameType == 2 ? R.string.tourn_quit_msg : R.string.quit_msg));

        View blp = dlgview.findViewById(R.id.dialogBulletListLayout);
        if (blp != null)
            blp.setVisibility(View.GONE);

        View cbut = dlgview.findViewById(R.id.dialogCustomButton);
        if (cbut != null)
            cbut.setVisibility(View.GONE);

        builder.o(getString(R.string.dialog_yes), (dialog, which) -> {
            String tournamentName ="";
            double playersCount = 0.0;
            // Tournament name and player count are only reported when the tournament overlay
            // exists. Otherwise "" and 0 are sent.
            if(tournamentOverlay != null) {
                playersCount = gr.players.size();
                tournamentName = gr.name;
            }
            // Both values are read before finish(), and the event is still sent afterwards.
            finish();
            q_2.q().z(l_2.j().r("Quit").p("Leave Game").s(tournamentName).u(playersCount).q());


            dialog.dismiss();
        });
        builder.j(getString(R.string.dialog_no), (dialog, which) ->{
            String tournamentName ="";
            double playersCount = 0.0;
            if(tournamentOverlay != null) {
                playersCount = gr.players.size();
                tournamentName = gr.name;
            }
            q_2.q().z(l_2.j().r("Quit").p("Cancel Leave").s(tournamentName).u(playersCount).q());
            dialog.dismiss();
        });

        Dialog dl = builder.a();
        dl.setCanceledOnTouchOutside(true);
        dl.show();

        if (dl.getWindow() != null) {
            dl.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
        }
    }

    private void notenoughdialog(int notenough) {
        sharePath = 2;
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this, R.style.Theme_Mw_AppCompat_Dialog);
        builder.d(true);
        LayoutInflater factory = getLayoutInflater();
        final View dlgview = factory.inflate(R.layout.dialog_bullet_list, null);
        builder.s(dlgview);
        final TextView title = (TextView) factory.inflate(R.layout.dialog_title_red, null);
        title.setText(getResources().getString(R.string.not_enough_title));
        builder.e(title);
        final Button b = (Button) dlgview.findViewById(R.id.dialogCustomButton);
        TextView msg = (TextView) dlgview.findViewById(R.id.dialogAttentionMsg);
        if (gameType == 2) {
            // notenough == 1 drops the lower-bet hint. gameType 2 shows no top-up text and hides
            // the get-chips button.
            msg.setText((chipsWorthLabel.getRealValue() > 0 && notenough != 1 ? getResources().getString(R.string.not_enough_lower_bet) : "") + getResources().getString(R.string.not_enough_desc));
            if (b != null)
                b.setVisibility(View.GONE);
        } else
            msg.setText((chipsWorthLabel.getRealValue() > 0 && notenough != 1 ? getResources().getString(R.string.not_enough_lower_bet) : "") + getResources().getString(R.string.not_enough_desc) + "\n\n" + getResources().getString(R.string.not_enough_topup) + " " + getMultReplenishValue((RRApplication) getApplication()) + " " + getResources().getString(R.string.not_enough_bankrupt));
        View blp = dlgview.findViewById(R.id.dialogBulletListLayout);
        if (blp != null)
            blp.setVisibility(View.GONE);

        builder.o(getString(R.string.dialog_ok), (dialog, which) -> {
            dialog.dismiss();
        });
        // The dismiss listener always clears showingNotEnough. Unless notenough is 1, it also taps
        // betBut for the player when no bets remain.
        builder.m(dlg -> {
            showingNotEnough = false;
            if (notenough != 1) {
                try {
                    // If playerBets[0] is null, the Throwable catch absorbs the failure and
                    // nothing is tapped.
                    if (playerBets[0].size() <= 0) //we ran out of chips
                        onClick(betBut);
                } catch (Throwable e) {
                }
            }
        });

        Dialog dl = builder.a();
        dl.setCanceledOnTouchOutside(true);
        ((RRApplication) getApplication()).trackEvent(RRGameActivity.class.getSimpleName(), "NotEnoughChips", "", "", ++not_enough_count);
        // Set before show() so the flag is already true while the dialog is visible.
        showingNotEnough = true;
        dl.show();
        if (b != null) {
            // Tag "1" marks this get-chips button. The top-up dialog tags its own with "0".
            b.setTag("1");
            b.setText(getString(R.string.getchips_action));
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dl.dismiss();
                    } catch (Throwable e) {
                    }
                    getchips_but(v);
                }
            });
        }
        if (RRApplication.inapp_disabled(this) && b != null)
            b.setVisibility(View.GONE);
        if (dl.getWindow() != null) {
            dl.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
        }
        //-----------------------
    }

    private void ratenowdialog() {
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this, R.style.Theme_Mw_AppCompat_Dialog);
        builder.d(true);
        LayoutInflater factory = getLayoutInflater();
        final View dlgview = factory.inflate(R.layout.dialog_bullet_list, null);
        builder.s(dlgview);
        final TextView title = (TextView) factory.inflate(R.layout.dialog_title_red, null);
        title.setText(getResources().getString(R.string.rate_title));
        builder.e(title);
        TextView msg = (TextView) dlgview.findViewById(R.id.dialogAttentionMsg);
        msg.setText(getResources().getString(R.string.rate_desc));
        View blp = dlgview.findViewById(R.id.dialogBulletListLayout);
        if (blp != null)
            blp.setVisibility(View.GONE);
        View cbut = dlgview.findViewById(R.id.dialogCustomButton);
        if (cbut != null)
            cbut.setVisibility(View.GONE);

        builder.o(getString(R.string.dialog_ratenow), (dialog, which) -> {
            // Pushes the last interstitial time one minute (60000 ms) later.
            setLastInter(getLastInter() + (long) 1 * 60 * 1000);

            try {
                // Persists that the rate button was pressed.
                MWDeviceGlobals.config.put("##mwrr_RATED_GOOGLEPLAY##", true);
            } catch (Exception e2) {
            }
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.mw.rouletteroyale&showAllReviews=true");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // Session checking is suspended before leaving the app for the store page.
            SnowplowTracker.suspendSessionChecking();
            startActivity(goToMarket);
            dialog.dismiss();
        });
        builder.j(getString(R.string.dialog_asklater), (dialog, which) -> {
            dialog.dismiss();
        });
        androidx.appcompat.app.b_2 dl = builder.a();
        dl.m(R.drawable.star_icon);
        dl.setCanceledOnTouchOutside(true);
        dl.show();

        if (dl.getWindow() != null)
            dl.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
    }

    /**
     * Returns the scale that was applied, or 1.0 when no zoom happened or gv is null. A missing
     * preference counts as scaling enabled.
     */
    public static float scaleCanvas(Canvas canvas, View view, GameView gv) {
        float scale = 1.0f;
        if (gv != null) {
            boolean scaleEnabled = true;
            try {
                scaleEnabled = PreferenceManager.getDefaultSharedPreferences(gv.ga).getBoolean("scaleKey", true);
            } catch (Exception e) {
            }
            boolean dragging = gv.dragging;
            // zoom in while dragging over the table grid
            if (dragging && scaleEnabled && gv.currGridX == 1 && gv.currGridY == 0 && gv.scaleanim.tag == 1) {
                // Animation values are offsets added to 1.0, so a value of 0.3 draws at 1.3 times
                // size.
                scale = gv.scaleanim.getNextValue() + 1.0f;
                if (!gv.scaleanim.finished()) {
                    // Redraw only when drawing the game view itself; this keeps the animation
                    // producing frames until it finishes.
                    if (gv == view)
                        gv.allinvalidate();
                } else
                    scale = gv.scaleanim.end + 1.0f;
                canvas.scale(scale, scale, gv.endX, gv.endY);
                return scale;
            }
            // zoom back out once dragging stopped
            if (!dragging && scaleEnabled && gv.currGridX == 1 && gv.currGridY == 0) {
                float downScale = gv.scaledownanim.getNextValue() + 1.0f;
                // Clearing the tag means the next drag must re-arm scaleanim before zooming in
                // again.
                gv.scaleanim.tag = 0;
                if (!gv.scaledownanim.finished()) {
                    if (gv == view)
                        gv.allinvalidate();
                    // After the scale-down finishes, scale stays 1.0 and the canvas is left at its
                    // normal size.
                    scale = downScale;
                }
                canvas.scale(scale, scale, gv.endX, gv.endY);
            }
        }
        return scale;
    }


    public GameView gView = null;

    private void skipTrainingDialog() {
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this, R.style.Theme_Mw_AppCompat_Dialog);
        builder.d(true);
        LayoutInflater factory = getLayoutInflater();
        final View dlgview = factory.inflate(R.layout.dialog_bullet_list, null);
        builder.s(dlgview);
        final TextView title = (TextView) factory.inflate(R.layout.dialog_title_red, null);
        title.setText(getResources().getString(R.string.skip_training));
        builder.e(title);
        TextView msg = (TextView) dlgview.findViewById(R.id.dialogAttentionMsg);
        msg.setText(getResources().getString(R.string.skip_training_desc));
        View blp = dlgview.findViewById(R.id.dialogBulletListLayout);
        if (blp != null)
            blp.setVisibility(View.GONE);
        View cbut = dlgview.findViewById(R.id.dialogCustomButton);
        if (cbut != null)
            cbut.setVisibility(View.GONE);
        builder.o(getString(R.string.dialog_yes), (dialog, which) -> {
            if (tutorial && tutorialManager != null) {
             tutorialManager.skipTutorial();
            }
            dialog.dismiss();
        });
        builder.j(getString(R.string.dialog_no), (dialog, which) -> {
            dialog.dismiss();
        });
        Dialog dl = builder.a();
        dl.setCanceledOnTouchOutside(true);
        dl.show();

        if (dl.getWindow() != null)
            dl.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
    }

    com.plattysoft.leonids.c_2 winPs = null;

    /**
     * The particle system is built once and reused. If building it fails, nothing is emitted.
     */
    private void startLevelUpPS(View view) {
        try {
            if (winPs == null) {
                winPs = new com.plattysoft.leonids.c_2(this, 100, R.drawable.star, 1000L);
                winPs.s(0.1f, 0.6f);
                winPs.t(0.07f, 0.16f, 0, 360, -1L);
                winPs.r(90.0f, 180.0f);
                winPs.p(100L, new AccelerateInterpolator());
            }
        } catch (Throwable t) {
            return;
        }
        try {
            winPs.j(view.findViewById(R.id.star_image), 40, 600);
        } catch (Throwable t) {
        }
    }

    private void topuptimerdialog(int type) {
        // sharePath is set before the gameType 2 early return, so it changes even when no dialog
        // is shown.
        sharePath = 1;
        if (gameType == 2)
            return;
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this, R.style.Theme_Mw_AppCompat_Dialog);
        // Not cancelable here, and setCancelable(false) again before show, so only the buttons or
        // the animation listener can close this dialog.
        builder.d(false);
        LayoutInflater factory = getLayoutInflater();
        final View dlgview = factory.inflate(R.layout.dialog_topup_timer, null);
        builder.s(dlgview);
        final TextView title = (TextView) factory.inflate(R.layout.dialog_title_red, null);
        title.setText("                      " + getResources().getString(R.string.topup_bonus)
                + "                      ");
        builder.e(title);
        bonus_timer_at = get_Curr_Bonus_timer();
        final Button b = (Button) dlgview.findViewById(R.id.dialogCustomButton);
        View timerView = dlgview.findViewById(R.id.bonus_timer_view);
        if (timerView != null)
            timerView.setVisibility(View.VISIBLE);
        TextView msg = (TextView) dlgview.findViewById(R.id.dialogAttentionMsg);
        msg.setText(getString(R.string.topupin));
        View blp = dlgview.findViewById(R.id.dialogBulletListLayout);
        if (blp != null)
            blp.setVisibility(View.GONE);

        androidx.appcompat.app.b_2 dl = builder.a();
        ((RRApplication) getApplication()).trackEvent("RRGameActivity", "Bankrupt", "", "", ++bankrupt_count);
        if (b != null) {
            b.setTag("0");
            b.setText(getString(R.string.getchips_action));
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dl.dismiss();
                    } catch (Throwable e) {
                    }
                    getchips_but(v);
                }
            });
        }
        if (RRApplication.inapp_disabled(this) && b != null)
            b.setVisibility(View.GONE);

        final Button adBut = (Button) dlgview.findViewById(R.id.dialogViewAd);
        if (adBut != null) {
            // This event fires whenever the ad button exists in the layout, even if it is hidden
            // further down because no rewarded video is loaded.
            q_2.q().z(l_2.j().r("AdForChips").p("showing_button_ad_for_chips").q());
            adBut.setTag("1");
            adBut.setText(getString(R.string.view_ad_for_chips));
            adBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The reward is granted before the video is shown: 1000 chips are set at
                        // once and cash is zeroed, whether or not the video later plays to the
                        // end.
                        chipsWorthLabel.setText(1000L);
                        // The room player's chip count is only kept in step when the tournament
                        // overlay exists.
                        if (tournamentOverlay != null)
                            gr.me.incrChips(1000L);
                        cashWorthLabel.setText(0L);
                        gView.allinvalidate();
                        resetBetChip();
                        // Records now as the last interstitial time and persists it, as the rate
                        // button does with its own offset.
                        adMgr.lastInterstitialTime = System.currentTimeMillis();
                        setLastInter(adMgr.lastInterstitialTime);
                        rewardedVideo.showRewardedVideo();
                        q_2.q().z(l_2.j().r("AdForChips").p("ad_for_chips_clicked").q());
                        dl.dismiss();
                    } catch (Throwable e) {
                    }
                }
            });
        }
        if (!rewardedVideo.isRewardedVideoLoaded() && adBut != null)
            adBut.setVisibility(View.GONE);

        if (dl.getWindow() != null)
            dl.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);

        // Kept in cashoutdl so this top-up dialog can be reached after the method returns.
        cashoutdl = dl;
        if (RRApplication.inapp_disabled(this) && adMgr != null && levelUpParent.getVisibility() != View.VISIBLE)
            forceConsentCheck = true;
        dl.setCancelable(false);
        dl.show();
        // bonusCount counts how many times this dialog has been shown.
        bonusCount++;
        setAndScaleAnimateBonusTimerTextView(new TopupAnimListener(dl), dl);
    }


    public AnimatedIntTextLabel chipsWorthLabel = null;
    public AnimatedIntTextLabel cashWorthLabel = null;

    /**
     * Only acts on API 19 and above when immersive is true. Passing false does not restore the
     * system bars.
     */
    private void immersiveMode(boolean immersive) {
        try {
            if (MWDeviceGlobals.isApi19andAbove() && immersive)
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN |       // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Throwable t) {
        }
    }

    RewardedVideo rewardedVideo = null;

    //=====================

}
