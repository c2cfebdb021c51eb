/*
 * Keeps a player's VIP standing as two integers, an SP total and a 1-based tier, stored in the
 * shared MWDeviceGlobals.config JSON object. Tier thresholds, per-tier multipliers and bet tables
 * are read lazily from its cfg_net.cfg section, with built-in defaults. incr_sp is the main path:
 * it adds points, asks incrementTier whether the next threshold is reached, recomputes the tier
 * from the limits, stores it, sends a Snowplow structured event, saves SP and notifies the
 * listener. The bonus getters read row get_tier()-1 of the multiplier table. Nearly every method
 * swallows exceptions and returns a neutral fallback.
 */
package com.mw.rouletteroyale;

import android.widget.ImageView;

import com.mw.commonutils.MWDeviceGlobals;

import com.snowplowanalytics.snowplow.tracker.Tracker;

import org.json.JSONArray;

import com.snowplowanalytics.snowplow.tracker.events.Structured;

public class VipTierManager
{
	/**
	 * Config key holding the stored tier number; get_tier reads it with 1 as default.
	 */
	public static final String TIER = "#@tie##r@#";
	/**
	 * Config key holding the accumulated SP total.
	 */
	public static final String SP = "#@s##p@#";

	public static final String vip_hdr = "vip_hdr";
	public static final String vip_mult = "vip_mult2";
	public static final String VIP_PER_LEVEL = "vip_per_level2";
	public static final String VIP_PER_BIG_WIN = "vip_per_bigwin";
	public static final String VIP_BIG_BETS = "vip_bigbets";
	
	/**
	 * Told of each SP gain by incr_sp, but only when the caller asks for the animation.
	 */
	private RewardSpListener listener = null;
	/**
	 * Cache filled by getVipbigbets or setVipbigbets; null means not yet loaded.
	 */
	private long vipbigbets[] = null;
    private int vipperbet[] = null;
    
	public void setCallback(RewardSpListener callback)
	{
		listener = callback;
	}

	int tierLimitInfo [] =null;
	/**
	 * Thresholds used until config loads: limits[i] is the lowest SP of tier i+1, so 1000 to 2999
	 * SP is tier 2.
	 */
	int defaultTierLimit [] = {0 , 1000 , 3000 , 6000, 10000 };
	/**
	 * Indexed by tier-1.
	 */
	public final String[] badge_names = { "BRONZE" , "SILVER" , "GOLD" , "DIAMOND" , "RUBY"};
	//           DailyBonusMultiplier  Bankrupt cash increment  Levelup bonus multiplier VIP Increments       XPBonusIncrement
	// BRONZE     1.0	                    1.0 	                 1.0                   1.0                         0.0	
	// SILVER     1.2	                    1.2	                 1.2                   1.3			            0.5
	// GOLD       1.5	                    1.5	                 1.5                   1.7			            1.0
	// DIAMOND    1.8	                    1.8	                 1.8                   2.2			            1.5
	// RUBY       2.0	                    2.0	                 2.0                   3.0			            2.0
	double tierMultiplierInfo[][] = null;
	/**
	 * One row per tier, columns in the order of the table above; replaced by the config table once
	 * getTierMultiplier loads it.
	 */
	double defaultTierMultiplier[][] = 	{
												{1.0,1.0,1.0,1.0,0.0},{1.2,1.2,1.2,1.3,0.5},{1.5,1.5,1.5,1.7,1.0}
												,{1.8,1.8,1.8,2.2,1.5},{2.0,2.0,2.0,3.0,2.0}		
					    				};	
	
	public int get_sp()
	{
		try{
			return MWDeviceGlobals.config.optInt(SP , 0);
		}
		catch(Throwable th)
		{

		}
		return 0;
	}

	public double[][] getTierMultiplier()
	{
		try
		{
			// If the cfg_net or cfg lookup throws, this field stays null and the next call retries
			// the load.
			if(tierMultiplierInfo == null)
			{
				JSONArray rows = MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").optJSONArray(vip_mult);
				// Fixed 5x5: more rows or columns throw out of bounds, the catch keeps the
				// defaults, and since this field is already set the load is not retried. Entries
				// the config lacks stay 0.0.
				tierMultiplierInfo = new double[5][5];

				for (int i = 0; i < rows.length() ; i++)
				{
					JSONArray row = rows.getJSONArray(i);

					for(int j = 0 ; j < row.length() ; j++)
						tierMultiplierInfo[i][j] = row.getDouble(j);
				}
				// From here on both fields point at the config table, so later calls return it.
				defaultTierMultiplier = tierMultiplierInfo;					
			}
		}
		catch(Throwable th) {}
		return defaultTierMultiplier;
	}

	public int[] getTierLimits()
	{
		try
		{
			if(tierLimitInfo == null)
			{
				JSONArray limits = MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").optJSONArray(vip_hdr);
				// Five slots; entries the config array lacks stay 0, and a longer array throws and
				// keeps the defaults.
				tierLimitInfo = new int[5];
				for (int i = 0; i < limits.length() ; i++) tierLimitInfo[i] = limits.getInt(i);
				defaultTierLimit = tierLimitInfo;
			}
		}
		catch(Throwable th) {}
		return defaultTierLimit;
	}
	
	public static int getVipPerLvlConst()
	{
		try
		{
			// Falls back to 10 when the key is absent or cfg_net/cfg is missing.
			return MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").optInt(VIP_PER_LEVEL, 10);
		}
		catch(Throwable th)
		{
			return 10;
		}
	}
	
	
	public void set_sp(int sp)
	{
		try{
			 MWDeviceGlobals.config.put(SP,sp);
		}
		catch(Throwable th)
		{

		}
	}

	public int get_badge(int sp)
	{
		int limits[] = getTierLimits();
		// Example with default limits: sp 2500 fails 2500<0 and 2500<1000, then 2500<3000 returns
		// 2; sp of 10000 or more passes all five and gets 5.
		for(int i = 0 ; i < limits.length ; i++)
		{
			if(sp	< limits[i])
				return i;
		}
		return 5;
	}
	/**
	 * limits[tier] is the lowest SP of the next tier, so this is true only on reaching it. Tier
	 * 5 never advances, and tiers never go down here.
	 */
	public boolean incrementTier(int totalSp)
	{
		try{
			int limits[] = getTierLimits();
			int tier = get_tier();
			// Example: stored tier 2 with defaults compares against limits[2]=3000, so 3200 SP
			// returns true.
			if(tier < 5 && totalSp >= limits[tier])
				return true;
		}
		catch(Throwable th)
		{
		}
		return false;
	}

	public double getBankruptIncrement()
	{
		try
		{
			// Column 1 is the bankrupt increment; tier 3 with defaults gives 1.5, and a stored
			// tier outside 1 to 5 indexes out of bounds and yields 1.0.
			return getTierMultiplier()[get_tier()-1][1];
		}
		catch(Throwable th) {}
		return 1.0;
	}

	public double getDailyBonusMultiplier()
	{
		try{
			// Column 0; tier 5 with defaults gives 2.0.
			return getTierMultiplier()[get_tier()-1][0];
		}
		catch(Throwable th) {}
		return 1.0;
	}

	public void setVipperbet(int array[])
	{
		vipperbet = array;
	}
	public int[] getVipperbet()
	{
		try
		{
			if (vipperbet == null)
			{
				// getJSONArray throws when VIP_PER_BIG_WIN is absent, which leads to the {1,2,5}
				// fallback; non-integer entries become 0.
				JSONArray array = MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").getJSONArray(VIP_PER_BIG_WIN);
				vipperbet = new int[array.length()];
				for(int i = 0 ; i < array.length() ; i++)
				{
					vipperbet[i] = array.optInt(i , 0);
				}
			}
		}
		catch(Throwable th)
		{
			setVipperbet(new int[]{1,2,5});
		}
		return vipperbet;
	}

	public void setVipbigbets(long []array)
	{
		vipbigbets = array;
	}
	public long[] getVipbigbets()
	{
		try
		{
			if (vipbigbets == null)
			{
				JSONArray array = MWDeviceGlobals.config.getJSONObject("cfg_net").getJSONObject("cfg").getJSONArray(VIP_BIG_BETS);
				vipbigbets = new long[array.length()];
				for(int i = 0 ; i < array.length() ; i++)
				{
					// Entries that are not numbers become 10000*1000000000, that is 10^13.
					vipbigbets[i] = array.optLong(i , 10000*1000000000L);
				}
			}
		}
		catch(Throwable th)
		{
			// Used when VIP_BIG_BETS is absent or cfg_net/cfg is missing.
			setVipbigbets(new long[]{1000,10000,100000});
		}
		return vipbigbets;
	}

	public double getLevelUpBonusMultiplier()
	{
		try
		{
			// Column 2, the level-up multiplier.
			return getTierMultiplier()[get_tier()-1][2];
		}
		catch(Throwable th) {}
		return 1.0;
	}

	public double getVIPIncrementMultiplier()
	{
		try
		{
			// Column 3; tier 4 with defaults gives 2.2.
			return getTierMultiplier()[get_tier()-1][3];
		}
		catch(Throwable th) {}
		return 1.0;
	}

	public double getXPBonusIncrement()
	{
		try
		{
			// Column 4 is added rather than multiplied, so its fallback is 0 rather than 1.0.
			return getTierMultiplier()[get_tier()-1][4];
		}
		catch(Throwable th) {}
		return 0;
	}

	public int get_tier()
	{
		try
		{
			// An unset tier reads as 1, bronze.
			return MWDeviceGlobals.config.optInt(TIER,1);
		}
		catch(Throwable th) {}
		return 1;
	}

	public String get_vipbadge_string()
	{
		try{
			// A tier outside 1 to 5 throws out of bounds and returns "".
			return badge_names[get_tier()-1];
		}
		catch(Throwable th)
		{
		}
		return "";
	}

	public void incr_sp(int sp_to_incr , boolean sp_earned_anim_play)
	{
		try{
			int totalSp = get_sp();

			totalSp +=sp_to_incr;

			// incrementTier only compares against the next threshold; the loop below finds the
			// actual tier, which can be several steps higher.
			if (incrementTier(totalSp))
			{
				int current_tier_level = 0;
				// Picks the index of the first limit above totalSp, or 5 when none is. Example
				// with defaults from tier 1: 3500 SP passes 0, 1000 and 3000, stops at 6000 and
				// sets tier 3, skipping tier 2.
				for (int i = 0 ; i < getTierLimits().length ; i++)
				{
					if(totalSp < getTierLimits()[i])
					{
						current_tier_level = i;
						break;
					}
					current_tier_level=5;
				}
				incr_tier_to(current_tier_level);
				// Logs category MyActivity, action tier_up, with the new tier as the value.
				Tracker.instance().track(Structured.builder().category("MyActivity").action("tier_up").label("current_level").value(0.0+current_tier_level).build());
			}
			// SP is saved after the tier write and tracking call; an exception in either is
			// swallowed by the catch and skips this write.
			MWDeviceGlobals.config.put(SP,totalSp);
			if (sp_earned_anim_play && listener != null)
			{
				// Passes the increment, not the new total.
				listener.showSpInfo(sp_to_incr);
			}
		}
		catch(Throwable th)
		{

		}
	}
	
	
	public void incr_tier_to(int tier)
	{
		try{
			// Caps at 5 only; zero or negative values are stored as given.
			if (tier > 5)
				tier =5;
			MWDeviceGlobals.config.put(TIER,tier);
		}
		catch (Throwable e)
		{
		}
	}

	public void setTier(int tier)
	{
		try
		{
			// Stores the value as given, without the cap incr_tier_to applies.
			MWDeviceGlobals.config.put(TIER,tier);
		}
		catch (Throwable e)
		{
		}
	}

	public void set_tierImage(ImageView imview, int tier)
	{
		try
		{
			// Any negative tier means use the stored one; 0 or anything above 5 falls to the
			// bronze default.
			if (tier<0)
			{
				tier = get_tier();
			}
			switch ( tier )
			{

				case 1:
					imview.setImageResource(R.drawable.ref2_bronze_badge);
					return;

				case 2:
					imview.setImageResource(R.drawable.ref2_silver_badge);
					return;
			
				case 3:
					imview.setImageResource(R.drawable.ref2_gold_badge);
					return;
			
				case 4:
					imview.setImageResource(R.drawable.ref2_diamond_badge);
					return;
			
				case 5:
					imview.setImageResource(R.drawable.ref2_ruby_badge);
					return;
			
				default:
					imview.setImageResource(R.drawable.ref2_bronze_badge);
					return;
			}
		}
		catch (Throwable e)
		{
		}
	}
	
	public int get_resid_for_vipbadge(int tier)
	{
		// Same tier-to-drawable mapping as set_tierImage, for callers that need only the resource
		// id.
		switch ( tier)
		{
				
			case 1:
				return R.drawable.ref2_bronze_badge;
				
			case 2:
				return R.drawable.ref2_silver_badge;
				
			case 3:
				return R.drawable.ref2_gold_badge;
				
			case 4:
				return R.drawable.ref2_diamond_badge;
				
			case 5:
				return R.drawable.ref2_ruby_badge;
				
			default:
				return R.drawable.ref2_bronze_badge;
		}
	}
	
}
