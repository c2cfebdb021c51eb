/*
 * The callbacks LevelManager.incr_xp fires, with levelIncreased always before dataChanged.
 */
package com.mw.rouletteroyale;

/**
 * Told by LevelManager when XP changes and when a new level is reached.
 */
public interface LevelUpdateListener {
    void dataChanged();

    void levelIncreased();
}
