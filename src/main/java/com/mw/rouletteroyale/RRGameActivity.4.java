package com.mw.rouletteroyale;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import com.mw.commonutils.MWDeviceGlobals;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.Vector;

import oc.q_2;
import rc.l_2;

import z7.f_2;

public class RRGameActivity extends AbstractMasterActivity implements
		View.OnClickListener, View.OnTouchListener, f_2.b_2 , f_2.c_2 {

	static BETINFO[][] rr_horizontal;
	static BETINFO[][] rr_vertical;
	static BETINFO[][] rr_corner;
	static BETINFO[] rr_element;
	static Rect[] frenchNumBounds;
	static final int[][] french_highlight;
	public static final int[] fcol;
	public static final int[] scol;
	public static final int[] tcol;
	public static final int[] red;
	public static final int[] black;

	TournamentOverlay tournamentOverlay;

	public String uuid = UUID.randomUUID().toString();
	public String spin_ctxt_id = null;
	public int gameType = 0;
	boolean american = false;
	/**
	 * Chip values in ascending order; positions in this array are stored as BETINFO.betValue.
	 */
	public final long bets[] = { 1, 5, 10, 25, 100, 500, 1000, 10000, 100000,
			1000000, 10000000, 200000000 };

	public Vector<Rect> highlights = new Vector<Rect>(10);
	public Vector<Rect> red_highlights = new Vector<Rect>(48);
	public HashMap<Integer, Rect> highlights_french = new HashMap<Integer, Rect>(10);
	/**
	 * The cast truncates to 2, so the seed is twice the current time in milliseconds.
	 */
	Random spinchooser = new Random((long) (Math.random() + 2.0)
			* System.currentTimeMillis());

	// Room id followed by up to five of the last numbers, or by the current time
	public String gen_getSpinContextId() {
		Vector lastNums;
		// Tournament rooms read their own history list.
		if (tournamentOverlay != null)
			lastNums = ((RRApplication) getApplication()).tourLastNum;
		else
			lastNums = ((RRApplication) getApplication()).lastNum;
		if (lastNums != null && lastNums.size() > 0) {
			// The numbers are joined without a separator: room "r" with last numbers 7 and 12
			// gives "r_712". The result is also kept in spin_ctxt_id.
			spin_ctxt_id = getRoomId() + "_";
			for (int i = 0; i < Math.min(5, lastNums.size()); i++) {
				spin_ctxt_id = spin_ctxt_id + lastNums.get(i);
			}
		} else {
			spin_ctxt_id = getRoomId() + "_" + System.currentTimeMillis();
		}
		return spin_ctxt_id;
	}

	public BETINFO getBet(float x, float y) {
		// The first match wins, so corners are tested before splits, then streets, then single
		// cells; where hit areas overlap, the more specific bet is the one returned.
		for (int i = 0; i < rr_corner.length; i++) {
			for (int j = 0; j < rr_corner[i].length; j++) {

				if (intersects(rr_corner[i][j].bounds, x, y, rr_corner[i][j])) {
					return rr_corner[i][j];
				}
			}
		}
		for (int i = 0; i < rr_horizontal.length; i++) {
			for (int j = 0; j < rr_horizontal[i].length; j++) {

				if (intersects(rr_horizontal[i][j].bounds, x, y,
						rr_horizontal[i][j])) {
					return rr_horizontal[i][j];
				}
			}
		}

		for (int i = 0; i < rr_vertical.length; i++) {
			for (int j = 0; j < rr_vertical[i].length; j++) {

				// Only numbers 34 and 35 take the overload with the extra true argument here; in
				// the single-cell pass below, 36 takes it as well.
				if (rr_vertical[i][j].num[0] == 34
						|| rr_vertical[i][j].num[0] == 35) {
					if (intersects(rr_vertical[i][j].bounds, x, y, true,
							rr_vertical[i][j])) {
						return rr_vertical[i][j];
					}
				} else {
					if (intersects(rr_vertical[i][j].bounds, x, y,
							rr_vertical[i][j])) {
						return rr_vertical[i][j];
					}
				}
			}
		}

		for (int i = 0; i < rr_element.length; i++) {

			if (rr_element[i].num[0] == 34 || rr_element[i].num[0] == 35
					|| rr_element[i].num[0] == 36) {
				if (intersects(rr_element[i].bounds, x, y, true,
						rr_element[i])) {
					return rr_element[i];
				}
			} else {
				if (intersects(rr_element[i].bounds, x, y, rr_element[i])) {
					return rr_element[i];
				}
			}
		}
		// A miss returns a fresh BETINFO with betType 0 rather than null, so callers can always
		// read betType.
		BETINFO betinfo = new BETINFO();
		betinfo.betType = 0;
		return betinfo;
	}

	public int getFrenchBetIndex(float x, float y) {
		for (int i = 0; i < frenchNumBounds.length; i++) {
			if (french_intersects(frenchNumBounds[i], x, y))
				return i;

		}
		return -1;
	}

	/**
	 * Returns the index of the largest chip not above amount, for example 250 gives 4 (the 100
	 * chip). It returns -1 for an amount below 1.
	 */
	public int getBestChip(long amount) {
		for (int i = bets.length - 1; i >= 0; i--) {
			long val = amount / bets[i];
			if (0 < val)
				return i;
		}
		return -1;
	}

	/**
	 * Greedy split from the largest chip down. betValue holds the chip index, not the amount: 130
	 * gives one 100 (index 4), one 25 (index 3) and one 5 (index 1). An amount of zero or less
	 * gives an empty vector.
	 */
	public Vector<BETINFO> getBestCombo(long amount, BETINFO betTemplate) {
		Vector<BETINFO> bets_vector = new Vector<BETINFO>(10, 5);
		for (int i = bets.length - 1; i >= 0; i--) {
			long val = (long) (amount / bets[i]);
			for (int j = 0; j < val; j++) {
				BETINFO tmp_betTemplate = getBetCopyInto(betTemplate,
						new BETINFO());
				tmp_betTemplate.betValue = i;
				bets_vector.add(tmp_betTemplate);
			}
			amount -= (val * bets[i]);
		}
		return bets_vector;
	}

	public tc.b_2 getLast9(Vector<Integer> nums) {
		Map<String, Object> contextData = new HashMap<String, Object>();
		// Every entry passed in is sent; nothing is trimmed to nine here.
		contextData.put("last_9", nums.subList(0, nums.size()).toArray());
		return new tc.b_2(
				"iglu:com.tusk/last_9_context/jsonschema/1-0-0", contextData);
	}

	public long getLastInter() {
		try {
			return RRGlobalData.config.getLong("#s_lastinterst_s1#");
		} catch (Exception e) {
			return 0;
		}
	}

	public long getLastRateBox() {
		try {
			return RRGlobalData.config
					.getLong("#mwrrs_LAST_RATED_GOOGLEPLAY_s#");
		} catch (Exception e) {
			return 0;
		}
	}

	public int getPercent() {
		try {
			return MWDeviceGlobals.config.getInt("percent");
		} catch (Exception e) {
			return 0;
		}
	}

	public tc.b_2 getRoomContext() {
		Map<String, Object> h = new HashMap<String, Object>();

		h.put("room_type", gameType);
		h.put("room_id", getRoomId());
		h.put("american", american);
		// gr is read only for non-solo rooms; solo rooms (gameType 0) always report one player.
		if (gameType == 2)
			h.put("buyin",
					((RRApplication) getApplication()).gr.buyin);
		if (gameType == 0)
			h.put("num_players", 1);
		else
			h.put("num_players",
					((RRApplication) getApplication()).gr.players
							.size());
		return new tc.b_2("iglu:com.tusk/room_info/jsonschema/1-0-0", h);
	}

	public String getRoomId() {
		// Solo rooms use this activity's random uuid, so the id changes with each new activity
		// instance.
		return (gameType != 0) ? ((RRApplication) getApplication()).gr.name
				: uuid;
	}

	public int getSpinNum() {
		// Draws 0 to 37 on a double-zero wheel and 0 to 36 otherwise.
		return american ? spinchooser.nextInt(38) : spinchooser.nextInt(37);
	}

	public int get_Bonus_timer() {
		int result = 4;
		// Each cfg getter falls back to its default when any key along the path is missing or has
		// the wrong type.
		try {
			result = MWDeviceGlobals.config.getJSONObject("cfg_net")
					.getJSONObject("cfg").getInt("bonus_timer");
		} catch (Throwable e) {
		}
		return result;
	}

	public int get_Curr_Bonus_timer() {
		// With the defaults 4, 1 and 7, a bonusCount of 2 gives 6, and a bonusCount of 5 gives 9,
		// which is capped to 7.
		int val = get_Bonus_timer() + bonusCount * get_bonus_timer_incr();
		int max_val = get_Max_Bonus_timer();
		return val > max_val ? max_val : val;

	}

	public int get_bonus_timer_incr() {
		int result = 1;
		try {
			result = MWDeviceGlobals.config.getJSONObject("cfg_net")
					.getJSONObject("cfg").getInt("bonus_incr");
		} catch (Throwable e) {
		}
		return result;
	}

	private int bonusCount = 0;

	public int get_Max_Bonus_timer() {
		int result = 7;
		try {
			result = MWDeviceGlobals.config.getJSONObject("cfg_net")
					.getJSONObject("cfg").getInt("max_bonus_timer");
		} catch (Throwable e) {
		}
		return result;
	}

	public int get_rate_time_min() {
		int result = 6;
		try {
			result = MWDeviceGlobals.config.getJSONObject("cfg_net")
					.getJSONObject("cfg").getInt("rate_time");
		} catch (Throwable e) {
		}
		return result;
	}

	public boolean get_show_ad_for_topup() {
		boolean result = false;
		try {
			result = MWDeviceGlobals.config.getJSONObject("cfg_net")
					.getJSONObject("cfg").getBoolean("show_ad_for_topup");
		} catch (Throwable e) {
		}
		return result;
	}
	public void getchips_but(View view) {
        // Only tags "0" and "1" are logged; any tag still opens the purchase screen.
        if ("0".equals(view.getTag())) {
            // buy chips from bankrupt
            q_2.q().z(
                    l_2.j()
                            .r("BuyChips")
                            .p("buy_chips_from_bankrupt")
                            .q());
        } else if("1".equals(view.getTag())) {
            // buy chips from Not Enough Chips
            q_2.q().z(
                    l_2.j()
                            .r("BuyChips")
                            .p("buy_chips_from_not_enough")
                            .q());
        }
        launchPurchaseAcitivity();
    }
	public void handleInvite() {
		((RRApplication) getApplication()).trackEvent("RRGameActivity",
				"Share", "JackPotPopup", "RedChip");
		Intent shareIntent = new Intent(this, ShareActivity.class);
		shareIntent.putExtra("##intent_from##", 2);
		startActivity(shareIntent);
	}

	public static int sharePath;
	public void handleShare(View v) {
		((RRApplication) getApplication()).trackEvent("RRGameActivity",
				"Share", "JackPotPopup",
				sharePath == 0 ? "ConnectionsIcon"
						: (sharePath == 1 ? "Bankrupt" : "Not Enough Chips"));
		Intent shareIntent = new Intent(this, ShareActivity.class);
		// Path 0 sends extra 1 to ShareActivity; every other path sends 2.
		shareIntent.putExtra("##intent_from##", sharePath == 0 ? 1 : 2);
		startActivity(shareIntent);
	}

	public boolean getpurchasedalgo() {
		boolean result = false;
		try {
			result = MWDeviceGlobals.config.getJSONObject("cfg_net")
					.getJSONObject("cfg").getBoolean("purchasedalgo");
		} catch (Throwable e) {
		}
		return result;
	}

	public void giveRewardForAd(final n7.b_2 rewardTier) {
		showRestoredDialog(rewardTier);
	}

	public BETINFO highlight(float x, float y) {
		BETINFO result = getBet(x, y);
		highlights.clear();
		highlights_french.clear();
		int type = result.betType;
		if (type == 1) {
			highlight_single(result.num[0]);
		} else if (type == 2) {
			highlight_single(result.num[0]);
			highlight_single(result.num[1]);
		} else if (type == 3) {
			highlight_single(result.num[0]);
			highlight_single(result.num[1]);
			highlight_single(result.num[2]);
		} else if (type == 4) {
			highlight_single(result.num[0]);
			highlight_single(result.num[1]);
			highlight_single(result.num[2]);
			highlight_single(result.num[3]);
		} else if (type == 18) {
			highlight_single(result.num[0]);
			highlight_single(result.num[1]);
			highlight_single(result.num[2]);
			highlight_single(result.num[3]);
			highlight_single(result.num[4]);
		} else if (type == 5) {
			highlight_single(result.num[0]);
			highlight_single(result.num[1]);
			highlight_single(result.num[2]);
			highlight_single(result.num[3]);
			highlight_single(result.num[4]);
			highlight_single(result.num[5]);
		} else if (type == 15) {
			for (int i = 0; i < fcol.length; i++) {
				highlight_single(fcol[i]);
			}
			// Outside bets light their own cell after the numbers: the index is (american ? 38 :
			// 37) + (betType - 6), so betType 6 maps to 37 on a single-zero table and to 38 on a
			// double-zero one, and betType 12 maps to 43 or 44.
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		} else if (type == 16) {
			for (int i = 0; i < scol.length; i++) {
				highlight_single(scol[i]);
			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		} else if (type == 17) {
			for (int i = 0; i < tcol.length; i++) {
				highlight_single(tcol[i]);
			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		} else if (type == 9) {
			for (int i = 0; i < red.length; i++) {
				highlight_single(red[i]);
			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		} else if (type == 10) {
			for (int i = 0; i < black.length; i++) {
				highlight_single(black[i]);
			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		} else if (type == 13) {
			for (int i = 1; i < 37; i++) {
				if (i % 2 == 0)
					highlight_single(i);
			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		} else if (type == 14) {
			for (int i = 1; i < 37; i++) {
				if (i % 2 == 1)
					highlight_single(i);
			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		} else if (type == 6) {
			for (int i = 1; i < 13; i++) {
				highlight_single(i);
			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));

		} else if (type == 7) {
			for (int i = 13; i < 25; i++) {
				highlight_single(i);
			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		} else if (type == 8) {
			for (int i = 25; i < 37; i++) {
				highlight_single(i);
			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		}

		else if (type == 11) {
			for (int i = 1; i < 19; i++) {
				highlight_single(i);
			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		}

		else if (type == 12) {
			for (int i = 19; i < 37; i++) {
				highlight_single(i);

			}
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		}

		else if (type != 0) {
			highlight_single((american ? 38 : 37) + (result.betType - 6));
		}
		// Callers get null when nothing on the layout was hit.
		return type == 0 ? null : result;

	}

	public void highlight_french(int i) {
		if (i < 0)
			return;
		highlights.clear();
		highlights_french.clear();
		// Indexes above 36 pick a preset group from french_highlight, offset by 37.
		if (i > 36) {
			for (int j = 0; j < french_highlight[i - 37].length; j++) {
				highlights_french.put(french_highlight[i - 37][j],
						frenchNumBounds[french_highlight[i - 37][j]]);
			}

			return;
		}
		// A wheel index and its two neighbours on each side, wrapping at 37. For i = 0 this lights
		// 0, 1, 2, 36 and 35; for i = 36 it lights 36, 0, 1, 35 and 34.
		highlights_french.put(i, frenchNumBounds[i]);
		highlights_french.put((i + 1) % 37, frenchNumBounds[(i + 1) % 37]);
		highlights_french.put((i + 2) % 37, frenchNumBounds[(i + 2) % 37]);
		highlights_french.put((i + 36) % 37, frenchNumBounds[(i + 36) % 37]);
		highlights_french.put((i + 35) % 37, frenchNumBounds[(i + 35) % 37]);
	}

	public void highlight_single(int i) {
		if (i < 0)
			return;
		// Indexes at or above 37 address the outside-bet cells of rr_element.
		Rect rectangle = rr_element[i].bounds;
		highlights.add(rectangle);
	}

	public void highlight_single_r(int i) {
		if (i < 0)
			return;
		Rect rectangle = rr_element[i].bounds;
		red_highlights.add(rectangle);
	}

	public void hidewinstats() {
		try {
			findViewById(R.id.resultsid).setVisibility(View.INVISIBLE);
		} catch (Throwable e) {

		}
	}

	public void increaseXP() {
		try {
			final RRApplication app = (RRApplication) getApplication();
			final LevelManager sLM = app.mLevelManager;

			// Gain per spin shrinks as the level rises and never drops below 1.
			double increaseXPBy = sLM.getIncrConstant()
					- (sLM.get_level() * sLM.getXpMultiplier());

			// If we have min double xp default to 1 for now
			if (increaseXPBy <= 0) {
				increaseXPBy = 1;
			}

			// Check max xp for tourney is not > 100 ever
			if (this.gameType == 2) {
				final double maxSpinXp = 100.0;
				if ((sLM.get_xp() + increaseXPBy) > maxSpinXp) {
					// this will set xp to max
					sLM.set_xp(maxSpinXp - 1.00);
				}
			} else {
				// Increase XP
				sLM.incr_xp(increaseXPBy
						+ app.mVipTierManager.getXPBonusIncrement());
			}

			// Any exception above skips this refresh.
			updateXP(false);

		} catch (Throwable e) {
		}

	}

}
