package com.mw.rouletteroyale;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.utils.LiveOnlineCustomAdapter;

import oc.Analytics;
import org.json.JSONException;
import rc.EventBuilder;

import z7.GameCallbacks;

public class RRGameActivity extends AbstractMasterActivity
        implements GameCallbacks.StateListener, GameCallbacks.ResultListener,
        View.OnClickListener, View.OnTouchListener {

    // 0, 1 or 2; 2 is the tournament game
    public int  gameType            = 0;
    public long tournament_chips    = 0L;
    public AnimatedIntTextLabel chipsWorthLabel   = null;
    public AnimatedIntTextLabel gemWorthLabel     = null;
    public AnimatedIntTextLabel cashWorthLabel    = null;
    public AnimatedIntTextLabel highestEverWorthLabel = null;

    TournamentOverlay tournamentOverlay;

    public View adSpinnerRelLayout = null;
    public RRButton buychipsBut = null;
    public GameView gView = null;
    RelativeLayout layout = null;

    protected boolean myShowDialog(int dialogId) {
        return myShowDialog(dialogId, 0);
    }

    public boolean intersects(Rect r, float x, float y, BETINFO extraInfo) {
        return intersects(r, x, y, false, extraInfo);
    }

    public void inviteFriend(String tag) {
        LiveOnlineCustomAdapter.inviteFriend(this, tag);
        Analytics.q().z(EventBuilder.j().r("MyActivity").p("share_table_code").s(tag).u(1.0).q());
    }

    public boolean isAdPurchased() {
        // True while the ad-defer time is still later than now, or once the diamond count is
        // strictly above the unlocking threshold; equal counts do not qualify.
        return (System.currentTimeMillis() - getAdDeferValue()) < 0L
                || getDiamondsValue() > get_diamond_unlocking();
    }

    public boolean isAdSpinnerOn() {
        return ((adSpinnerRelLayout != null)
                && (adSpinnerRelLayout.getVisibility() == View.VISIBLE));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public final boolean isDrawingNotRequired() {
        // Requires gView to be non-null, since it is read without a check. True only at grid
        // position (0, 1), and never while gameViewState is 7 or 1.
        return ((gView.currGridX == 0) && (gView.currGridY == 1))
                && (gView.gameViewState != 7)
                && (gView.gameViewState != 1);
    }

    public boolean isGameReadyForMsgs() {
        // Only states 0, 8 and 2 accept messages, and only while the wheel is not spinning.
        boolean gameReady = (gView != null)
                && ((gView.gameViewState == 0)
                || (gView.gameViewState == 8)
                || (gView.gameViewState == 2))
                && !gView.whl.isSpinning();
        // In a tournament, the game also stops accepting messages once the tournament has ended.
        if (gameReady && tournamentOverlay != null) {
            return !tournamentOverlay.tournamentEnd;
        }
        return gameReady;
    }

    public void layoutSubViews() {
        // Each game type places the buy-chips button differently; type 1 offsets from a 230-wide
        // centred span by 3, and type 2 hides it.
        if (gameType == 0) {
            buychipsBut.setAttrs(REV_SCALE_SIZE(MWDeviceGlobals.getWidth() / 2
                    - SCALE_SIZE(32, true) / 2.0F, true), 0, 32, 24);
        } else if (gameType == 1) {
            buychipsBut.setAttrs(REV_SCALE_SIZE(MWDeviceGlobals.getWidth() / 2
                    - SCALE_SIZE(230, true) / 2.0F
                    + SCALE_SIZE(3, true), true), 0, 64, 24);
        } else if (gameType == 2) {
            buychipsBut.setVisibility(View.GONE);
        }

        layout.forceLayout();
        int childCount = layout.getChildCount();
        // Tags are cast to String, so a non-String tag would throw here. Each prefix assumes the
        // matching view class, and children with no tag or another prefix are left alone.
        for (int i = 0; i < childCount; i++) {
            View view = layout.getChildAt(i);
            if (((String) view.getTag()) != null
                    && ((String) view.getTag()).startsWith("button")) {
                ((RRButton) view).customLayout();
            } else if (((String) view.getTag()) != null
                    && ((String) view.getTag()).startsWith("text")) {
                ((RRTextView) view).customLayout();
            } else if (((String) view.getTag()) != null
                    && ((String) view.getTag()).startsWith("layout")) {
                ((RRRelLayout) view).customLayout();
            }
        }

        // On the narrow-width check, these three views get a 2-pixel left margin. Each is skipped
        // if it is absent from this layout.
        if (check_for_finalwid_below_1_6()) {
            View chatBut = (View) findViewById(R.id_2.chatButton);
            if (chatBut != null) {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) chatBut.getLayoutParams();
                layoutParams.leftMargin = 2;
            }
            View levelGroup = (View) findViewById(R.id_2.level_group);
            if (levelGroup != null) {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) levelGroup.getLayoutParams();
                layoutParams.leftMargin = 2;
            }
            View tierGroup = (View) findViewById(R.id_2.tier_group);
            if (tierGroup != null) {
                ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) tierGroup.getLayoutParams();
                layoutParams.leftMargin = 2;
            }
        }
    }

    @Override
    public void levelIncreased() {
        super.levelIncreased();
        // Tournament games still run the base level handling but skip the analytics event and the
        // level-up message.
        if (gameType == 2) {
            return;
        }
        Analytics.q().z(EventBuilder.j().r("MyActivity").p("level_up")
                .s("current_level")
                .u(((RRApplication) getApplication()).mLevelManager.get_level() + 0.0D)
                .q());
        showLevelUpMsg();
    }

    public void levelInfoInvisible() {
        ((ImageView) findViewById(R.id_2.level_starimg)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id_2.level_val)).setVisibility(View.GONE);
    }

    public void levelInfoVisible() {
        ((ImageView) findViewById(R.id_2.level_starimg)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id_2.level_val)).setVisibility(View.VISIBLE);
    }

    public void loadAndSetLabels() {
        if (gameType == 2) {
            // The tournament label starts from tournament_chips and shows it at once. Other game
            // types start at 25000.
            chipsWorthLabel = new AnimatedIntTextLabel("##s_tourneyworthbinding_s##", tournament_chips);
            chipsWorthLabel.setText(tournament_chips);
        } else {
            chipsWorthLabel = new AnimatedIntTextLabel("##s_chipworth_s##", 25000L);
        }
        gemWorthLabel    = new AnimatedIntTextLabel("##s_gemworth_s##", 0L);
        cashWorthLabel   = new AnimatedIntTextLabel("##s_cashworth_s##");
        highestEverWorthLabel = new AnimatedIntTextLabel("##s_highestworth_s##");

        try { RRGlobalData.config.getJSONArray("##paylinekey##"); }
        catch (JSONException e) { e.printStackTrace(); }
        try { RRGlobalData.config.getJSONArray("##betkey##"); }
        catch (JSONException e) { e.printStackTrace(); }
    }
}
