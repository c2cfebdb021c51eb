/*
 * Holds process-wide game state for the app: roulette number history and frequencies for normal
 * and tournament play, purchase and notification settings kept in a shared JSON config, currency
 * and offer state, and the billing helper. It is also the GameRoomListener for multiplayer. Most
 * room events are sent on to the tracked current screen, either a refresh screen or a game screen,
 * and connection events fall back to the last known activity. onCreate loads saved state, builds
 * the level, VIP and game room objects, sets up analytics and tracking, then creates the biller
 * and attaches the listener that passes billing results to the current master activity. Once
 * lockStepStart runs, a handler drives the room by calling performStep every two seconds.
 */
package com.mw.rouletteroyale;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.multidex.MultiDexApplication;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mw.activity.AppInterface;
import com.mw.analytics.ContextProvider;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.inapp.utils.Biller;
import com.mw.rouletteroyale.utils.RRProgressBar;
import com.mw.snowplowanalytics.SnowplowTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import com.snowplowanalytics.snowplow.tracker.Tracker;

import org.json.JSONArray;
import org.json.JSONObject;

public class RRApplication extends MultiDexApplication implements AppInterface, GameRoomListener
{
	public LevelManager			mLevelManager				= null;
	public VipTierManager		mVipTierManager				= null;
	public boolean				isSessionSignedWithGoogle	= false;
	/**
	 * One counter for each number index from 0 to 37, matching the keys "0" to "37" read in
	 * initialiseHistory and written in commitLocal. initialiseHistory replaces this array with a
	 * new one rather than filling it in place.
	 */
	public int[]				numberfreq					= new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Tournament counterpart of numberfreq, replaced by initialiseHistory when its tournament flag
	 * is true.
	 */
	public int[]				tourNumberfreq				= new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * The 6 is only an initial capacity. The Vector grows, and initialiseHistory appends every
	 * element of the array it is given.
	 */
	public Vector<Integer>		lastNum						= new Vector<Integer>(6);
	public Vector<Integer>		tourLastNum					= new Vector<Integer>(6);
	/**
	 * Starts at 1 until initialiseHistory sets it, and initialiseHistory clamps negative totals to
	 * 0.
	 */
	public int					totalNumCount				= 1;
	/**
	 * Holds the tournament flag of the most recent initialiseHistory call.
	 */
	public boolean				tourney						= false;
	/**
	 * Reads cfg_net.cfg.discount_f from the device config. Any failure, such as a missing key, a
	 * config that is not loaded or a value that is not an int, gives 30.
	 */
	public static int discount_f()
	{
		try
		{
			return MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").getInt("discount_f");
		}
		catch (final Throwable t)
		{
			return 30;
		}
	}

	/**
	 * Same lookup as discount_f for discount_r, with 50 as the fallback.
	 */
	public static int discount_r()
	{
		try
		{
			return MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").getInt("discount_r");
		}
		catch (final Throwable t)
		{
			return 50;
		}
	}

	private ArrayList<MWSkuDetails>	skuList;
	public GameRoom					gr				= null;
	private boolean					allowPurchases	= false;
	private FirebaseAnalytics		mFirebaseAnalytics;

	private MWActivity				mCurrentActivity	= null;

	/**
	 * An empty or blank value means no offer; isOfferAvailable treats it that way.
	 */
	private String					offerPack			= "";
	private String					currencyCode		= null;

	/**
	 * Each message runs one room step and then reposts itself 2000 ms later, so once started the
	 * chain keeps looping. A throwing step is swallowed, so the repost still happens.
	 * lockStepStart clears pending messages before starting, so only one chain runs.
	 */
	private Handler					betSenderHandler	= new Handler()
														{
															@Override
															public void handleMessage(final Message msg)
															{
																try
																{
																	RRApplication.this.gr.performStep();
																}
																catch (final Throwable t)
																{
																}

																RRApplication.this.betSenderHandler.sendMessageDelayed(
																		RRApplication.this.betSenderHandler
																				.obtainMessage(0), 2000);
															}
														};

	/**
	 * True only for a non-null, non-blank offer code. While in-app is disabled, getOfferPackTemp
	 * returns "", so this is also false then.
	 */
	public static boolean isOfferAvailable(final Activity act)
	{
		final String lOfferCode = getOfferPackTemp(act);
		if (lOfferCode != null && !lOfferCode.isBlank())
		{
			return true;
		}
		return false;
	}

	/**
	 * Stores the code on the Application. If the tracked screen is a refresh screen, it is told
	 * through notifycurrencychanged. The stored code also feeds inapp_disabled.
	 */
	public static void saveCurrencyCode(final Activity act, final String currCode)
	{
		((RRApplication) act.getApplication()).currencyCode = currCode;
		if (((RRApplication) act.getApplication()).getCurrentActivity() != null && ((RRApplication) act
				.getApplication()).getCurrentActivity() instanceof RRRefreshActivity)
		{
			((RRRefreshActivity) ((RRApplication) act.getApplication()).getCurrentActivity()).notifycurrencychanged();
		}
	}

	public static String getCurrencyCode(final Activity act)
	{
		return ((RRApplication) act.getApplication()).currencyCode;
	}

	public static void saveOfferPackTemp(final Activity act, final String packTemp)
	{
		((RRApplication) act.getApplication()).offerPack = packTemp;
	}

	/**
	 * Returns "" while inapp_disabled is true, so callers see no offer even if one was saved.
	 */
	public static String getOfferPackTemp(final Activity act)
	{
		if (inapp_disabled(act))
		{
			return "";
		}
		return ((RRApplication) act.getApplication()).offerPack;
	}

	public static String getLang()
	{
		String lLang = "en";
		try
		{
			lLang = RRGlobalData.config.optString("roulLang", "en");
		}
		catch (final Throwable t)
		{
		}
		return lLang;
	}

	public static String getRdsStaticIdDonotUse()
	{
		return RRGlobalData.gamedata.getUser().getRdsId();
	}

	public static String getRegid()
	{
		String lRegid = "";
		try
		{
			lRegid = RRGlobalData.config.optString("fcm_regid", "");
		}
		catch (final Throwable t)
		{
		}
		return lRegid;
	}

	/**
	 * Disabled only when the config flag disin equals "Y" and the stored currency is INR, compared
	 * ignoring case; a null currency compares false. Any exception, for example cfg_net not yet
	 * present, returns true. Examples: disin "Y" with "inr" gives true, disin "N" gives false, no
	 * cfg_net gives true.
	 */
	public static boolean inapp_disabled(final Activity act)
	{
		try
		{
			final String lCurrency = getCurrencyCode(act);
			final String lDis = MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg")
					.getString("disin");
			final boolean lReturnvalue = ((lDis.equals("Y") && "INR".equalsIgnoreCase(lCurrency)));
			return lReturnvalue;
		}
		catch (final Throwable t)
		{

		}
		return true;
	}

	public static long getLastPurchase()
	{
		long lLastPurchase = 0;
		try
		{
			lLastPurchase = RRGlobalData.config.optLong("purchase_lastPurchase", 0);
		}
		catch (final Throwable t)
		{
		}
		return lLastPurchase;
	}

	public static int getNotificationAccepted()
	{
		int lLastNotification = 0;
		try
		{
			lLastNotification = RRGlobalData.config.optInt("fcm_notification", 0);
		}
		catch (final Throwable t)
		{
		}
		return lLastNotification;
	}

	/**
	 * Reads the count through getNotificationPermissionAsked, which defaults to 0, adds one and
	 * writes it back. A failed write is swallowed.
	 */
	public static void incrNotificationPermissionAsked()
	{
		try
		{
			final int lResult = getNotificationPermissionAsked() + 1;
			RRGlobalData.config.put("fcm_notification_permission", lResult);
		}
		catch (final Throwable t)
		{
		}
	}

	public static int getNotificationPermissionAsked()
	{
		int lValue = 0;
		try
		{
			lValue = RRGlobalData.config.optInt("fcm_notification_permission", 0);
		}
		catch (final Throwable t)
		{
		}
		return lValue;
	}

	/**
	 * True only once the counter exceeds 2. Counts 0, 1 and 2 give false, and the third increment,
	 * reaching 3, gives true.
	 */
	public static boolean isNotificationPermissionAsked()
	{
		int lValue = getNotificationPermissionAsked();
		if (lValue > 2)
		{
			return true;
		}
		return false;
	}

	public static long getHighestPurchase()
	{
		long lHighestPurchase = 0;
		try
		{
			lHighestPurchase = RRGlobalData.config.optLong("purchase_highestPurchase", 0);
		}
		catch (final Throwable t)
		{
		}
		return lHighestPurchase;
	}

	public static void setLang(final String lang)
	{
		try
		{
			RRGlobalData.config.put("roulLang", lang);
		}
		catch (final Throwable t)
		{
		}
	}

	public static void setLastPurchase(final long amount)
	{
		try
		{
			RRGlobalData.config.put("purchase_lastPurchase", amount);
		}
		catch (final Throwable t)
		{
		}
	}

	/**
	 * Keeps the running maximum and writes only when the amount is strictly greater. With 500
	 * stored, 300 leaves it unchanged and 800 replaces it.
	 */
	public static void setHighestPurchase(final long amount)
	{
		try
		{
			if (amount > getHighestPurchase())
			{
				RRGlobalData.config.put("purchase_highestPurchase", amount);
			}
		}
		catch (final Throwable t)
		{
		}
	}

	/**
	 * Stores the flag and then calls saveRegId with null. If the put throws, saveRegId is skipped,
	 * and an exception from either is swallowed.
	 */
	public static void setNotificationAccepted(final int accepted)
	{
		try
		{
			RRGlobalData.config.put("fcm_notification", accepted);
			MyFirebaseMessagingService.saveRegId(null);
		}
		catch (final Throwable t)
		{
		}
	}

	public static void setRegid(final String regid)
	{
		try
		{
			RRGlobalData.config.put("fcm_regid", regid);
		}
		catch (final Throwable t)
		{
		}
	}

	public static final String key1 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhtKHCTh+9NnRmOmGWxr2V0MxiILZGANCXb7vzYk7HphHZBV";
	public static final String key2 = "+0zqfTQhpix5GSQOv1xgPTmK25aRFXmu0AThuUR2I6XGfQgSOaZucBgYCUGsf5cx3GkOvZvU3Uht8HZR2r9DEVk3qgHIt6D1Q8Jcn38uVDJ0Sr3hM27cwYFwG553uqnNFrQIDAQAB";
	public static final String key3 = "+1oUEhxGOrY";
	public static final String key4 = "+LorAj8KC3XFMZWooPzTuZOyDKN8qxVTMFhZjnCviMVKMHs/V9TdH8+TdU1vEJMC6zOC6sWE5JiE8W3NSODxOv7kMXtFA7ycoY5mAZpOpEVX7YMudpSuXOVZKhzEbS3aynW1cXmfI/aFaAsoQj1SkwMYy";
	public static final String p1 = "kiG9w0BAQEFAAO";
	public static final String p2 = "TdU1vEJMC6zOC6s";
	public static final String p3 = "GWxr2V0MxiILZG";
	public static final String p4 = "AOCAQ8AMIIBCg";

	/**
	 * Set by createIabHelper through Biller.getInstance.
	 */
	Biller						biller;

	/**
	 * Null until setInventory is called.
	 */
	List<ProductDetails>			inAppInventory;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// The messaging service and the widget can start without any screen, so the saved state is
		// loaded here.
		RRActivity.init2(this);
		NotificationHelper.createNotificationChannel(this);
		// Built after init2 has loaded saved state.
		mLevelManager = new LevelManager();
		mVipTierManager = new VipTierManager();
		// The room gets this application, which implements GameRoomListener and receives its
		// callbacks.
		gr = new GameRoom(this);
		try
		{

			skuList = new ArrayList<MWSkuDetails>();
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
			// Collection is switched off right after the instance is obtained. trackEvent and
			// trackScreen still call logEvent.
			mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
		}
		catch (final Exception ex)
		{
		}

		// Runs before the biller is created, and its failures are not caught here.
		this.initTracker();
		
		// A new biller is fetched only when none exists or its setup is not done; the listener is
		// attached either way.
		if (getBiller() == null || !getBiller().setUpDone())
		{
			createIabHelper();
		}
		getBiller().setListener(bl);

	}

	public void createIabHelper()
	{
		biller = Biller.getInstance(this);

	}

	public void trackEvent(final String category, final String action, final String label, final String value)
	{
		this.trackEvent(category, action, label, value, 0);
	}

	/**
	 * Uses action as the event name and puts label under item_id, value under item_name and the
	 * score under value. Any failure, including analytics that were not set up, is swallowed.
	 */
	public void trackEvent(final String category, final String action, final String label, final String value,
			final long pScore)
	{
		try
		{
			final Bundle lBundle = new Bundle();
			lBundle.putString("item_id", label);
			lBundle.putString("item_name", value);
			lBundle.putLong("value", pScore);
			this.mFirebaseAnalytics.logEvent(action, lBundle);
		}
		catch (final Throwable t)
		{

		}
	}

	/**
	 * The screen name is used both as the event name and as item_id.
	 */
	public void trackScreen(final String screen)
	{
		try
		{
			final Bundle lBundle = new Bundle();
			lBundle.putString("item_id", screen);
			this.mFirebaseAnalytics.logEvent(screen, lBundle);
		}
		catch (final Throwable t)
		{

		}
	}

	public void initTracker()
	{
		// Snowplow has to be initialised before Tracker.instance() is used to add the player
		// context globally.
		SnowplowTracker.init(this);
		Tracker.instance().addGlobalContext(ContextProvider.instance(this).playerCtx);
	}

	public boolean allowPurchases()
	{
		return allowPurchases;
	}

	public void setAllowPurchases(final boolean allow)
	{
		allowPurchases = allow;
	}

	public ArrayList<MWSkuDetails> getSkuList()
	{
		return skuList;
	}

	public Biller getBiller()
	{
		return biller;
	}

	// //////////////////////////////// MULTIPLAYER

	@Override
	public void disconnected()
	{
		// The disconnect dialog (id 16384) appears only when the room had been connected and the
		// current screen is a game screen that is not a refresh screen. disconnectStomp runs in
		// every case unless something earlier throws, and mGameRoomConnected is not reset here.
		try
		{
			if (this.gr.mGameRoomConnected)
			{
				if (!(this.getCurrentActivity() instanceof RRRefreshActivity))
				{
					if (this.getCurrentActivity() instanceof RRGameActivity)
					{
						final RRGameActivity gameActivity = (RRGameActivity) this.getCurrentActivity();
						gameActivity.myShowDialog(16384);
					}
				}
			}
			gr.disconnectStomp();
		}
		catch (final Throwable t)
		{
		}

	}

	/**
	 * Shows the connecting UI while the room retries, but only on a game screen.
	 * internalRetryFinish below removes it.
	 */
	@Override
	public void internalRetryStarted()
	{
		if (this.getCurrentActivity() != null && this.getCurrentActivity() instanceof RRGameActivity)
		{
			final RRGameActivity gameActivity = (RRGameActivity) this.getCurrentActivity();
			gameActivity.showConnectingUI();
		}
	}

	@Override
	public void internalRetryFinish()
	{
		if (this.getCurrentActivity() != null && this.getCurrentActivity() instanceof RRGameActivity)
		{
			final RRGameActivity gameActivity = (RRGameActivity) this.getCurrentActivity();
			gameActivity.removeConnectingUI();
		}
	}

	/**
	 * Same dialog rule as disconnected, without the connected check.
	 */
	@Override
	public void serverTimeout()
	{
		if (!(this.getCurrentActivity() instanceof RRRefreshActivity))
		{
			if (this.getCurrentActivity() instanceof RRGameActivity)
			{
				final RRGameActivity gameActivity = (RRGameActivity) this.getCurrentActivity();
				gameActivity.myShowDialog(16384);
			}
		}
	}

	/**
	 * False unless the current screen is a game screen that reports itself ready; a refresh screen
	 * always gets false.
	 */
	@Override
	public boolean isGameReadyForMsgs()
	{
		if (this.getCurrentActivity() instanceof RRRefreshActivity)
		{
			return false;
		}
		if (this.getCurrentActivity() instanceof RRGameActivity)
		{
			final RRGameActivity gameActivity = (RRGameActivity) this.getCurrentActivity();
			return gameActivity.isGameReadyForMsgs();
		}
		return false;
	}

	/**
	 * Animates each changed bet of the player as a chip moving from the player's seat to the bet's
	 * area on the table, then plays the bet sound and refreshes that player's row in the overlay.
	 */
	@Override
	public void updatedBets(final GameRoom.GamePlayer player, final boolean bettingStarted, final int indx)
	{

		try
		{
			if (this.getCurrentActivity() instanceof RRGameActivity)
			{
				final RRGameActivity gameActivity = (RRGameActivity) this.getCurrentActivity();
				if (gameActivity.betsView != null)
				{
					gameActivity.betsView.myinvalidate();
				}
				final Iterator<BETINFO> lIt = player.modSummary.keySet().iterator();
				int lStarti, lStartj;
				// Default start point, used when the seat position cannot be set or read.
				lStarti = 650;
				lStartj = 300;
				try
				{
					// setXY fills player.xy, and the start is that position offset by DS on both
					// axes.
					gameActivity.tournamentOverlay.setXY(player, indx);
					lStarti = player.xy[0] + RRGameActivity.DS;
					lStartj = player.xy[1] + RRGameActivity.DS;
				}
				catch (final Throwable t1)
				{
					// keep the default start for whatever could not be read
				}
				// Tracks the largest chip index among animated bets. player.lastChip ends at that
				// value and stays unchanged if none were animated.
				int lHighestChip = -1;
				while (lIt.hasNext())
				{
					final BETINFO lbetInfo = lIt.next();
					final Rect lRect = lbetInfo.bounds;
					final long lAmount = player.modSummary.get(lbetInfo).longValue();
					final int lIdx = gameActivity.getBestChip(lAmount);
					// Skips bets with no usable chip for the amount or with no bounds.
					if (lIdx == -1 || lRect == null)
						continue;
					lbetInfo.mt = null;
					// The start x is mirrored: BASE_VIEW_WID minus the reverse-scaled distance
					// from the screen's right edge. The target is X_OFFSET + left + right/2 and
					// top + bottom/2, over 1200 ms. Example: left 100, right 40, top 200 and
					// bottom 30 give a target of (X_OFFSET + 120, 215).
					lbetInfo.tr.start(
							RRGameActivity.BASE_VIEW_WID - RRGameActivity.REV_SCALE_SIZE(MWDeviceGlobals.getWidth()
									- lStarti, true), RRGameActivity.REV_SCALE_SIZE(lStartj, false),
							RRGameActivity.X_OFFSET + lRect.left + lRect.right / 2,
							lRect.top + lRect.bottom / 2, 1200);
					if (lIdx > lHighestChip)
					{
						lHighestChip = lIdx;
						player.lastChip = lHighestChip;
					}
				}
				// Plays once after the loop, even when no bet was animated.
				gameActivity.playPlayer(gameActivity.betWoodPlayer);
				gameActivity.tournamentOverlay.mAdapter.notifyItemChanged(indx);
			}
		}
		catch (final Throwable t)
		{

		}

	}

	@Override
	public void addPlayer(final GameRoom.GamePlayer player, final int indx)
	{
		if (this.getCurrentActivity() instanceof RRGameActivity)
		{
			final RRGameActivity gameActivity = (RRGameActivity) this.getCurrentActivity();
			gameActivity.tournamentOverlay.addPlayer(player, indx);
		}
	}

	@Override
	public void removePlayer(final GameRoom.GamePlayer player, final int indx)
	{
		if (this.getCurrentActivity() instanceof RRGameActivity)
		{
			final RRGameActivity gameActivity = (RRGameActivity) this.getCurrentActivity();
			gameActivity.tournamentOverlay.removePlayer(player, indx);
		}
	}

	/**
	 * The view state is set back to normal before the overlay spins for the new round.
	 */
	@Override
	public void nextRound(final int round)
	{
		if (this.getCurrentActivity() instanceof RRGameActivity)
		{
			final RRGameActivity gameActivity = (RRGameActivity) this.getCurrentActivity();
			gameActivity.gView.gameViewState = RRGameActivity.GameView.GAME_VIEW_NORMAL;
			gameActivity.tournamentOverlay.spin(round);
		}
	}

	@Override
	public void stopBetting()
	{
		if (this.getCurrentActivity() instanceof RRGameActivity)
		{
			final RRGameActivity gameActivity = (RRGameActivity) this.getCurrentActivity();

			gameActivity.prespin();
		}
	}
	@Override
	public void chat(final GameRoom.GamePlayer player, final String message, final boolean msgtypebroadcast, final int indx)
	{
		if (this.getCurrentActivity() instanceof RRGameActivity)
		{
			final RRGameActivity gameActivity = (RRGameActivity) this.getCurrentActivity();
			gameActivity.tournamentOverlay.showMessage(player, message, msgtypebroadcast, indx);
		}
	}

	@Override
	public void begin()
	{
		if (this.getCurrentActivity() instanceof RRGameActivity)
		{
			final RRGameActivity gameActivity = (RRGameActivity) this.getCurrentActivity();
			gameActivity.tournamentOverlay.beginGame();
		}
	}

	@Override
	public void message_sent()
	{

	}

	@Override
	public void send_msg_error(final String error)
	{

	}

	/**
	 * The socket is dropped first. The error then goes to the refresh screen's popup manager or to
	 * the game screen's dialog. When the tracked screen is neither, or is null, the last known
	 * activity is tried if it is a refresh screen.
	 */
	@Override
	public void connection_error(final String error)
	{
		try
		{
			this.gr.disconnectStomp();
		}
		catch (final Throwable t)
		{
		}
		if (this.getCurrentActivity() != null && this.getCurrentActivity() instanceof RRRefreshActivity)
		{
			((RRRefreshActivity) this.getCurrentActivity()).getMultiplayerPopupManager().connectionError();
		}
		else if (this.getCurrentActivity() != null && this.getCurrentActivity() instanceof RRGameActivity)
		{
			final RRGameActivity gameActivity = (RRGameActivity) this.getCurrentActivity();
			gameActivity.myShowDialog(16384);
		}
		else
		{
			try
			{
				if (MWActivity.getCurrentKnownActivity() instanceof RRRefreshActivity)
				{
					((RRRefreshActivity) MWActivity.getCurrentKnownActivity()).getMultiplayerPopupManager()
							.connectionError();
				}
			}
			catch (final Throwable t)
			{
			}
		}
	}

	@Override
	public void connected()
	{
		// Set before any screen is told, so disconnected can show its dialog even if notifying
		// fails.
		this.gr.mGameRoomConnected = true;
		try
		{
			// When a screen is tracked, it is notified only if it is a refresh screen, and the
			// fallback to the last known activity is skipped. The fallback runs only when nothing
			// is tracked.
			if (this.getCurrentActivity() != null)
			{
				if (this.getCurrentActivity() instanceof RRRefreshActivity)
				{
					((RRRefreshActivity) this.getCurrentActivity()).getMultiplayerPopupManager().connected();
				}
				return;
			}
			if (MWActivity.getCurrentKnownActivity() instanceof RRRefreshActivity)
			{
				((RRRefreshActivity) MWActivity.getCurrentKnownActivity()).getMultiplayerPopupManager().connected();
			}
		}
		catch (final Throwable t)
		{
			// If notifying threw, the same screen's popup is removed and the progress bar hidden,
			// so the player is not left waiting.
			try
			{
				if (this.getCurrentActivity() != null)
				{
					if (this.getCurrentActivity() instanceof RRRefreshActivity)
					{
						((RRRefreshActivity) this.getCurrentActivity()).getMultiplayerPopupManager().removePopup(true);
						RRProgressBar._instance.hide(RRApplication.this.getCurrentActivity());
					}
				}
				else
				{
					if (MWActivity.getCurrentKnownActivity() instanceof RRRefreshActivity)
					{
						((RRRefreshActivity) MWActivity.getCurrentKnownActivity()).getMultiplayerPopupManager()
								.removePopup(true);
						RRProgressBar._instance.hide(MWActivity.getCurrentKnownActivity());
					}
				}
			}
			catch (final Throwable t1)
			{

			}
		}

	}

	@Override
	public void gamestateReceived(final JSONObject gameState)
	{

		// Same routing as connected: joined goes to the tracked refresh screen, or to the last
		// known one when nothing is tracked. A failure clears the popup and the progress bar.
		try
		{
			if (this.getCurrentActivity() != null)
			{
				if (this.getCurrentActivity() instanceof RRRefreshActivity)
				{
					((RRRefreshActivity) this.getCurrentActivity()).getMultiplayerPopupManager().joined(gameState);
				}
				return;
			}
			if (MWActivity.getCurrentKnownActivity() instanceof RRRefreshActivity)
			{
				((RRRefreshActivity) MWActivity.getCurrentKnownActivity()).getMultiplayerPopupManager()
						.joined(gameState);
			}
		}
		catch (final Throwable t)
		{

			try
			{
				if (this.getCurrentActivity() != null)
				{
					if (this.getCurrentActivity() instanceof RRRefreshActivity)
					{
						((RRRefreshActivity) this.getCurrentActivity()).getMultiplayerPopupManager().removePopup(true);
						RRProgressBar._instance.hide(RRApplication.this.getCurrentActivity());
					}
				}
				else
				{
					if (MWActivity.getCurrentKnownActivity() instanceof RRRefreshActivity)
					{
						((RRRefreshActivity) MWActivity.getCurrentKnownActivity()).getMultiplayerPopupManager()
								.removePopup(true);
						RRProgressBar._instance.hide(MWActivity.getCurrentKnownActivity());
					}
				}
			}
			catch (final Throwable t1)
			{

			}
		}
	}

	@Override
	public void initialiseHistory(final int total, final JSONArray lastNum, final JSONObject numberfreq,
			final boolean lIstournament)
	{
		// A negative total becomes 0.
		this.totalNumCount = total < 0 ? 0 : total;

		final int[] lfreq = new int[38];
		// Copies up to 38 counts and stops at the first missing or non-int key, leaving the rest
		// at zero. With only keys "0" to "9", entries 10 to 37 stay 0. A null object gives all
		// zeros.
		if (numberfreq != null)
		{
			for (int i = 0; i < 38; i++)
			{
				try
				{
					lfreq[i] = numberfreq.getInt("" + i);

				}
				catch (final Throwable t1)
				{
					break;
				}
			}
		}
		Vector<Integer> lastNumber;
		// Only the chosen set is replaced; the other mode's history and counts are left alone.
		if (lIstournament)
		{
			lastNumber = this.tourLastNum;
			this.tourNumberfreq = lfreq;
		}
		else
		{
			lastNumber = this.lastNum;
			this.numberfreq = lfreq;
		}
		lastNumber.clear();
		try
		{

			if (lastNum != null)
			{
				// If an element fails partway, the entries already added stay and the screen is
				// not redrawn.
				for (int i = 0; i < lastNum.length(); i++)
				{
					lastNumber.add(lastNum.getInt(i));
				}
			}
			if (this.getCurrentActivity() instanceof RRGameActivity)
			{
				final RRGameActivity gameActivity = (RRGameActivity) this.getCurrentActivity();
				if (gameActivity.miscTextView != null)
					gameActivity.miscTextView.invalidate();
			}

		}
		catch (final Throwable t)
		{

		}
		// Runs even when filling the history threw.
		this.tourney = lIstournament;
	}

	/**
	 * Saves only the normal, non-tournament history, as n_f, l_n and t_n, in the same JSON shape
	 * initialiseLocal reads. commit writes synchronously.
	 */
	public void commitLocal()
	{
		try
		{
			final SharedPreferences localHistFile = this.getSharedPreferences("_HistFile_RR_Game_", Context.MODE_PRIVATE);
			final JSONObject rootObject = new JSONObject();
			final JSONObject freqObject = new JSONObject();
			final JSONArray lastArray = new JSONArray();
			for (int i = 0; i < 38; i++)
			{
				freqObject.put("" + i, this.numberfreq[i]);
			}
			rootObject.put("n_f", freqObject);
			for (int i = 0; i < this.lastNum.size(); i++)
			{
				lastArray.put(this.lastNum.get(i));
			}
			rootObject.put("l_n", lastArray);
			rootObject.put("t_n", this.totalNumCount);
			final SharedPreferences.Editor editor = localHistFile.edit();
			editor.putString("_HistFile_RR_Game_", rootObject.toString());
			editor.commit();
		}
		catch (final Throwable t)
		{

		}
	}

	public void initialiseLocal()
	{
		// With nothing saved, "{}" makes getInt fail, so the history loads empty with a total of
		// 0.
		String lData = "{}";

		JSONObject obj = null;
		int lTotal = 0;
		JSONArray lLastNums = null;
		JSONObject lFreq = null;
		try
		{
			lData = this.getSharedPreferences("_HistFile_RR_Game_", Context.MODE_PRIVATE).getString(
					"_HistFile_RR_Game_", "{}");
			obj = new JSONObject(lData);
			// The keys are read in order t_n, l_n, n_f, and the first missing one stops the rest.
			// For example, data without "l_n" keeps lTotal, but lLastNums and lFreq stay null, so the history
			// and frequencies come out empty.
			lTotal = obj.getInt("t_n");
			lLastNums = obj.getJSONArray("l_n");
			lFreq = obj.getJSONObject("n_f");
		}
		catch (final Throwable t)
		{

		}

		// Always loads into the normal set, which also sets tourney to false.
		this.initialiseHistory(lTotal, lLastNums, lFreq, false);

	}

	@Override
	public int getVIP()
	{

		return this.mVipTierManager.get_tier();
	}

	@Override
	public String get_rds_id()
	{
		return RRGlobalData.gamedata.getUser().getRdsId();
	}

	/**
	 * Null until a screen registers itself through setCurrentActivity.
	 */
	@Override
	public MWActivity getCurrentActivity()
	{
		return mCurrentActivity;
	}

	@Override
	public void setCurrentActivity(final MWActivity currentActivity)
	{
		mCurrentActivity = currentActivity;
	}

	public List<ProductDetails> getInventory()
	{
		return inAppInventory;
	}

	public void setInventory(final List<ProductDetails> inAppInventory)
	{
		this.inAppInventory = inAppInventory;
	}

	@Override
	public int getLevel()
	{
		return mLevelManager.get_level();
	}

	@Override
	public String getUserName()
	{
		return RRGlobalData.getUserName();
	}

	/**
	 * Removing every pending message first means repeated calls restart one two-second chain
	 * instead of stacking several.
	 */
	@Override
	public void lockStepStart()
	{
		this.betSenderHandler.removeCallbacksAndMessages(null);
		this.betSenderHandler.sendMessageDelayed(this.betSenderHandler.obtainMessage(0), 2000);
	}

	@Override
	public void tournamentEnd()
	{

	}

	/**
	 * Passes billing callbacks to the last known activity when it is an AbstractMasterActivity;
	 * otherwise they are dropped.
	 */
	public Biller.BillerListener bl = new Biller.BillerListener()
												{
													@Override
													public void purchasesUpdated(final int resultCode, final List<Purchase> list)
													{
														if (!(MWActivity.getCurrentKnownActivity() instanceof AbstractMasterActivity))
														{
															return;
														}
														final AbstractMasterActivity abstractMasterActivity = (AbstractMasterActivity) MWActivity
																.getCurrentKnownActivity();
														abstractMasterActivity.purchasesUpdated(resultCode, list);
													}

													@Override
													public void setupDone(final boolean result)
													{
														// Every failure path reports
														// inventoryQueryStatus(false). When the current
														// activity is not a master activity, nothing is
														// reported at all.
														if (MWActivity.getCurrentKnownActivity() instanceof AbstractMasterActivity)
														{
															final AbstractMasterActivity abstractMasterActivity = (AbstractMasterActivity) MWActivity
																	.getCurrentKnownActivity();

															try
															{
																if (result)
																{
																	// A successful setup result with a biller that still
																	// reports setup as not done is treated as a failure.
																	if (RRApplication.this.getBiller().setUpDone() == false)
																	{
																		abstractMasterActivity.inventoryQueryStatus(false);
																		return;
																	}
																	final ArrayList<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
																	// Builds one in-app product entry per SKU, skipping
																	// null SKUs. Three products with one null SKU give a
																	// query for two.
																	for (final MWSkuDetails skuDetail : abstractMasterActivity.inAppProductsList)
																	{
																		if (skuDetail.getSku() != null)
																		{
																			skuList.add(QueryProductDetailsParams.Product.newBuilder()
																					.setProductId(skuDetail.getSku()).setProductType("inapp")
																					.build());
																		}
																	}

																	// only query the store when there is at least one product
																	if (skuList.size() > 0)
																	{
																		RRApplication.this.getBiller().queryInventoryAsync(skuList, abstractMasterActivity.mGotInventoryListener);
																	}
																	else
																	{
																		abstractMasterActivity.inventoryQueryStatus(false);
																	}
																}
																else
																{
																	abstractMasterActivity.inventoryQueryStatus(false);
																}
															}
															catch (final Throwable t)
															{
																// Any exception while building or sending the query
																// is also reported as a failed inventory query.
																abstractMasterActivity.inventoryQueryStatus(false);
																t.printStackTrace();
															}
														}
													}
												};
}
