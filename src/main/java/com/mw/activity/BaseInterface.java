/*
 * Contract an MWActivity offers to shared code: its local scores, the stored terms-of-service
 * flag, and stopping or starting sound now or after a delay.
 */
package com.mw.activity;

import java.util.ArrayList;

/**
 * Implemented by MWActivity: scores, terms-of-service state and sound control of a screen.
 */
public interface BaseInterface {
    ArrayList getLocalScores();

    boolean getTOSstatusBI();

    void storeTOSstatusBI(boolean flag);

    void cancelStopSoundTimer();

    void stopAllSoundsDelayed();

    void stopAllSoundsNOW();

    void startMusic();

    void startMusic(boolean startOver);
}
