/*
 * Runs the daily login bonus popup: a seven-day streak where each claimed day pays more chips,
 * scaled by the player's VIP tier. check asks the game server for today's date at most once per
 * two minutes and compares it with the date stored under LASTDATE. On a new day, showPopup
 * inflates the dialog, and updateBonus decides whether the streak survives. updateLayout then
 * totals the chips on offer. The streak position and the last claimed index persist in
 * RRGlobalData.config. claimBonus credits chips and closeOnClick skips the day, and each of them
 * advances the streak. Almost every method swallows its own exceptions.
 */
package com.mw.rouletteroyale.utils;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.AppUtils;
import com.mw.rouletteroyale.MWHttpCallback;
import com.mw.rouletteroyale.MWHttpConnection;
import com.mw.rouletteroyale.R;
import com.mw.rouletteroyale.RRApplication;
import com.mw.rouletteroyale.RRGameActivity;
import com.mw.rouletteroyale.RRGlobalData;
import com.mw.rouletteroyale.RRRefreshActivity;
import com.mw.rouletteroyale.fragments.TargetFragment;
import com.plattysoft.leonids.ParticleSystem;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import com.snowplowanalytics.snowplow.tracker.Tracker;

import org.json.JSONObject;

import com.snowplowanalytics.snowplow.tracker.events.Structured;

public class DailyBonus implements View.OnClickListener {
	private RRRefreshActivity mActivity;
	private FrameLayout mViewParent;
	private RelativeLayout mBonusParent;
	private int bonusCount = 0;
	private long todayQueryTime = 0;
	private MWHttpConnection todayQuery;
	private String currentDate = null;
	private String currentFormattedDate;
	private String lastFormattedDate;
	private TextView[] day_views_arr;
	private TextView[] chip_views_arr;
	private LinearLayout[] layouts;
	private ImageView[] drawable_views_arr;
	/**
	 * Base chip amounts for streak days 1 to 7. The constructor scales them once, in place.
	 */
	private final int[] bonuses = new int[]{5000,6000,7200,9000,11000,13000,15000};
	/**
	 * Chips the popup will pay out. updateLayout recomputes it, and giveBonus adds it to the
	 * balance.
	 */
	public int bonusToday = 0;

	public DailyBonus(RRRefreshActivity act) {
		try {
			this.mActivity = act;
			mBonusParent = (RelativeLayout) act.findViewById(R.id.dailyGiftDialogParent);
			mViewParent = (FrameLayout) mActivity.findViewById(R
					.id.bonus_container);
			//VIP tier multiplies the bonuses
			for(int i = 0; i < bonuses.length; i++) {
				// Example: a multiplier of 2 turns the first entry from 5000 into 10000. Running
				// the constructor again on the same array would compound the scaling, but each
				// DailyBonus has its own array.
				bonuses[i] *= ((RRApplication)act.getApplication()).mVipTierManager.getDailyBonusMultiplier();
			}
			bonusToday = bonuses[0];
		} catch(Throwable t) {

		}
	}

	/**
	 * Index of the streak day claimed most recently. It is -1 when the key is missing or after a
	 * reset, which means nothing has been claimed in the current streak.
	 */
	public static int claimedLastTime() {
		try {
			return RRGlobalData.config.getInt("last_claimed_daily_bonus_count");
		} catch(Throwable t) {
			return -1;
		}
	}

	/**
	 * Zero-based position in the seven-day streak. It falls back to 0 when the config has no
	 * value.
	 */
	public static int getDailyBonusCount() {
		try {
			return RRGlobalData.config.getInt("daily_bonus_count");
		} catch(Throwable t) {
			return 0;
		}
	}
	public static void setClaimedLastTime(int count) {
		try {
			RRGlobalData.config.put("last_claimed_daily_bonus_count", count);
		} catch(Throwable t) {

		}
	}
	public static void setDailyBonusCount(int count) {
		try {
			RRGlobalData.config.put("daily_bonus_count", count);
		} catch(Throwable t) {

		}
	}

	/**
	 * Only a null fragment lets the check run; any non-null argument returns at once.
	 */
	public void check(TargetFragment tf) {
		if(tf != null)
			return;
		try {
			// Throttles the date request to one per 120000 ms (2 * 60 * 1000). Calls in between
			// reuse the currentDate already stored.
			if(System.currentTimeMillis()-todayQueryTime > 2 * 60 * 1000) {//2 mins
				todayQuery = new MWHttpConnection("https://gameserver.example/gameserver_roul?action=today&tz=" + URLEncoder.encode(TimeZone.getDefault().getID(), "UTF-8"),
						new MWHttpCallback() {
					@Override
					public void connectionSuccessful(MWHttpConnection connection, byte[] data,
							int length) {

					}

					@Override
					public void connectionSuccessful(MWHttpConnection connection,
							String data) {
						// Stores the server's date text, then posts message 3 to the activity's
						// handler.
						currentDate = data;
						mActivity.handler.sendMessage(mActivity.handler.obtainMessage(3));

					}

					@Override
					public void connectionFailed(MWHttpConnection connection, int code,
							String message) {

					}
				});
				todayQueryTime = System.currentTimeMillis();
				todayQuery.fetch();			
			}
		} catch(Throwable t) {
			return;
		}
		try {
			// Until a date has been stored by the callback, nothing is compared or shown.
			if(currentDate == null) return;
			currentFormattedDate = currentDate;
			lastFormattedDate = null;
			try {
				lastFormattedDate = RRGlobalData.config.getString("LASTDATE");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// A player who is not logged in and has no stored date is skipped entirely: nothing is
			// saved and no popup appears.
			if(lastFormattedDate != null || RRGlobalData.isLoggedIn()) {
				// equals(null) is false, so a logged-in player with no stored date counts as a new
				// day and sees the popup.
				boolean sameDay = currentFormattedDate.equals(lastFormattedDate);
				if(!sameDay || lastFormattedDate == null) try {
					RRGlobalData.config.put("LASTDATE", currentFormattedDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// lastFormattedDate still holds the previous date here, even though config now has
				// today's. updateBonus relies on that older value to test the one-day gap.
				if(!sameDay) {
					showPopup();
				}
			}
		} catch(Throwable t) {
			t.printStackTrace();
		}
	}
	private void showPopup() {
		try {
			Tracker.instance().track(Structured.builder().category("DailyBonus").action("show_bonus_popup").build()); 
			mBonusParent.setVisibility(View.VISIBLE);
			// While the dialog has content, every touch is consumed so the screen behind does not
			// react. A press outside the dialog's hit rectangle counts as closing, which advances
			// the streak like the close button.
			mBonusParent.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					try {
						if(mViewParent.getChildCount() > 0) {
							if(event.getAction() == MotionEvent.ACTION_DOWN) {
								Rect rect = new Rect(0, 0, 0, 0);
								mViewParent.getHitRect(rect);
								if(!rect.contains((int)event.getX(), (int)event.getY()))
									closeOnClick();
							}
							return true;
						}
					} catch (Throwable t) {

					}
					return false;
				}
			});
			mViewParent.removeAllViews();
			// Integer math. For example, a 1080-pixel-wide screen gives 1080 * 5 / 6 = 900 pixels.
			mViewParent.getLayoutParams().width = MWDeviceGlobals.getWidth() * 5/6;
			mViewParent.getLayoutParams().height = MWDeviceGlobals.getHeight() * 5/6;
			View v = LayoutInflater.from(mActivity).inflate(R.layout.daily_bonus_layout, null);
			mViewParent.addView(v);
			final Button close_button = (Button)v.findViewById(R.id.close_button);
			close_button.setOnClickListener(this);
			// Posted so that it runs after layout, when the close button has a real hit rectangle.
			// Before layout that rectangle would be empty.
			v.post(new Runnable() {
				@Override
				public void run() {
					Rect close_rect = new Rect();
					close_button.getHitRect(close_rect);
					// Widens the tappable area by a quarter of the button's size on each side. An
					// 80 by 60 button grows by 20 and 15 pixels per side, to 120 by 90.
					int xTolerance = ( (close_rect.right - close_rect.left) / 4 );
					int yTolerance = ( (close_rect.bottom - close_rect.top) / 4 );
					close_rect.top -= yTolerance;
					close_rect.bottom += yTolerance;
					close_rect.left -= xTolerance;
					close_rect.right += xTolerance;
					TouchDelegate touchDelegate = new TouchDelegate(close_rect, close_button);
					if(View.class.isInstance(close_button.getParent())) {
						((View)close_button.getParent()).setTouchDelegate(touchDelegate);	
					}
				}
			});

			// These arrays must be filled before styleChildren and updateBonus, which index into
			// them. A missing view would throw, and the catch below would abandon the rest of the
			// setup.
			day_views_arr = new TextView[7];
			chip_views_arr = new TextView[7];
			drawable_views_arr = new ImageView[7];
			layouts = new LinearLayout[7];

			day_views_arr[0] = (TextView)mViewParent.findViewById(R.id.day_1);
			day_views_arr[1] = (TextView)mViewParent.findViewById(R.id.day_2);
			day_views_arr[2] = (TextView)mViewParent.findViewById(R.id.day_3);
			day_views_arr[3] = (TextView)mViewParent.findViewById(R.id.day_4);
			day_views_arr[4] = (TextView)mViewParent.findViewById(R.id.day_5);
			day_views_arr[5] = (TextView)mViewParent.findViewById(R.id.day_6);
			day_views_arr[6] = (TextView)mViewParent.findViewById(R.id.day_7);
			chip_views_arr[0] = (TextView)mViewParent.findViewById(R.id.chips_day_1);
			chip_views_arr[1] = (TextView)mViewParent.findViewById(R.id.chips_day_2);
			chip_views_arr[2] = (TextView)mViewParent.findViewById(R.id.chips_day_3);
			chip_views_arr[3] = (TextView)mViewParent.findViewById(R.id.chips_day_4);
			chip_views_arr[4] = (TextView)mViewParent.findViewById(R.id.chips_day_5);
			chip_views_arr[5] = (TextView)mViewParent.findViewById(R.id.chips_day_6);
			chip_views_arr[6] = (TextView)mViewParent.findViewById(R.id.chips_day_7);
			drawable_views_arr[0] = (ImageView)mViewParent.findViewById(R.id.chips_image_id_1);
			drawable_views_arr[1] = (ImageView)mViewParent.findViewById(R.id.chips_image_id_2);
			drawable_views_arr[2] = (ImageView)mViewParent.findViewById(R.id.chips_image_id_3);
			drawable_views_arr[3] = (ImageView)mViewParent.findViewById(R.id.chips_image_id_4);
			drawable_views_arr[4] = (ImageView)mViewParent.findViewById(R.id.chips_image_id_5);
			drawable_views_arr[5] = (ImageView)mViewParent.findViewById(R.id.chips_image_id_6);
			drawable_views_arr[6] = (ImageView)mViewParent.findViewById(R.id.chips_image_id_7);
			layouts[0] = (LinearLayout)mViewParent.findViewById(R.id.layout_1);
			layouts[1] = (LinearLayout)mViewParent.findViewById(R.id.layout_2);
			layouts[2] = (LinearLayout)mViewParent.findViewById(R.id.layout_3);
			layouts[3] = (LinearLayout)mViewParent.findViewById(R.id.layout_4);
			layouts[4] = (LinearLayout)mViewParent.findViewById(R.id.layout_5);
			layouts[5] = (LinearLayout)mViewParent.findViewById(R.id.layout_6);
			layouts[6] = (LinearLayout)mViewParent.findViewById(R.id.layout_7);

			styleChildren(v);
			updateBonus();

			((TextView)v.findViewById(R.id.bonus_msg1)).setText(getBonusMsgText(bonusToday));
		} catch(Throwable t) {

		}
	}
	private void startPS() {
		try {
			// Up to 100 white star particles, each living 400 ms. They burst outward in every
			// direction from the coins image on the activity's source fragment.
			ParticleSystem ps = new ParticleSystem(mActivity, 100, R.drawable.star_white, 400);
			ps.setScaleRange(0.1f, 0.4f);
			ps.setSpeedModuleAndAngleRange(0.07f, 0.16f, 0, 360);
			ps.setRotationSpeedRange(90f, 180);
			ps.setFadeOut(100, new AccelerateInterpolator());
			ps.emit(mActivity.sourceFragment.coinsImage, 40, 600);
		} catch(Throwable t) {

		}
	}
	private void styleChildren(View v) {
		try {
			AppUtils.applyFont(mActivity, (TextView)v.findViewById(R.id.dailybonus_title));
			AppUtils.applyFont(mActivity, (TextView)v.findViewById(R.id.bonus_msg1));
			AppUtils.applyFont(mActivity, (TextView)v.findViewById(R.id.bonus_msg2));
			AppUtils.applyFont(mActivity, (ViewGroup)v.findViewById(R.id.horizontal_view));
			AppUtils.applyFont(mActivity, (TextView)v.findViewById(R.id.claim_button));
			v.findViewById(R.id.claim_button).setOnClickListener(this);

			// Shows each day's scaled amount. updateLayout later rewrites only the active days.
			for(int i = 0; i < chip_views_arr.length; i++)
				chip_views_arr[i].setText(RRGameActivity.insertCommas(bonuses[i]));
		} catch(Throwable t) {

		}

	}
	public String getBonusMsgText(int chipWorth) {
		try {
			return mActivity.getResources().getString(R.string.bonus_msg1) + " " + RRGameActivity.insertCommas(chipWorth) + ".";
		} catch(Throwable t) {
			return "";
		}
	}
	public void updateBonus() {
		try {
			bonusCount = getDailyBonusCount();
			// A stored count outside 0 to 6 (a finished or corrupt streak) restarts at day 1 and
			// clears the claimed marker.
			if(bonusCount >= 7 || bonusCount < 0) {
				bonusCount = 0;
				setClaimedLastTime(-1);
			}
			// This always holds after the reset above. The gap test therefore runs every time, and
			// it can still reset a valid count.
			if(bonusCount >= 0) {
				// The streak survives only when the stored date is exactly one calendar day before
				// the server date. Two days apart, the same day, a null date or an unparsable date
				// all reset it.
				boolean loseBonus = !onlyOneDayGap(lastFormattedDate, currentFormattedDate);
				if(loseBonus) {
					bonusCount = 0;
					setClaimedLastTime(-1);
				}
			}
			updateLayout();
		} catch(Throwable t) {

		}
	}
	public void updateLayout() {
		try {
			// The claimed index is capped at bonusCount - 1, so a stale value from a longer streak
			// cannot sit past today.
			int past = claimedLastTime();
			if(past > bonusCount) past = bonusCount-1;
			Animation dimmed = new AlphaAnimation(0.5f, 0.5f);
			dimmed.setDuration(0);
			dimmed.setFillAfter(true);
			bonusToday = 0;
			for(int i = 0; i < chip_views_arr.length; i++) {
				// If yesterday's tile was claimed (past == bonusCount - 1), only today's tile is
				// active. Otherwise every tile after the last claim, up to today, is active and
				// they are paid together. Example: bonusCount 3 and past 0 (day 1 claimed, days 2
				// and 3 closed) activate tiles 1 to 3, so the base total is 6000 + 7200 + 9000 =
				// 22200. With bonusCount 0 and past -1, only tile 0 (5000) is active.
				if(bonusCount -1 == past ? i == bonusCount : (i <= bonusCount && i > past)) {//claimed last time
					bonusToday += bonuses[i];
					drawable_views_arr[i].setImageResource(R.drawable.ref_bonuscoins);
					chip_views_arr[i].setText(RRGameActivity.insertCommas(bonuses[i]));
					if(i == bonusCount) {
						day_views_arr[i].setText(mActivity.getResources().getString(R.string.today));
						if(i < chip_views_arr.length - 1) {
							day_views_arr[i+1].setText(mActivity.getResources().getString(R.string.tomorrow));
						}
					}
				} else {
					// A zero-length alpha animation with fill-after holds the inactive tiles at
					// half opacity.
					layouts[i].startAnimation(dimmed);
				}	
			}
		} catch(Throwable t) {

		}
	}
	public void removeLayout() {
		try {
			mBonusParent.setVisibility(View.INVISIBLE);
			mViewParent.removeAllViews();
		} catch(Throwable t) {

		}
	}
	public void giveBonus() {
		try {
			JSONObject config = MWDeviceGlobals.config;
			// Adds the computed total to the stored chip balance. If that key is missing, getLong
			// throws, and no chips or tracking event are recorded.
			config.put("##s_chipworth_s##", config.getLong("##s_chipworth_s##")+bonusToday);
			Tracker.instance().track(Structured.builder().category("DailyBonus").action("claim_bonus").value((double)bonusToday).build()); 
		} catch(Throwable t) {

		}
	}
	public void closeOnClick() {

		try {
			// Skipping moves the streak forward without changing the claimed marker. The skipped
			// day's chips therefore add to the next claim, as long as the next popup comes exactly
			// one day later.
			setDailyBonusCount(++bonusCount);
			removeLayout();
		} catch(Throwable t) {

		}
	}
	public void claimBonus() {	
		try {
			// Chips are credited before the count changes, and the claimed index is recorded as
			// the day just paid. Next time, updateLayout sees past == bonusCount - 1 and offers
			// only the new day.
			giveBonus();
			setClaimedLastTime(bonusCount);
			setDailyBonusCount(++bonusCount);
			removeLayout();


			mActivity.updateChipsUI();
		} catch(Throwable t) {

		}

	}
	public boolean onlyOneDayGap(String dateStart, String dateStop)
	{

		try {
			DateFormat format = new SimpleDateFormat("dd-MM-yyyy");
			// UTC keeps a daylight saving change from shortening the day
			format.setTimeZone(TimeZone.getTimeZone("UTC"));

			Date d1 = format.parse(dateStart);
			Date d2 = format.parse(dateStop);


			long diff = d2.getTime() - d1.getTime();

			// convert truncates toward zero, and in UTC parsed dates differ by whole days. Any
			// result other than exactly 1, including 0 or a negative gap, gives false.
			long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);

			return diffDays == 1;

		} catch(Throwable t) {

		}
		// Also returned when either date is null or does not match dd-MM-yyyy.
		return false;
	}

	@Override
	public void onClick(View v) {
		try {
			switch(v.getId()) {
			// Claiming credits the chips and updates the chip display. It then starts the star
			// burst and plays the jingle.
			case R.id.claim_button:
				claimBonus();
				startPS();
				mActivity.playGenericAudio(R.raw.jingle);
				break;
			case R.id.close_button:
				closeOnClick();
				break;
			}
		} catch(Throwable t) {

		}
	}
}
