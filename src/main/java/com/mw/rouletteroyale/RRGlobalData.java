/*
 * Holds the game's static state on top of MWDeviceGlobals.config. The gamedata field carries the
 * current user. The flag methods read and write their own top-level keys in config. Readers fall
 * back to false or "Guest" when a key, the user or a value is missing. Writers swallow the checked
 * JSONException from config.put, so a failed write only leaves the old value in place.
 */
package com.mw.rouletteroyale;

import android.content.Context;

import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.data.GameData;
import com.mw.rouletteroyale.user.AccountUser;

/**
 * The game's state. It extends MWDeviceGlobals, so RRGlobalData.config is the same field as
 * MWDeviceGlobals.config and everything written here is saved by MWActivity.commitData(). The
 * flags below live at the top level of config.
 */
public class RRGlobalData extends MWDeviceGlobals {
    /**
     * The stored values live under these exact strings, so renaming one loses the value already
     * saved on an installed copy.
     */
    private static final String TUTORIAL_DONE = "##tut_done##";
    private static final String GOOGLE_EXPLICIT_SIGNOUT = "##g_explicit_signout##";
    private static final String FB_FRIENDS_ADDED = "##fb_friends_added##";
    private static final String SCORE_SYNCHED_TS = "##score_synched_ts##";

    /**
     * Never null, and its user is never null: a guest until an account is created. RRActivity.init2
     * replaces it with the saved one (key MWActivity.GAME_DATA_NEW) and RRActivity.commitData saves it.
     */
    public static GameData gamedata = newGameData();

    // The table has no reels; GameView builds reel animations only for this many.
    public static int numReels = 0;

    /**
     * The game data starts with a fresh AccountUser, so getUser() is non-null from the very first
     * read, before any saved data is loaded.
     */
    static GameData newGameData() {
        GameData gd = new GameData();
        gd.setUser(new AccountUser());
        return gd;
    }

    /**
     * True once the server gave the user an rds id (AccountManager.parseAndSetUserRdsIdResponse).
     */
    public static boolean isLoggedIn() {
        // Catching Throwable covers a null gamedata or user, which then counts as not logged in.
        try {
            String rdsId = gamedata.getUser().getRdsId();
            // An id that is present but empty also counts as logged out.
            return rdsId != null && rdsId.length() > 0;
        } catch (Throwable t) {
        }
        return false;
    }

    /**
     * The user's display name, or "Guest" while none is set. Never null.
     */
    public static String getUserName() {
        try {
            String name = gamedata.getUser().getDisplayName();
            // Only the test uses trim(). A name made of spaces alone gives "Guest", while a name
            // such as " Ann " comes back with its spaces kept.
            if (name != null && name.trim().length() > 0) {
                return name;
            }
        } catch (Throwable t) {
        }
        return "Guest";
    }

    public static boolean isTutorialDone() {
        // A missing key reads as false, so a fresh install always starts with the tutorial not
        // done.
        return config.optBoolean(TUTORIAL_DONE, false);
    }

    public static void makeTutorialDone() {
        try {
            config.put(TUTORIAL_DONE, true);
        } catch (Throwable t) {
        }
    }

    /**
     * Players from before app version 20 skip the tutorial. Nothing in this app records an install
     * older than its own version (1), so no player counts as one.
     */
    public static boolean isUserPresentBefore20() {
        return false;
    }

    /**
     * True after the user signed out of Google on purpose; auto sign-in is then not tried.
     */
    public static boolean isGoogleApiExplicitSignout() {
        return config.optBoolean(GOOGLE_EXPLICIT_SIGNOUT, false);
    }

    /**
     * In the lobby, signinGoogle stores false here and signOutGoogle stores true.
     */
    public static void setGoogleApiExplicitSignout(boolean signedOut) {
        try {
            config.put(GOOGLE_EXPLICIT_SIGNOUT, signedOut);
        } catch (Throwable t) {
        }
    }

    /**
     * The flag is only ever set to true; nothing in this class clears it.
     */
    public static void setFacebookFriendsAddedAsBuddies() {
        try {
            config.put(FB_FRIENDS_ADDED, true);
        } catch (Throwable t) {
        }
    }

    /**
     * Stores the server time returned by the last score upload.
     */
    public static void setScoreSynchedTimeStamp(long ts) {
        try {
            // The value is written with put(String, long), which declares JSONException, hence the
            // try block.
            config.put(SCORE_SYNCHED_TS, ts);
        } catch (Throwable t) {
        }
    }

    /**
     * The downloader holds no state, so a new one serves; it needs no context.
     */
    public static ImageDownloader getImageDownloader(Context context) {
        return new ImageDownloader();
    }
}
