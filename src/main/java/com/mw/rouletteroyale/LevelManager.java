/*
 * Tracks the player's level and XP in MWDeviceGlobals.config, reading them with defaults of level
 * 1 and XP 0 and falling back to those defaults when config access throws. incr_xp is the only
 * method that raises the level. It folds whole 100-XP steps into levels, writes both values back,
 * then notifies the single registered LevelUpdateListener. The constants feed the per-spin XP and
 * level-up bonus sums that callers compute. Nothing here writes config to storage; that is left to
 * the caller's commit.
 */
package com.mw.rouletteroyale;

import com.mw.commonutils.MWDeviceGlobals;

/**
 * Keeps the player's level (1 up) and the XP inside it, 0 to 100 percent, in the shared config
 * object. 100 XP make one level; what is left over carries into the next level.
 */
public class LevelManager
{
	/**
	 * Top-level keys of config. RRGameActivity.getScores reads LEVEL too, with the same default 1.
	 */
	public static final String LEVEL = "#@lev##el@#";
	public static final String XP = "#@x##p@#";

	public static final double XP_PER_LEVEL = 100.0;
	/**
	 * XP per spin is INCR_CONSTANT - level * XP_MULTIPLIER (RRGameActivity.increaseXP, which uses 1
	 * when that is 0 or less): 9.95 at level 1, 5 at level 100, 1 at level 180 and from level 200.
	 */
	public static final double INCR_CONSTANT = 10.0;
	public static final double XP_MULTIPLIER = 0.05;
	/**
	 * Chips for reaching a level, per level: reaching level 5 gives 5000 (before the VIP multiplier).
	 */
	public static final long LEVELUP_BONUS_PER_LEVEL = 1000L;

	/**
	 * A single listener; setCallback replaces any earlier one, and null stops notifications.
	 */
	private LevelUpdateListener listener = null;

	public void setCallback(LevelUpdateListener callback)
	{
		listener = callback;
	}

	public int get_level()
	{
		try
		{
			// optInt gives 1 when the key is absent or not a number, and a null config throws into
			// the catch, which also gives 1.
			return MWDeviceGlobals.config.optInt(LEVEL, 1);
		}
		catch (Throwable th) {}
		return 1;
	}

	public double get_xp()
	{
		try
		{
			return MWDeviceGlobals.config.optDouble(XP, 0.0);
		}
		catch (Throwable th) {}
		return 0.0;
	}

	/**
	 * Stores xp as given; the level does not change.
	 */
	public void set_xp(double xp)
	{
		try
		{
			MWDeviceGlobals.config.put(XP, xp);
		}
		catch (Throwable th) {}
	}

	/**
	 * Adds xp. Each full 100 raises the level by one, so 95 plus 10 gives level + 1 with 5 XP. The
	 * callback hears levelIncreased once when at least one level was gained, then dataChanged.
	 */
	public void incr_xp(double xp)
	{
		try
		{
			// Both values are read before anything is written, so the loop works on one consistent
			// snapshot.
			double newXp = get_xp() + xp;
			int level = get_level();
			boolean levelUp = false;
			// Example: 95 XP plus 210 gives 305, so the loop runs three times, adding three levels
			// and leaving 5 XP.
			while (newXp >= XP_PER_LEVEL)
			{
				newXp -= XP_PER_LEVEL;
				level++;
				levelUp = true;
			}
			// Written even when no level was gained, so the new XP total is always stored
			// alongside the level.
			MWDeviceGlobals.config.put(LEVEL, level);
			MWDeviceGlobals.config.put(XP, newXp);
			if (listener != null)
			{
				if (levelUp)
				{
					listener.levelIncreased();
				}
				listener.dataChanged();
			}
		}
		catch (Throwable th) {}
	}

	public double getIncrConstant()
	{
		return INCR_CONSTANT;
	}

	public double getXpMultiplier()
	{
		return XP_MULTIPLIER;
	}

	/**
	 * The chips for the level just reached: LEVELUP_BONUS_PER_LEVEL times the current level.
	 */
	public long get_levelupbonus()
	{
		// Uses the level stored by the last incr_xp. Called after a level-up, level 7 gives 7000.
		return LEVELUP_BONUS_PER_LEVEL * get_level();
	}
}
