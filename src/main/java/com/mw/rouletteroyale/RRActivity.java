/*
 * Gives every game screen its shared base. init1 sets the device globals once. init2 loads the
 * stored state into MWDeviceGlobals.config and RRGlobalData.gamedata, once per application
 * context. The class also plays sound, routes to the purchase screen and saves data through
 * commitData. init2 calls init1 first, so the globals are set before loading. All static state is
 * guarded by the RRActivity class lock, so setup and the background tune are shared by all
 * screens. Every GameServerListener callback returns false or does nothing, so subclasses override
 * only the events they need.
 */
package com.mw.rouletteroyale;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.data.GameData;
import com.mw.rouletteroyale.server.GameServerListener;
import com.mw.rouletteroyale.server.RemoteChannelListener;
import com.mw.rouletteroyale.server.RemoteGameServer;
import com.mw.rouletteroyale.server.ServerMessage;
import com.mw.rouletteroyale.user.AccountUser;
import com.sun.sgs.client.ClientChannel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Base of every screen of the game. Loads the saved state (init2), keeps the game's own globals,
 * plays sounds and opens the purchase screen. Any screen can listen to the old game server
 * (RemoteGameServer.setCallback); the callbacks here ignore everything, LoginActivity overrides
 * connected.
 */
public abstract class RRActivity extends MWActivity implements GameServerListener {
    /**
     * The network config shipped with the app; init2 puts it into config under "cfg_net".
     */
    public static final String NET_CFG_ASSET = "cfg_net.json";
    /**
     * The chips of a new player, in "##s_chipworth_s##".
     */
    public static final long START_CHIPS = 25000L;

    /**
     * Names of the scores sent by RRGameActivity.firePut, in the order of RRGameActivity.getScores:
     * today's score (twice), VIP points, worth, the nine shop items (RRShopActivity.initData), level,
     * tier, highest and last purchase.
     */
    public static String[] scorePushTypes = new String[] { "today", "today_all", "sp", "worth",
            "rolex", "pendant", "limo", "yacht", "mansion", "golfcourse", "privatejet", "island", "shuttle",
            "level", "tier", "highestpurchase", "lastpurchase" };
    /**
     * Chips given back to a bankrupt player when the network config has no replenish_amount; the
     * same 5000 an empty balance is raised to when a table opens.
     */
    public static long REPLENISH_AMOUNT = 5000L;
    /**
     * 1 sound on, 2 sound off; RRGameActivity.playPlayer keeps it up to date.
     */
    public static int issoundon = 1;

    /**
     * Set by the first init1 call, so every later call returns at once.
     */
    private static boolean init1done = false;
    /**
     * The context init2 last loaded for. A call with the same application context returns early,
     * and a call with another context loads again.
     */
    private static Context loadedFor = null;
    /**
     * The one background MediaPlayer, or null when none is playing. It is read and written only
     * under the class lock.
     */
    private static MediaPlayer bgPlayer = null;

    /**
     * Sets the app's values of the device globals. Needs no context and may be called any number
     * of times (every activity constructor does).
     */
    public static synchronized void init1() {
        if (init1done) {
            return;
        }
        // Set before the assignments. Because the method is synchronized, no second caller can see
        // the setup half done.
        init1done = true;
        MWDeviceGlobals.APPID = "com.mw.rouletteroyale";
        // java.util.Formatter pattern of the score upload, arguments as in RRGameActivity.firePut:
        // name, "Y", app id, version, account id, device id, country, scores, hash, other data
        // (which starts with its own '&').
        MWDeviceGlobals.SCORES_PUT_PARAMS = "un=%s&sub=%s&appid=%s&ver=%s&id=%s&udid=%s&cc=%s&scores=%s&hash=%s%s";
    }

    /**
     * Loads the saved state once per application: config from the preferences file MWActivity.FILE,
     * the shipped network config, a new player's chips, the device id and country, and the saved
     * game data. Later calls do nothing. Called by RRApplication.onCreate and by the screens before
     * super.onCreate.
     */
    public static synchronized void init2(Context context) {
        init1();
        // Normalising to the application context makes every screen of one application pass the
        // same loadedFor check. A context whose getApplicationContext is null is used as it is.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (loadedFor == app) {
            return;
        }
        loadedFor = app;
        try {
            // On failure CLIENT_VERSION keeps its earlier value and loading goes on.
            MWDeviceGlobals.CLIENT_VERSION = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Throwable t) {
        }
        // Only fills a width that is still unset, so a value already measured is never overwritten
        // here.
        if (MWDeviceGlobals.getWidth() == 0) {
            // Until an activity measures its window (MWActivity.setDeviceWH), use the display size,
            // longer side first.
            DisplayMetrics metrics = app.getResources().getDisplayMetrics();
            // Example: a 1080x2340 portrait display gives width 2340 and height 1080.
            MWDeviceGlobals.setWidth(Math.max(metrics.widthPixels, metrics.heightPixels));
            MWDeviceGlobals.setHeight(Math.min(metrics.widthPixels, metrics.heightPixels));
        }

        // config ends up as the saved JSON, or as a new empty object when nothing was saved or the
        // saved text fails to parse.
        JSONObject config = null;
        try {
            SharedPreferences props = app.getSharedPreferences(MWActivity.FILE, Context.MODE_PRIVATE);
            // The JSON text is stored under a key equal to the file name.
            String saved = props.getString(MWActivity.FILE, null);
            if (saved != null) {
                config = new JSONObject(saved);
            }
        } catch (Throwable t) {
        }
        if (config == null) {
            config = new JSONObject();
        }
        try {
            // The shipped network config replaces any saved one on each load. If the asset is
            // missing or unparsable, the saved value stays.
            config.put(MWActivity.NET_CFG, new JSONObject(readAsset(app, NET_CFG_ASSET)));
        } catch (Throwable t) {
        }
        try {
            // Defaults are added only for missing keys, so a saved balance of 0 is kept and not
            // reset to START_CHIPS.
            if (!config.has("##s_chipworth_s##")) {
                config.put("##s_chipworth_s##", START_CHIPS);
            }
            if (!config.has("##s_cashworth_s##")) {
                config.put("##s_cashworth_s##", 0L);
            }
            if (!config.has("##s_gemworth_s##")) {
                config.put("##s_gemworth_s##", 0L);
            }
            // A missing or empty id gets a random UUID, put into config so that later loads reuse
            // it once config is committed.
            String uuid = config.optString(MWActivity.UUID_KEY, "");
            if (uuid.length() == 0) {
                uuid = java.util.UUID.randomUUID().toString();
                config.put(MWActivity.UUID_KEY, uuid);
            }
            MWDeviceGlobals.UUID = uuid;
            String isocc = config.optString(MWActivity.ISOCC_KEY, "");
            if (isocc.length() == 0) {
                // Taken from the default locale and upper-cased with Locale.US, so the casing does
                // not depend on the device language. If the locale has no country the value stays
                // empty and is tried again on the next load.
                isocc = Locale.getDefault().getCountry().toUpperCase(Locale.US);
                config.put(MWActivity.ISOCC_KEY, isocc);
            }
            MWDeviceGlobals.ISOCC = isocc;
        } catch (Throwable t) {
        }
        // Published even if a step above threw partway, so config is never left null after init2.
        MWDeviceGlobals.config = config;

        GameData gamedata = null;
        // When the saved game data is missing, empty or parses to null, a new one from
        // RRGlobalData.newGameData is used.
        String savedGameData = config.optString(MWActivity.GAME_DATA_NEW, "");
        if (savedGameData.length() > 0) {
            gamedata = GameData.parseJsonString(savedGameData);
        }
        if (gamedata == null) {
            gamedata = RRGlobalData.newGameData();
        }
        // Ensures later code always has a user, even for parsed data that was saved without one.
        if (gamedata.getUser() == null) {
            gamedata.setUser(new AccountUser());
        }
        RRGlobalData.gamedata = gamedata;
    }

    /**
     * Reads the whole asset and decodes it as UTF-8. The stream is closed even when reading fails,
     * and exceptions pass to the caller.
     */
    private static String readAsset(Context context, String name) throws Exception {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int read;
            // Ends at end of stream, where read returns -1.
            while ((read = in.read(buf)) > 0) {
                out.write(buf, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Reads soundKey from the default preferences. Sound counts as on when the key is unset or the
     * read fails.
     */
    private static boolean soundOn(Context context) {
        try {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("soundKey", true);
        } catch (Throwable t) {
        }
        return true;
    }

    /**
     * Plays the background tune once, when sound is on and it is not already playing.
     */
    public static synchronized void playBg(Context context) {
        try {
            // Keeps at most one background tune, so a second call while it plays returns here.
            if (bgPlayer != null || !soundOn(context)) {
                return;
            }
            // Created with the application context, so the player holds no reference to the
            // calling screen.
            MediaPlayer mp = MediaPlayer.create(context.getApplicationContext(), R.raw.miniroulette);
            // If the player cannot be created, nothing plays and bgPlayer stays null, so a later
            // call tries again.
            if (mp == null) {
                return;
            }
            bgPlayer = mp;
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // Takes the class lock so that clearing bgPlayer cannot interleave with a
                    // check in playBg. After this, playBg can start the tune again.
                    synchronized (RRActivity.class) {
                        player.release();
                        bgPlayer = null;
                    }
                }
            });
            mp.start();
        } catch (Throwable t) {
        }
    }

    /**
     * Plays a raw sound once when sound is on; the player is released when it ends.
     */
    public void playGenericAudio(int rawResId) {
        try {
            if (!soundOn(this)) {
                return;
            }
            // Unlike playBg, each call creates its own player, so sounds can overlap. Each player
            // is released by its own completion listener.
            MediaPlayer mp = MediaPlayer.create(this, rawResId);
            if (mp == null) {
                return;
            }
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        } catch (Throwable t) {
        }
    }

    /**
     * Opens the chip packs (PurchaseActivity, access path 1), or tells that no packs are available
     * yet.
     */
    public void launchPurchaseAcitivity() {
        launchPurchase(1);
    }

    /**
     * Opens the unlock packs (PurchaseActivity, access path 3), or tells that no packs are available
     * yet.
     */
    public void launchUnlockAcitivity() {
        launchPurchase(3);
    }

    private void launchPurchase(int accessPath) {
        // The cast requires the application class to be RRApplication.
        if (((RRApplication) getApplication()).allowPurchases()) {
            Intent intent = new Intent(this, PurchaseActivity.class);
            // Always opens the normal list, never the best-deal view.
            intent.putExtra(PurchaseActivity.BEST_DEAL, false);
            intent.putExtra(PurchaseActivity.ACCESS_PATH, accessPath);
            startActivity(intent);
        } else {
            Toast.makeText(this, PurchaseActivity.purchasesNotAvailableProgress, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves the game data into config (key MWActivity.GAME_DATA_NEW), then config itself.
     */
    @Override
    public void commitData() {
        try {
            // Game data is serialized first so that super.commitData stores it together with the
            // rest of config. If serializing fails, config is still saved, holding the previous
            // game data.
            MWDeviceGlobals.config.put(MWActivity.GAME_DATA_NEW, RRGlobalData.gamedata.toJsonString());
        } catch (Throwable t) {
        }
        super.commitData();
    }

    public boolean connected(RemoteGameServer server, RemoteGameServer.SimpleCallbacks callbacks) { return false; }
    public boolean connectionFailed(RemoteGameServer server, String reason, String host) { return false; }
    public boolean disconnected(RemoteGameServer server, String reason, String host) { return false; }
    public boolean joinedChannel(ClientChannel channel, RemoteChannelListener listener) { return false; }
    public boolean errorOccurred(String errorMessage) { return false; }
    public boolean errorOccurred(Exception ex) { return false; }
    public boolean rawResponse(String responseString) { return false; }
    public boolean rawRequest(String requestString) { return false; }
    public void timedOut(String string) { }
    public void messageSendingFailed(String string) { }
    public boolean responseJSON(JSONObject json) { return false; }
    public boolean gameCreated(JSONObject json) { return false; }
    public boolean chatMessageReceived(JSONObject body) { return false; }
    public boolean gameCompleted(JSONObject json) { return false; }
    public boolean gameResigned(JSONObject payload) { return false; }
    public boolean gameStateSynched(JSONObject payload, ServerMessage message) { return false; }
    public boolean gameRequestSent(JSONObject body) { return false; }
    public boolean chatSessionReceived(JSONObject body) { return false; }
    public boolean gameRoomDetailsSent(JSONObject body) { return false; }
    public boolean chatMessageSent(JSONObject body) { return false; }
    public boolean seatBlocked(JSONObject body) { return false; }
    public boolean playerFound(JSONObject body) { return false; }
    public boolean startGame(JSONObject payload) { return false; }
    public boolean sessionSynced(JSONObject payload) { return false; }
}
