package com.mw.rouletteroyale;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.google.android.play.core.review.ReviewInfo;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.utils.TutorialManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;
import java.util.Vector;

import oc.q_2;

import rc.k_2;
import rc.l_2;

import z7.f_2;

public class RRGameActivity extends AbstractMasterActivity
		implements
			View.OnClickListener,
			View.OnTouchListener,
			f_2.b_2,
			f_2.c_2 {
	RelativeLayout					layout					= null;	// this is the game layout
	public RRButton[]				coinButs				= new RRButton[12];

	public GameView					gView					= null;
	public PlayerBetsView			betsView				= null;
	public HighlightsView			highlightsView			= null;
	public MiscTextView				miscTextView			= null;
	/**
	 * Twelve chip values, one per entry of coinButs.
	 */
	public final long[]				bets					= new long[]
	{ 1, 5, 10, 25, 100, 500, 1000, 10000, 100000, 1000000, 10000000, 200000000 };
	/**
	 * Index into bets; 4 selects 100.
	 */
	public int						currBet					= 4;																		// index
	public HashMap<BETINFO, Long>	betValues				= new HashMap<BETINFO, Long>();
	public HashMap<Long, Long>		returnAmount			= new HashMap<Long, Long>();
	public Vector<BETINFO>[]		playerBets				= new Vector[3];
	public Vector<BETINFO>			undo_bet_arr			= new Vector<BETINFO>();
	public InvalidateHandler		invalidateHandler;
	public String					spin_ctxt_id			= null;
	public int						gameType				= 0;
	private boolean					tutorial				= false;
	private TutorialManager			tutorialManager			= new TutorialManager(this);
	SwitchCompat					chipspopup_donotshowagain;
	/**
	 * Long.MAX_VALUE while no undo press is held; undoChip resets it to this on every exit.
	 */
	public long						lastTouchDownTime		= Long.MAX_VALUE;
	public int						doubledownCount			= 0;
	public Stack<Integer>			undoStack				= new Stack<Integer>();
	public AnimatedIntTextLabel		chipsWorthLabel			= null;
	public AnimatedIntTextLabel		cashWorthLabel			= null;

	RelativeLayout					levelUpParent;
	Timer							inactiveTimer			= null;
	long	last_win				= 0;
	long	last_bet				= 0;
	long	net_last_win			= 0;
	public long	total_bet_amount		= 0;
	public long	single_total_bet_amount	= 0;
	GameRoom gr = null;
	TournamentOverlay tournamentOverlay;
	public RRButton undoBut = null;
	public static long todayScore = 0;
	boolean trillionchipused = false;
	BETINFO trillion_chip = null;
	/**
	 * Only drops these references; nothing is stopped or released here.
	 */
	public void unSetExisting() {
		betPlayer = null;
		betPlayer2 = null;
		betWoodPlayer = null;
		popPlayer = null;
		clickPlayer = null;
		rollPlayer = null;
		rollHitPlayer = null;
		rollStopPlayer = null;
		shiningPlayer = null;
		nomoreBetsPlayer = null;
	}
	/**
	 * betInfo is read only for "bet" events; "undo" and "clear" pass null. The net bet reported is
	 * the tournament total inside a tournament, otherwise the single-table total.
	 */
	public void trackBet(BETINFO betInfo, String betEvent, int frenchIdx) {
		Vector<Integer> lastVect = null;

		if (tournamentOverlay != null)
			lastVect = ((RRApplication) getApplication()).tourLastNum;
		else
			lastVect = ((RRApplication) getApplication()).lastNum;

		List<tc.b_2> ctxts = new ArrayList<tc.b_2>();
		if (lastVect != null)
			ctxts.add(RRGameActivity.this.getLast9(lastVect)); 
		ctxts.add(getRoomContext());
		Map<String, Object> eventData = new HashMap<String, Object>();
		eventData.put("spin_context_id", spin_ctxt_id != null ? spin_ctxt_id : gen_getSpinContextId());
		eventData.put("bet_event", betEvent);

		if (betEvent.equals("bet")) {
			eventData.put("num", betInfo.num);
			eventData.put("bet_type", betInfo.betType);
			eventData.put("bet_val", bets[betInfo.betValue]);
		}
		eventData.put("net_bet", tournamentOverlay != null ? total_bet_amount : single_total_bet_amount);
		eventData.put("french_bet_idx", frenchIdx);
		tc.b_2 event = new tc.b_2("iglu:com.tusk/bet_event/jsonschema/1-0-0", eventData);

		k_2.c_2 p = (k_2.c_2) k_2.j().m(event).e(ctxts);
		q_2.q().z(p.l());
	}

	public void trackSpinWin() {
		List<tc.b_2> ctxts = new ArrayList<tc.b_2>();
		ctxts.add(getRoomContext()); 
		Map<String, Object> eventData = new HashMap<String, Object>();
		eventData.put("spin_context_id", spin_ctxt_id != null ? spin_ctxt_id : gen_getSpinContextId());

		// Uses the first entry of the tournament or normal history and throws if that list is
		// empty.
		eventData.put("spin_num", (tournamentOverlay != null ? ((RRApplication)getApplication()).tourLastNum : ((RRApplication)getApplication()).lastNum).get(0));

		// Only these payout multipliers are reported; any other key in returnAmount is left out.
		if (returnAmount.containsKey(1L)) eventData.put("1X", returnAmount.get(1L)); 
		if (returnAmount.containsKey(2L)) eventData.put("2X", returnAmount.get(2L)); 
		if (returnAmount.containsKey(5L)) eventData.put("5X", returnAmount.get(5L)); 
		if (returnAmount.containsKey(6L)) eventData.put("6X", returnAmount.get(6L));
		if (returnAmount.containsKey(8L)) eventData.put("8X", returnAmount.get(8L));
		if (returnAmount.containsKey(11L)) eventData.put("11X", returnAmount.get(11L));
		if (returnAmount.containsKey(17L)) eventData.put("17X", returnAmount.get(17L));
		if (returnAmount.containsKey(35L)) eventData.put("35X", returnAmount.get(35L));
		eventData.put("net_win", net_last_win);
		eventData.put("current_game_chips", chipsWorthLabel.getRealValue());

		tc.b_2 event = new tc.b_2("iglu:com.tusk/spin_event/jsonschema/1-0-0", eventData);

		k_2.c_2 p = (k_2.c_2) k_2.j().m(event).e(ctxts);
		q_2.q().z(p.l());
	}

	/**
	 * Any failure reading the config, including a missing key, gives 13.
	 */
	public int talgo() {
		try {
			return MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").getInt("talgo1");
		} catch (Throwable xx) {
		}
		return 13;
	}
	void showLayoutDialog(int id) {
		try {
			View dialogparentparent = (View) findViewById(R.id.dialogparentparent);
			dialogparentparent.setVisibility(View.VISIBLE);
			RelativeLayout dialogparent = (RelativeLayout) findViewById(R.id.dialogparent);
			dialogparent.setVisibility(View.VISIBLE);
			dialogparent.removeAllViews();
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(id, dialogparent, false);
			dialogparent.addView(layout);
			// The dialog takes three quarters of the device width and height; any failure leaves
			// it hidden silently.
			layout.getLayoutParams().width = MWDeviceGlobals.getWidth() * 3 / 4;
			layout.getLayoutParams().height = MWDeviceGlobals.getHeight() * 3 / 4;
			layout.invalidate();

		}
		catch (Exception e) {
		}
	}

	public void showLevelUpMsg() {
		try {
			levelUpParent.setVisibility(View.VISIBLE);
			levelUpParent.setClickable(true);
			levelUpParent.removeAllViews();
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View levelUpView = inflater.inflate(R.layout.levelup_msg_layout, levelUpParent, false);
			levelUpParent.addView(levelUpView);
			((TextView) findViewById(R.id.levelup_number))
					.setText(insertCommas(((RRApplication) getApplication()).mLevelManager.get_level()));
			AppUtils.applyFont(this, (TextView) findViewById(R.id.levelup));
			AppUtils.applyFont(this, (TextView) findViewById(R.id.levelup_number));
			AppUtils.applyFont(this, (TextView) findViewById(R.id.levelup_claim));
			Button claimBut = (Button) levelUpView.findViewById(R.id.levelup_claim);
			claimBut.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						removeLevelUpLayout();
						showCongratulationsPopup();
					}
					catch (Throwable x) {
					}
				}
			});
			Button closeBut = (Button) levelUpView.findViewById(R.id.level_up_close);
			closeBut.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						slideDown(levelUpParent, 0, -1, 300);
					}
					catch (Throwable x) {
					}
				}
			});
			// Slides in from one view-height above. Message 3 is queued for the end of the 300 ms
			// slide, and message 1 for 30 s later.
			slideDown(levelUpParent, -1, 0, 300);
			levelUpHandler.sendEmptyMessageDelayed(3, 300);
			levelUpHandler.sendEmptyMessageDelayed(1, 30000);
			VipTierManager mVipTierManager = ((RRApplication) getApplication()).mVipTierManager;
			// The VIP product is truncated to int before it is added.
			mVipTierManager.incr_sp((int) (VipTierManager.getVipPerLvlConst()
					* mVipTierManager.getVIPIncrementMultiplier()), false);
		}
		catch (Throwable x) {
		}
	}

	private boolean frenchOpen = false;

	/**
	 * Only runs during the tutorial's SPIN step. A board in state 2 is first closed through the
	 * current chip button, and the spin goes ahead only if that leaves state 0. A spnum of -1
	 * draws a random number; any other value is used as given.
	 */
	public void spin(int spnum) {
		if (tutorial && (tutorialManager.mCurrentStep != TutorialManager.TUTORIAL_STEP.SPIN)) {
			return;
		}
		frenchOpen = false;

		if (gView.gameViewState == 2)
			onClick(coinButs[currBet]);
		if (gView.gameViewState != 0)
			return;
		int number = 0;

		if (spnum == -1) {
			number = getSpinNum();
			if (trillionchipused &&
					(trillion_chip != null)) {
				// talgo() defaults to 13, so thresh runs 0..12 and reaches 10 or more in 3 of 13
				// spins. Only then is a number that would pay the trillion chip redrawn, and only
				// once.
				int thresh = (int) (Math.random() * talgo());
				if (thresh >= 10) {
					long payout = payout(number, trillion_chip);
					if (payout > 0)
						number = getSpinNum();
				}
			}

			try {
				// nn is 0..2 and falls back to 0 when lastNum is too short for that offset. If
				// lastNum has fewer than 3 entries, get() throws and the drawn number stays as it
				// is.
				int j = 0;
				int nn = (int) (Math.random() * 3);
				if (((RRApplication) getApplication()).lastNum.size() < (nn + 3))
					nn = 0;
				int nn1 = ((RRApplication) getApplication()).lastNum.get(nn + j);
				int nn2 = ((RRApplication) getApplication()).lastNum.get(nn + j + 1);
				int nn3 = ((RRApplication) getApplication()).lastNum.get(nn + j + 2);
				// The loop runs once: a number equal to one of the three chosen recent results is
				// redrawn once, and the redraw is not checked again.
				for (j = 0; j < 1; j++)
				{
					if (number != nn1 && number != nn2 && number != nn3)
						break;
					number = getSpinNum();
				}
			}
			catch (Throwable xx) {

			}
			// European wheels take 0..36, American ones 0..37. Anything outside is forced to the
			// top value, not rejected.
			if (!american) {
				if (number <= 36
						&& number >= 0) {

				}
				else {
					number = 36;
				}
			} else {
				if (number <= 37
						&& number >= 0) {

				}
				else {
					number = 37;
				}
			}
		}
		else {
			number = spnum;
		}

		try {
			gView.whl.startSpinStopAt(number);

			gView.allinvalidate();
			// Sets state 9 after the wheel starts. While the state is not 0, undoChip and further
			// spins do nothing.
			gView.gameViewState = 9;
			if (tournamentOverlay == null)
				playPlayer(nomoreBetsPlayer);
			playPlayer(rollPlayer);
			clear_red_hglts();
			gView.moveDashBoard(-1, 1);
			gView.allinvalidate();
		}
		catch (Throwable xx) {

		}
		gen_getSpinContextId();
	}
	boolean	american	= false;

	/**
	 * Asks for a rating only when not already rated and the cooldown of get_rate_time_min()
	 * minutes has passed (10 minutes is 600000 ms). It also needs the wheel idle, no blocking game
	 * state, no bets placed, and more than howmuchtime after starttime.
	 */
	public void showRateBox(){
		if (tutorial) return;
		if(reviewManager == null) return;
		boolean rated = false;
		try {
			rated = MWDeviceGlobals.config.getBoolean("##mwrr_RATED_GOOGLEPLAY##");
		} catch (Exception e) {
		}

		if (!rated) {	
			if(System.currentTimeMillis() - getLastRateBox() < get_rate_time_min()*60*1000)
				return;
			if(gView.whl.isSpinning())
				return;
			if(gView.gameViewState == 1 || 
					gView.gameViewState == 7 || 
					gView.gameViewState == 5 ||
					gView.gameViewState == 8){
				return;
			}
			if(playerBets[0].size() != 0 || 
					System.currentTimeMillis() - starttime <= howmuchtime ) //if within startup time, dont rate
				return;
			if(gettingReviewInfo)
				return;
			// The first eligible call only fetches ReviewInfo; a later call shows the review flow,
			// at most once per activity instance.
			if(reviewInfo == null){
				gettingReviewInfo = true;
				reviewManager.b().b(task -> {
					if (task.p()) {
						// We can get the ReviewInfo object
						reviewInfo = (ReviewInfo) task.l();
						gettingReviewInfo = false;
					}
				});
			}else
			{
				if(launchedGReview)
					return;
				launchedGReview = true;
				runOnUiThread(new Runnable() {
					public void run() {
						reviewManager.a(RRGameActivity.this, reviewInfo);
					}
				});


			}
		}
	}
	com.google.android.play.core.review.b_2 reviewManager = null;
	ReviewInfo reviewInfo = null;
	boolean gettingReviewInfo = false;
	boolean launchedGReview = false;
	long starttime = -1;
	/**
	 * Milliseconds, about 6.3 minutes.
	 */
	long howmuchtime = 380400;
	public void showRestoredDialog(n7.b_2 r) {
		androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(this, R.style.Theme_Mw_AppCompat_Dialog);
		builder.d(false);

		LayoutInflater factory = getLayoutInflater();
		final View dialogViewToAdd = factory.inflate(R.layout.dialog_topup_timer,
				null);

		builder.s(dialogViewToAdd);

		TextView title = (TextView) factory.inflate(R.layout.dialog_title_red, null);
		title.setText("                      "+getResources().getString(R.string.ad_chips)+"                      ");
		builder.e(title);
		View blv = dialogViewToAdd.findViewById(R.id.dialogBulletListLayout);
		if (blv != null) blv.setVisibility(View.GONE);
		final androidx.appcompat.app.b_2 dialog = builder.a();
		Button b = (Button) dialogViewToAdd.findViewById(R.id.dialogViewAd);
		if (b != null) b.setVisibility(View.GONE);
		if (dialog.getWindow() != null)
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
		try {
			TextView timerView = null;
			timerView = (TextView) dialogViewToAdd.findViewById(R.id.bonus_timer_view);
			dialog.setCancelable(false);

			// The restored amount replaces the chip balance rather than adding to it, and cash is
			// zeroed. Inside a tournament the room player's chips are also raised by that amount.
			long restoredChips = r.a();
			TextView attentionView = (TextView) dialogViewToAdd.findViewById(R.id.dialogAttentionMsg);
			attentionView.setText(getString(R.string.adchips_restored) + " " + restoredChips + " " + getString(R.string.chips) + ".");
			timerView.setVisibility(View.GONE);

			chipsWorthLabel.setText(restoredChips);
			if (tournamentOverlay != null)
				gr.me.incrChips(restoredChips);
			cashWorthLabel.setText(0L);
			gView.allinvalidate();
			resetBetChip();

			Button customBut = (Button) dialogViewToAdd.findViewById(R.id.dialogCustomButton);
			if (customBut != null) {
				customBut.setVisibility(View.VISIBLE);

				customBut.setText(getString(R.string.dialog_ok));
				customBut.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {

							gView.allinvalidate();
							if (todayScore == 0)
								playGenericAudio(R.raw.welcome);
							// The table-type choice appears 2 s after OK is pressed.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									showTableType();
								}
							}, 2000);
							dialog.dismiss();
						}
						catch (Throwable x) {
						}
					}
				});
			}
			askingForNotificationPermission(this,
					this);
			dialog.show();
		}
		catch (Throwable x) {
		}
	}
	/**
	 * Returns true only when it opened the table-type dialog. That never happens inside a
	 * tournament or while another layout dialog is showing.
	 */
	public boolean showTableType() {
		try {
			if (tournamentOverlay != null || findViewById(R.id.dialogparentparent).getVisibility() == View.VISIBLE)
				return false;
			boolean timeToShow = false;
			try {
				timeToShow = RRGlobalData.config.getBoolean(
						"###_TABLETYPECHOSEN_###");
			} catch (Exception e) {
			}
			if (!timeToShow) {
				showLayoutDialog(R.layout.gametypedialog);
				if (gView != null)
					gView.myinvalidate(true);
				return true;
			}
		}
		catch (Exception e) {

		}
		return false;
	}

	/**
	 * ucount comes from undoStack and is 1 when the stack is empty. Each removed chip refunds its
	 * value to the chips label and, outside game type 2, to todayScore.
	 */
	public void undoChip(boolean clearall) {
		if (!clearall)
		{
			undoBut.extraInt = 0;
		}
		if (gView.gameViewState != 0) {
			lastTouchDownTime = Long.MAX_VALUE;
			return;
		}
		if (!gView.whl.isSpinning() && gView.gameViewState != 7 && gView.gameViewState != 1)
		{
			int ucount = 1;
			try {

				ucount = undoStack.pop();
			} catch (Throwable x) {
			}
			BETINFO undoBI;
			undo_bet_arr.clear();
			clearall = false;
			int remaining = ucount;
			// remaining is decremented before the check, so at least one bet is removed whenever
			// any exist, even for a ucount of 0.
			while (true)
			{
				remaining--;
				if (playerBets[0].size() <= 0)
					break;
				undoBI = playerBets[0].elementAt(playerBets[0].size() - 1);
				chipsWorthLabel.setText(chipsWorthLabel.getRealValue() + bets[undoBI.betValue]);
				if (gameType != 2) {
					todayScore += bets[undoBI.betValue];
					setTodaysScore();
				}
				playerBets[0].removeElementAt(playerBets[0].size() - 1);
				try {
					final Long bv = betValues.get(undoBI);
					// A bet with no stored total is written back as 0.
					putBetValues(undoBI, bv != null ? bv - bets[undoBI.betValue] : 0);
				} catch (Throwable xx) {
				}
				undo_bet_arr.add(undoBI);

				gView.myinvalidate(false);
				// a long press keeps removing bets until none is left
				if (System.currentTimeMillis() - lastTouchDownTime >= 800) {
					// Once the hold passes 800 ms, the loop empties every bet and the undo
					// history, and the result is reported as a clear.
					clearall = true;
					undoStack.clear();
					continue;
				}
				if (remaining <= 0)
					break;
			}

			if (clearall) {

				putBetValues(null, -1L, true);
				doubledownCount = 0;
				trackBet(null, "clear", -1);
			}
			else if (ucount > 0) {
				gView.animateUndoBet(ucount);
				trackBet(null, "undo", -1);
			}
		}
		if (betsView != null)
			betsView.myinvalidate();
		if (miscTextView != null)
			miscTextView.myinvalidate();

		if (playerBets[0].size() <= 0)
		{
			if (highlightsView != null)
				highlightsView.myinvalidate();
		}

		// Long.MAX_VALUE marks "no press in progress"; it makes the 800 ms test negative, so no
		// clear-all.
		lastTouchDownTime = Long.MAX_VALUE;
	}

	private Handler rewardSpHandler  = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what)
				{
				case 0:
					revertSpPosition();
					break;
				}
			} catch (Throwable xx) {

			}
		}
	};
	public void showwinstats() {
		try {
			// currentTimeMillis() % 60 is 0..59, so the call fires in roughly fireputnum() of
			// every 60 calls with a bet.
			if (last_bet > 0 && ((System.currentTimeMillis() % 60) < fireputnum())) {

				firePutConditional();
			}
			boolean chipspopup_show = true;
			try {
				// The results popup shows only when the "resultsKey" preference is true; it
				// defaults to false.
				chipspopup_show = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("resultsKey", false);
			}
			catch (Exception e) {
			}
			if (chipspopup_show && last_bet > 0) {
				invalidateHandler.sendEmptyMessageDelayed(1024, 3000);
				((TextView) findViewById(R.id.result_win)).setText("Chips Won  : $" + insertCommas(last_win));
				((TextView) findViewById(R.id.result_net_win)).setText("Net Win    : $" + insertCommas(net_last_win));
				((TextView) findViewById(R.id.result_loss)).setText("Chips Lost : $" + insertCommas(last_win - net_last_win));

				findViewById(R.id.resultsid).setVisibility(View.VISIBLE);
				chipspopup_donotshowagain.setChecked(false);
			}
			q_2.q().z(l_2.j().r("MyActivity").p("bets").s("this_spin").u(last_bet + 0.0).q());
			q_2.q().z(l_2.j().r("MyActivity").p("net_win").s("this_spin").u(net_last_win + 0.0).q());

		} catch (Throwable xx) {
		}
	}
	/**
	 * The field ends null even if cancel() throws.
	 */
	public void stopInactiveTimer() {
		try {
			if (inactiveTimer != null)
			{
				inactiveTimer.cancel();
				inactiveTimer = null;
			}
		} catch (Throwable xx) {
		}
		inactiveTimer = null;
	}

	@Override
	public void showSpInfo(int reward) {
		super.showSpInfo(reward);
		// Game type 2 gets the base behaviour only, with no SP display.
		if (gameType == 2)
			return;
		show_SpInfo(reward);
	}

	public void show_SpInfo(int reward) {
		try {
			if (tutorial || gameType == 2) {
				levelInfoInvisible();
				spInfoInvisible();
			}
			else {
				spInfoVisible();
				slideDown(findViewById(R.id.level_starimg), 0, 2, 1000);
				slideDown(findViewById(R.id.level_val), 0, 2, 1000);
				slideDown(findViewById(R.id.vip_iconimg), -2, 0, 1000);
				slideDown(findViewById(R.id.sp_val), -2, 0, 1000);
				((TextView) findViewById(R.id.sp_val))
						.setText("+" + String.valueOf(reward));
				// The SP display is reverted 6 s later.
				rewardSpHandler.sendEmptyMessageDelayed(0, 6000);
			}
		}
		catch (Throwable x) {
		}
	}

	public void spInfoInvisible() {
		((ImageView) findViewById(R.id.vip_iconimg)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.sp_val)).setVisibility(View.GONE);
	}

	public void spInfoVisible() {
		((ImageView) findViewById(R.id.vip_iconimg)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.sp_val)).setVisibility(View.VISIBLE);
	}

	/**
	 * Offsets are fractions of the view's own height, and fillAfter keeps the end position.
	 * Sliding to a negative offset first clears every pending levelUpHandler message. When the
	 * level-up parent finishes sliding off, its layout is removed.
	 */
	public void slideDown(final View v, float fromy, float toY, int d) {
		try {
			if (toY < 0)
				levelUpHandler.removeCallbacksAndMessages(null);
			Animation slide =
					new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
							TranslateAnimation.RELATIVE_TO_SELF, 0,
							TranslateAnimation.RELATIVE_TO_SELF, fromy,
							TranslateAnimation.RELATIVE_TO_SELF, toY
							);
			slide.setFillAfter(true);
			slide.setDuration(d);
			if (toY < 0) {
				slide.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						if (v == levelUpParent) {
							RRGameActivity.this.removeLevelUpLayout();
						}
					}
				});
			}
			v.startAnimation(slide);
		}
		catch (Throwable x) {
		}
	}

	public MyMediaplayer rollPlayer = null;
	public MyMediaplayer rollHitPlayer = null;
	public MyMediaplayer betPlayer = null;
	public MyMediaplayer betPlayer2 = null;
	public MyMediaplayer	 betWoodPlayer		 = null;
	public MyMediaplayer	 rollStopPlayer	 = null;
	public	MyMediaplayer shiningPlayer = null;
	public MyMediaplayer	nomoreBetsPlayer	= null;
	public MyMediaplayer popPlayer = null;
	public MyMediaplayer clickPlayer = null;
}
