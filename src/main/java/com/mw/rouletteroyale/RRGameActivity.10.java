package com.mw.rouletteroyale;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.ads.consent.ConsentStatus;
import com.mw.commonutils.MWDeviceGlobals;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import oc.q_2;
import org.json.JSONException;
import org.json.JSONObject;
import rc.l_2;

import z7.f_2;

public class RRGameActivity extends AbstractMasterActivity implements View.OnClickListener,View.OnTouchListener,f_2.b_2,f_2.c_2 {

	public static int BASE_VIEW_WID;
	public static int BASE_VIEW_HGT;
	public static int VIEW_WID,VIEW_HGT,Xdiv,Ydiv;

	public static int adcount;

	RelativeLayout congratulationsPopup;
	RelativeLayout levelUpParent;
	TournamentOverlay tournamentOverlay;
	TextView txt;

	public Bitmap[] finalbm_arr = null;

	public int gameType = 0;
	GameRoom gr = null;

	public boolean showingHotDeal = false;

	public int lastGoodCurrBet = 4;
	public int currBet = 4;
	/**
	 * currBet and lastGoodCurrBet index this table. The default 4 selects 100.
	 */
	public final long[] bets = {1, 5, 10, 25, 100, 500, 1000, 10_000, 100_000,1_000_000,10_000_000,200_000_000};

	long last_win = 0, last_bet = 0, net_last_win = 0;
	double hit_percent = 0;
	long totalbets = 0, session_win = 0, roundsPlayed = 0;

	private boolean tutorial = false;

	private View connectingView = null;
	public View adSpinnerRelLayout = null;

	Handler interstitialuihandler = new Handler();
	private Timer interstitialtimer = null;
	private TimerTask interstitialtimerTask = null;

	private boolean forceConsentCheck = false;
	
	public Vector<BETINFO>[] playerBets = new Vector[3];

	public GameView gView = null;
	public MiscTextView miscTextView = null;

	RelativeLayout layout = null;

	public AnimatedIntTextLabel chipsWorthLabel = null;
	public AnimatedIntTextLabel gemWorthLabel = null;
	public AnimatedIntTextLabel cashWorthLabel = null;
	public AnimatedIntTextLabel highestEverWorthLabel = null;

	double prob1 = 10.0D;
	double prob2 = 24.0D;
	double prob3 = 146.0D;//default values of these vars

	Timer inactiveTimer = null;
	boolean showing_permission_dialog = false;
	RewardedVideo rewardedVideo = null;

	private int bonus_timer_at = get_Curr_Bonus_timer();

	private Handler rewardSpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 0) {
					revertSpPosition();
				}
			} catch (Throwable t) { }
		}
	};

	long diff = 0, minValue = 0, maxValue = 1000;

	class Inactive extends TimerTask
	{
		@Override
		public void run()
		{
			try
			{
				Message m = new Message();
				inactiveHandler.sendMessage(m);
				// The task cancels itself after one message, so each restart fires at most once.
				cancel();
			}
			catch (Exception e) {
			}
		}
	}

	public void recycle_16ms_bmarr(){
		try{
			if(finalbm_arr != null) {
				for (int x = 0; x < finalbm_arr.length; x++) {
					if (finalbm_arr[x]!=null) {
						// Recycling frees the bitmap memory before the reference is dropped. The
						// gView references are cleared too, so recycled bitmaps are not drawn.
						finalbm_arr[x].recycle();
						finalbm_arr[x] = null;
					}
				}
			}
			finalbm_arr = null;//clean up memory
			gView.roul_wheel_16ms = null;//clean up memory
			gView.ball_16ms = null;//clean up memory
		}
		catch(Throwable t){
			t.printStackTrace();
		}
	}

	public boolean removeAdsAvailable() {
		// Removing ads is offered only in game type 0, only when ads have not been bought, and
		// only if the application allows purchases.
		if (gameType != 0) {
			return false;
		}
		if (isAdPurchased()) {
			return false;
		}
		if (((RRApplication)getApplication()).allowPurchases()) {
			return true;
		}
		return false;
	}

	public void removeCongratulationsPopup(Handler congratsPopupHandler) {
		try
		{
			congratsPopupHandler.removeCallbacksAndMessages(null);
			congratulationsPopup.setClickable(false);
			congratulationsPopup.removeAllViews();
			congratulationsPopup.setVisibility(View.INVISIBLE);
		}
		catch (Throwable t) { }
	}

	public void removeConnectingUI()
	{
		try
		{
			if (this.connectingView != null)
			{
				RelativeLayout parentParent = (RelativeLayout)findViewById(R.id.super_view);
				// The colour animation is cleared before the view is removed. The reference is
				// then reset so the next show inflates it again.
				connectingView.clearAnimation();
				parentParent.removeView(connectingView);
				connectingView = null;
			}
		}
		catch (Throwable t) {}
	}

	void removeLayoutDialog()
	{
		try
		{
			RelativeLayout parentParent = (RelativeLayout)findViewById(R.id.dialogparent);
			parentParent.removeAllViews();
			findViewById(R.id.dialogparentparent).setVisibility(View.GONE);
			findViewById(R.id.dialogparent).setVisibility(View.GONE);
		}
		catch (Exception e) {}
	}

	public void removeLevelUpLayout() {
		try {
			levelUpParent.setClickable(false);
			levelUpParent.removeAllViews();
			levelUpParent.setVisibility(View.INVISIBLE);
		}
		catch (Throwable t) { }
	}

	public void resetBetChip() {
		// With no chips the selection is left as it is, so lastGoodCurrBet is not pushed down to
		// 0.
		if (chipsWorthLabel.getRealValue() <= 0) { return; }
		int origCurrBet = currBet;
		currBet = lastGoodCurrBet;
		try {
			// Walks down from the last affordable index to the largest bet the balance covers.
			// With 50 chips, index 4 (100) drops to index 3 (25). Index 0 is kept even if the
			// balance is below it.
			while ((currBet > 0) && (bets[currBet] > chipsWorthLabel.getRealValue())) {
				currBet--;
			}
		} catch (Throwable t) {}
		lastGoodCurrBet = currBet;
		// The chip animation and redraw run only when the selection actually changed.
		if (origCurrBet != currBet) {
			if (gView != null) {
				gView.chipchangeanim.restart();
			}
			if (miscTextView != null) {
				miscTextView.myinvalidate();
			}
		}
	}

	void resizeLayoutDialogParent() {
		try
		{
			// The dialog area takes the full width and the height less 50 dp.
			findViewById(R.id.dialogparent).getLayoutParams().width = MWDeviceGlobals.getWidth();
			findViewById(R.id.dialogparent).getLayoutParams().height = MWDeviceGlobals.getHeight() - convertDipToPixels(this,50);
		}
		catch (Exception e) {}
	}

	public void restartInactiveTimer()
	{
		try
		{
			// Cancelling first leaves only one inactivity countdown pending at a time.
			if (inactiveTimer != null) {
				inactiveTimer.cancel();
			}
			inactiveTimer = new Timer();
			inactiveTimer.schedule(new Inactive(), get_inactive_spin_timeout());
		}
		catch (Exception e) {

		}
	}

	public void revertSpPosition() {
		try {
			slideDown(findViewById(R.id.level_starimg),2.0f,0.0f,1000);
			slideDown(findViewById(R.id.level_val),2.0f,0.0f,1000);
			slideDown(findViewById(R.id.vip_iconimg),0.0f,-2.0f,1000);
			slideDown(findViewById(R.id.sp_val),0.0f,-2.0f,1000);
			// Drops any pending revert message so the slide back does not run a second time.
			rewardSpHandler.removeCallbacksAndMessages(null);
		}catch (Throwable t) {

		}
	}

	public void setAndScaleAnimateBonusTimerTextView(TopupAnimListener animltr, androidx.appcompat.app.b_2 dlg) {
		try {
			TextView btv = (TextView) dlg.findViewById(R.id.bonus_timer_view);
			AnimationSet bonus_timer_val_as = new AnimationSet(true);
			bonus_timer_val_as.setFillAfter(true);
			bonus_timer_val_as.setInterpolator(new AccelerateInterpolator());
			// Grows from nothing to full size about the centre in 350 ms, then holds for 600 ms.
			// The listener sees the end after about 950 ms.
			Animation bonus_timer_val_ra = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			bonus_timer_val_ra.setDuration(350);
			bonus_timer_val_as.addAnimation(bonus_timer_val_ra);
			Animation bonus_timer_val_hold = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			bonus_timer_val_hold.setStartOffset(350);
			bonus_timer_val_hold.setDuration(600);
			bonus_timer_val_as.addAnimation(bonus_timer_val_hold);
			btv.setAnimation(bonus_timer_val_as);
			bonus_timer_val_as.setAnimationListener(animltr);
			btv.setText(String.valueOf(bonus_timer_at));
		} catch (Throwable t) {
			// On any failure the dialog is dismissed rather than left without its animated text.
			if (dlg != null) {
				dlg.dismiss();
			}
		}
	}

	public void setAttrs() {

		setBaseWid();

		VIEW_WID = (int)SCALE_SIZE(BASE_VIEW_WID,false);
		VIEW_HGT = (int)SCALE_SIZE(BASE_VIEW_HGT,false);

		// How many screen widths or heights the scaled view spans, rounded up. A 1600-pixel view
		// on a 1080-pixel screen gives 2.
		Xdiv = (int) Math.ceil(VIEW_WID / (float) (MWDeviceGlobals.getWidth()));
		Ydiv = (int) Math.ceil(VIEW_HGT / (float) (MWDeviceGlobals.getHeight()));

		chipsWorthLabel.setAttrs(MWDeviceGlobals.getWidth()/2 - SCALE_SIZE(80,true)/2, 0, 120, 13);
		gemWorthLabel.setAttrs(SCALE_SIZE(15 + 11,true), 0, 120, 16);
		cashWorthLabel.setAttrs(0, 0, 120, 16);
		highestEverWorthLabel.setAttrs(0, 0, 120, 16);
		highestEverWorthLabel.align = 2;
	}

	public void setBaseWid() {
		int last_BASE_VIEW_WID = BASE_VIEW_WID;
		if (check_for_finalwid_below_2xdiv())
		{
			BASE_VIEW_WID = 800;
		}
		else {
			BASE_VIEW_WID = 757;
		}
		// A changed base width sets gView.imgReady back to 0, so images sized for the old width
		// are not treated as ready.
		if (BASE_VIEW_WID != last_BASE_VIEW_WID && gView != null) {
			gView.imgReady = 0;
		}
	}

	public void setLabels()
	{
		try
		{
			cashWorthLabel.setText(MWDeviceGlobals.config.getLong("##s_cashworth_s##"));
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setLastInter(long tm)
	{
		if (!tutorial) {
			try
			{
				RRGlobalData.config.put("#s_lastinterst_s1#",tm);
			}
			catch (Exception e) {}
		}
	}

	public void setLastRateBox(long tm) {
		try
		{
			RRGlobalData.config.put("#mwrrs_LAST_RATED_GOOGLEPLAY_s#", tm);
		}
		catch (Exception e) { }
	}

	public void setProbValues() {
		try
		{
			JSONObject cfg = MWDeviceGlobals.config.getJSONObject("cfg_net");
			cfg=cfg.getJSONObject("cfg");
			prob1 = cfg.getDouble("prob1_4");
			prob2 = cfg.getDouble("prob2_4");
			prob3 = cfg.getDouble("prob3_4");
		}
		catch (Throwable t) {}
	}

	public void setStats(BETINFO bi) {
		// A null bet ends a round: per-round totals reset, and only the round counter moves.
		if (bi == null) {
			last_win = 0;
			last_bet = 0;
			net_last_win = 0;

			roundsPlayed++;
			return;
		}
		last_bet += (bets[bi.betValue]);
		last_win += (bi.payoutVal);
		if (bi.payoutVal > 0) {
			net_last_win += (bi.payoutVal);
			session_win += (bi.payoutVal);
			// Running hit rate over totalbets bets, so a win moves it toward 100. With 50% after 2
			// bets: ((50*2/100)+1)/3*100 = 66.67.
			hit_percent = ((hit_percent * totalbets / 100.0) + 1) / (totalbets + 1) * 100.0;
		}
		else {
			net_last_win -= (bets[bi.betValue]);
			session_win -= (bets[bi.betValue]);
			if (hit_percent > 0) {
				// A loss adds a bet with no hit. With 50% after 2 bets: 1/3*100 = 33.33. At 0 it
				// stays 0.
				hit_percent = ((hit_percent * totalbets / 100.0)) / (totalbets + 1) * 100.0;
			}
		}
		if (hit_percent < 0) hit_percent = 0;
		if (hit_percent > 100) hit_percent = 100;
		totalbets++;
	}

	public void setupInterstitialTimer() {
		// The interstitialtimer null check keeps repeated calls from starting a second timer.
		if ((!tutorial) && (interstitialtimer==null)) {
			interstitialtimer = new Timer();
			interstitialtimerTask = new TimerTask() {
				@Override
				public void run() {
					interstitialuihandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								if (!isAdPurchased()) {
									if ((gameType != 2) && (adMgr == null)) {
										disableAdSpinner();
										return;
									}
									if (gameType != 2) {
										if ((((System.currentTimeMillis() - getLastInter()) >= adMgr.waittime) || forceConsentCheck) && (playerBets[0].size() == 0)) {
											// The consent prompt is asked only in view state 0,
											// with no bets on the table, no level-up layout
											// showing and no check already running.
											if ((gView.gameViewState == 0) && (adMgr.adConsent == ConsentStatus.UNKNOWN) && (!adMgr.checkingConsent) && (levelUpParent.getVisibility() != View.VISIBLE)) {
												adMgr.checkConsent(RRGameActivity.this, false);
												forceConsentCheck = false;
											}
										}
									}
									if (adMgr.adConsent != ConsentStatus.UNKNOWN) {// Consent obtained
										// Until an interstitial is loaded, each tick only requests
										// one, and only after at least one spin. The rate box
										// below is skipped.
										if ((gameType != 2) && adMgr.interstitial_not_loaded()) {
											if (adMgr.interstitial && (gView.gameViewState == 0) && (gView.whl.spincount > 0)) {
												adMgr.loadInterstitial(RRGameActivity.this,getAdNum());
											}
											rewardedVideo.loadRewardedVideo();
											disableAdSpinner();
											return;
										}
										if ((levelUpParent.getVisibility() != View.VISIBLE) && (!showingHotDeal) && (gameType != 2) && (!showing_permission_dialog) && adMgr.interstitial_loaded() && (!gView.whl.isSpinning())) {
											int state = gView.gameViewState;
											if ((state != 1) && (state != 7) && (state != 5) && (state != 8)
													&& ((System.currentTimeMillis() - getLastInter()) >= adMgr.waittime)
													&& ((playerBets[0].size() == 0) || isAdSpinnerOn())
													&& adMgr.interstitial) {
												// The ad is shown only 1800 ms after it became due.
												// Until then the spinner stays up and the tick
												// returns early.
												if ((System.currentTimeMillis() - getLastInter()) >= (adMgr.waittime + 1800)) {
													disableAdSpinner();
													adMgr.lastInterstitialTime = System.currentTimeMillis();
													setLastInter(adMgr.lastInterstitialTime);
													((RRApplication)getApplication()).trackEvent("RRGameActivity","InterstitialAd",adMgr.whichAd() +"-Ad","Timer",++adcount);
													adMgr.showInterstitial(RRGameActivity.this);
													return;
												}
												// show the spinner until the ad is shown
												if ((adSpinnerRelLayout != null) && (adSpinnerRelLayout.getVisibility() != View.VISIBLE)) {
													adSpinnerRelLayout.setVisibility(View.VISIBLE);
												}
												return;
											}
										}
									}
								}
								if (gameType != 2) {
									showRateBox();
								}
								if (!isAdPurchased()) {
									// If the ad is due but was not shown, the last time is pinned
									// to exactly waittime ago. This keeps it due without building
									// up extra elapsed time, so the 1800 ms spinner wait counts
									// from when the other conditions are met.
									if ((System.currentTimeMillis() - getLastInter()) >= adMgr.waittime) {
										setLastInter(System.currentTimeMillis() - adMgr.waittime);
									}
									disableAdSpinner();
								}
							}catch (Throwable t) { }
						}
					});
				}
			};
			// Ticks every second after a 1 s delay. The work is posted to interstitialuihandler so
			// the views are touched on the thread that created the handler.
			interstitialtimer.schedule(interstitialtimerTask, 1000, 1000);
		}
	}

	public void showChipsDialog() {
		showChipsDialog(true);
	}

	public void showCongratulationsPopup() {
		try
		{
			congratulationsPopup.setVisibility(View.VISIBLE);
			congratulationsPopup.setClickable(true);
			congratulationsPopup.removeAllViews();
			congratulationsPopup.getLayoutParams().width = MWDeviceGlobals.getWidth() * 3 / 5;
			
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.congratulations_popup,congratulationsPopup,false);
			congratulationsPopup.addView(v);

			maxValue = (long)(((RRApplication)getApplication()).mLevelManager.get_levelupbonus() 
					* ((RRApplication)getApplication()).mVipTierManager.getLevelUpBonusMultiplier());
			// The bonus is added to the chip balance at once. The counting text below is display
			// only.
			chipsWorthLabel.setText(chipsWorthLabel.getRealValue() + maxValue);
			if (miscTextView != null) {
				miscTextView.myinvalidate();
			}
			AppUtils.applyFont(this, (TextView)v.findViewById(R.id.congratulations));
			AppUtils.applyFont(this, (TextView)v.findViewById(R.id.close_button));
			AppUtils.applyFont(this, (TextView)v.findViewById(R.id.title));
			AppUtils.applyFont(this, (TextView)v.findViewById(R.id.chip_text_view));
			AppUtils.applyFont(this, (TextView)v.findViewById(R.id.chip_value));
			AppUtils.applyFont(this, (TextView)v.findViewById(R.id.vip_text_view));
			AppUtils.applyFont(this, (TextView)v.findViewById(R.id.vip_bonus));

			TextView vipBonusTextView = ((TextView)v.findViewById(R.id.vip_bonus));
			VipTierManager mVipTierManager = ((RRApplication)getApplication()).mVipTierManager;
			vipBonusTextView.setText("+" +
					String.format("%d", (int)(VipTierManager.getVipPerLvlConst() * mVipTierManager.getVIPIncrementMultiplier())));

			minValue = 0;

			 txt = (TextView) v.findViewById(R.id.chip_value);
			 // Counts up in twelve steps. A bonus of 1200 moves 100 per step.
			 diff = ((maxValue - minValue) / 12);

			// Messages 1 and 2 go to congratsPopupHandler. removeCongratulationsPopup clears both,
			// so closing early stops them.
			congratsPopupHandler.sendEmptyMessageDelayed(1, 150);
			congratsPopupHandler.sendEmptyMessageDelayed(2, 6000);

			final Button close_button = ((Button)v.findViewById(R.id.close_button));
			close_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						removeCongratulationsPopup(congratsPopupHandler);
					} catch (Throwable t) { }
				}
			});
			// Posted so the hit rect is read after layout, when the button has its final bounds.
			v.post(new Runnable() {
				@Override
				public void run() {
					Rect bounds = new Rect();
					close_button.getHitRect(bounds);
					int w = bounds.right - bounds.left;
					int h = bounds.bottom - bounds.top;
					// Grows the touch area by a quarter of the size on each side. An 80x40 button
					// becomes 120x60.
					int paddingY = h/4;
					bounds.top = bounds.top - paddingY;
					bounds.bottom = bounds.bottom + paddingY;
					int paddingX = w/4;
					bounds.left = bounds.left - paddingX;
					bounds.right = bounds.right + paddingX;
					TouchDelegate touchDelegate = new TouchDelegate(bounds, close_button);
					//set the touch delegate to the parent view, so you can touch it
					if (View.class.isInstance(close_button.getParent())) {
						((View) close_button.getParent()).setTouchDelegate(touchDelegate);
					}
				}
			});
		}
		catch (Throwable t) {}
	}

	public void showConnectingUI()
	{
		try
		{
			// Inflated only once, so repeated calls do not stack overlays.
			if (connectingView == null)
			{
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				RelativeLayout parentParent = (RelativeLayout)findViewById(R.id.super_view);
				connectingView = inflater.inflate(R.layout.connecting_view,parentParent,false);
				parentParent.addView(connectingView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

				TextView txt = ((TextView) connectingView.findViewById(R.id.wifidisconnected));
				AppUtils.applyFont(this,txt);
				//animate text color;
				ValueAnimator textColorAnim = ObjectAnimator.ofInt(txt, "textColor", getResources().getColor(android.R.color.darker_gray),getResources().getColor(android.R.color.white));
				textColorAnim.setDuration(600);
				textColorAnim.setEvaluator(new ArgbEvaluator());
				textColorAnim.setRepeatCount(ValueAnimator.INFINITE);
				textColorAnim.setRepeatMode(ValueAnimator.REVERSE);
				textColorAnim.start();

				double seats_filled=0;
				String table_name="";
				// Seat count and table name are filled only when a tournament overlay exists.
				// Otherwise 0 and an empty name are sent.
				if (tournamentOverlay != null)
				{
					seats_filled = gr.players.size();
					table_name = gr.name;
				}

				q_2.q().z(l_2.j()
						.r("Disconnected")
						.p("Reconnecting")
						.s(table_name)
						.u(seats_filled)
						.q());
			}
		}
		catch (Throwable t) {}
	}
}
