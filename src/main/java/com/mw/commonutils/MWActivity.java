/*
 * Ties each screen's lifecycle to shared device state kept in MWDeviceGlobals. On start it records
 * the screen size there, and on pause, stop and destroy it saves MWDeviceGlobals.config as a
 * string into private SharedPreferences. On resume it registers itself with the application as the
 * current activity and resumes the Snowplow tracker. On pause it clears that registration, but
 * only while the registration still points at this instance. Back finishes the activity with a
 * fade transition; the static strings are keys and names used for preferences, config JSON and
 * in-app settings.
 */
package com.mw.commonutils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mw.activity.AppInterface;
import com.mw.activity.BaseInterface;
import com.mw.activity.R;
import com.mw.snowplowanalytics.SnowplowTracker;

import java.util.ArrayList;

public class MWActivity extends AppCompatActivity implements BaseInterface {
    public static MWTwitListener twitListener = null;
    /**
     * getCurrentKnownActivity casts this field to MWActivity, so it returns null when nothing is
     * stored and throws ClassCastException if a BaseInterface that is not an MWActivity was
     * stored.
     */
    public static BaseInterface currentKnownBaseActivity = null;
    public static MWActivity getCurrentKnownActivity() {
        return (MWActivity) currentKnownBaseActivity;
    }

    public static boolean disconnectPending = false;
    public static int lastConnectionId;
    public static int spinCount = 0;

    public static String playStartDay = "";
    public static long[] scores = null;
    public static String[] scoreTypes = null;

    public static Thread savingThread = null;

    public static final String IN_APP_GEMS_STR = "gems";
    public static final String IN_APP_ADS_STR = "ads";
    public static final String IN_APP_CHIP_STR = "chips";
    public static final String IN_APP_DIAM_STR = "diamonds";
    public static final String IN_APP_OFFERS_STR = "offers";

    public static final String IN_APP_MISC_STR = "misc";
    public static final String IN_APP_LONG_DESC_STR = "long_desc";
    public static final String IN_APP_SHORT_DESC_STR = "short_desc";
    public static final String IN_APP_UNLOCK_STR = "unlock";
    public static final String IN_APP_REAL_MULTIPLE_STR = "realprice_multiple";
    public static final String IN_APP_ABBR_STR = "abbr";

    public static final String IN_APP_CFG_STR = "inapp";
    public static final String IN_APP_CONSUMABLE_STR = "consumable";
    public static final String IN_APP_TITLE_STR = "title";

    public static final String IN_APP_REWARDED_STR = "rewarded";
    public static final String IN_APP_ADFREE_STR = "adfreedays";
    public static final String IN_APP_VIP_STR = "vip";
    public static final String IN_APP_BEST_MARKER_STR = "bestmarker";
    public static final String IN_APP_BEST_STR = "best";
    public static final String IN_APP_UNBEST_STR = "unbest";
    public static final String IN_APP_SHOW_BEST_STR = "showbestpopups";
    public static final String IN_APP_HOT_STR = "hot";
    public static final String IN_APP_FREE_GIVE_AWAY = "freegiveawaycount";
    public static final String IN_APP_MAX_FOLLOW_THRU = "maxfollowthru";

    public static final String IN_APP_PROMOTE_DIAM_STR = "promotediamonds";
    public static final String ADTAG = "AdTag";

    public static String AUTH_URL;
    public static String DOMAIN;
    public static boolean ShowBestDeal = false;
    public static String WEB_URL = "";
    public static String MESSAGE;

    public static final String GAME_DATA_NEW = "##gdn##";
    public static final String INSERT_ACC_UUID_STORE = "##insr_acc_uuid_str##";
    public static final String TEMP_USER_NAME = "##tmp_usnm##";
    public static final String USER_NAME = "##usnm##";
    public static final String UUID_KEY = "##uuidkey##";
    public static final String NET_CFG = "cfg_net";
    public static final String CFG = "cfg";
    public static final String MOREAPPS_KEY = "more_apps";
    public static final String ISOCC_KEY = "##tr_isocc_key##";
    public static final String LAST_INTERSTITIAL = "#s_lastinterst_s1#";
    public static final String PERMISSION_DENIED_ALREADY = "##prm_denied_already_str##";
    public static final String PERMISSION_DENIED_ALREADY_READ_EXTERNAL = "##prm_denied_already_read_ext_str##";
    public static final String LAST_PERMISSION_ASK_TIME = "##prm_last_ask_time_str##";

    public static final String FRQ_KEY = "#s_ad_screen_key_s#";
    public static final String ADSCREEN_KEY = "ad_screen";

    public static final String LAST_PLAYED_DAY = "#s_lpd_s#";
    public static final String LAST_PLAYED_SCORE = "#s_lpsc_s#";

    public static final String TWIT_AUTH_SECRET = "tas";
    public static final String TWIT_AUTH_TOKEN = "tat";

    public static final String REGID_SENT = "#mw_reg_sent#";

    public static final String LAST_RATED_GOOGLEPLAY = "#mwrrs_LAST_RATED_GOOGLEPLAY_s#";
    public static final String RATED_GOOGLEPLAY = "##mwrr_RATED_GOOGLEPLAY##";
    public static final String PREVIOUS_SCORE_SYNC = "##prv_scr_sync##";

    @Override
    public ArrayList getLocalScores() {
        return null;
    }

    public void myOverridePendingTransition (int enter, int exit) {
        // Routes the transition through MWLatestSDK rather than calling the framework directly;
        // finish uses it to apply the fade animations.
        MWLatestSDK.overridePendingTransition(this, enter, exit);
    }

    public void onCreate (Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    public void onStart () {
        // The screen size is refreshed on every start, so MWDeviceGlobals reflects the current
        // display each time the activity becomes visible, not just on first creation.
        setDeviceWH();
        super.onStart();
    }

    @Override
    public void startActivity (Intent intent) {
        super.startActivity(intent);
    }

    public void onStop () {
        // commitData also runs on pause and destroy; each call rewrites the whole config string,
        // so repeating it is harmless and the last state before the app goes to the background is
        // on disk.
        commitData();
        super.onStop();
    }

    protected void onDestroy() {
        commitData();
        super.onDestroy();
        System.out.println("Destroying activity");
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super runs first for every key; Back then always finishes and reports the key as
        // consumed, whatever super returned, while menu and all other keys return super's result.
        boolean handled = super.onKeyDown(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                break;
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return handled;
    }

    public void onPause() {
        commitData();
        // Saving happens before the registration is cleared, and both happen before super.onPause.
        clearReferences();
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        ((AppInterface) this.getApplication()).setCurrentActivity(this);
        SnowplowTracker.resume();
    }

    public int getResourceIdForDrawable(String clazz, String name) {
        // Resolves the drawable by name within the package given in clazz; getIdentifier returns 0
        // when nothing matches.
        return getResources().getIdentifier(name,"drawable", clazz);
    }

    private void clearReferences(){
        // The identity check keeps this call from unsetting a different activity that has already
        // registered itself.
        if (this == ((AppInterface) this.getApplication()).getCurrentActivity())
            ((AppInterface) this.getApplication()).setCurrentActivity(null);
    }

    public static final String FILE = "_SurrogateActivityFile_";
    public static final String FILE_WID = "_SurrogateActivityFileWIDFILE_";
    public static final String HISTORY_FILE = "_HistFile_RR_Game_";

    public void commitData() {
        try {
            SharedPreferences props;
            // The config string is stored under the key FILE inside a preferences file that is
            // also named FILE. commit() writes synchronously, so the data is on disk before the
            // lifecycle call returns. Any Throwable, including one from a null config, is
            // swallowed so that saving can never break pause, stop or destroy.
            props = this.getSharedPreferences(FILE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor =  props.edit();
            editor.putString(FILE, MWDeviceGlobals.config.toString());
            editor.commit();
        } catch (Throwable t) { }
    }

    public static final String FIRST_WIN_KEY = "#s_fwinkey_s#";
    public static final String MY_FB_ID = "#s_fbid_s#";

    public void finish(){
        // Every finish, including the one triggered by Back in onKeyDown, gets the
        // fade-in/fade-out pair.
        myOverridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        super.finish();
    }

    public void updateUIafterQuery() {

    }

    /**
     * No UI handler exists by default; callers get null unless a subclass overrides this.
     */
    public Handler getUIHandler() {
        return null;
    }

    @Override
    public boolean getTOSstatusBI() {
        // By default terms acceptance always reads false, and storeTOSstatusBI discards its flag,
        // so nothing persists unless a subclass overrides both.
        return false;
    }

    @Override
    public void storeTOSstatusBI(boolean flag) {
    }

    public static final String MORE_APPS_URL = "http://configservice.company.example/more?appid=";
    public static final String IN_APP_SAVE_PURCHASED_ONCE_STR = "#inapp_purch_once";
    public static final String IN_APP_BEST_DEAL_SHOWN_STR = "#inapp_deal_shown";

    @Override
    public void cancelStopSoundTimer() {

    }

    @Override
    public void stopAllSoundsDelayed() {

    }

    @Override
    public void stopAllSoundsNOW() {

    }

    @Override
    public void startMusic() {

    }

    @Override
    public void startMusic(boolean startOver) {

    }

    // Stores the screen size in landscape order (width is the larger side).
    public void setDeviceWH() {
        int width = -1;
        int height = -1;
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            // On API 19 and above getRealMetrics gives the full physical display, including system
            // bars; older devices, or a throw from getRealMetrics, fall back to getMetrics, which
            // gives the usable area only.
            if (MWDeviceGlobals.isApi19andAbove()) {
                this.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            } else {
                this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            }
        } catch (Throwable bm) {
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        // Example: a portrait phone reporting 1080x2340 is stored as width 2340 and height 1080; a
        // landscape 2340x1080 reading is stored unchanged.
        if (width > height) {
            MWDeviceGlobals.setWidth(width);
            MWDeviceGlobals.setHeight(height);
        } else {
            MWDeviceGlobals.setWidth(height);
            MWDeviceGlobals.setHeight(width);
        }
        try {
            // When the decor view has already been laid out, its size replaces the display
            // metrics, again with the larger side as width. Before the first layout both
            // dimensions are 0, so the display values are kept. Failures here are ignored, and the
            // metrics values remain.
            View content = this.getWindow().getDecorView();
            if (content.getWidth() != 0 && content.getHeight() != 0) {
                System.out.println("[APPX] wid " + content.getWidth() + "  " + content.getHeight());
                if (content.getWidth() > content.getHeight()) {
                    MWDeviceGlobals.setWidth(content.getWidth());
                    MWDeviceGlobals.setHeight(content.getHeight());
                } else {
                    MWDeviceGlobals.setWidth(content.getHeight());
                    MWDeviceGlobals.setHeight(content.getWidth());
                }
            }
        } catch (Throwable g) {}
    }
}
