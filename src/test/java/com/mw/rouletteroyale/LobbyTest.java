/*
 * Runs the lobby jobs from the app's own start. startLobby marks the tutorial done, lets the
 * splash run past its delay and builds the lobby it asked for, keeping one controller so the
 * previous lobby is torn down first. Tests then create a guest account on the backend and drive
 * the profile, sign-in, daily bonus, VIP centre and button flows. They wait on real background
 * requests with waitFor and idle, which sleep and advance the main looper in 50 ms steps.
 * startLobbyOn fixes the server clock so the daily bonus sees chosen days, and the @After step
 * resets the clock, time zone, pending requests and controller.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Profile;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.utils.DailyBonus;
import com.mw.stubs.backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.HashSet;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The lobby (RRRefreshActivity) and the jobs that start from it, each run from the app's start on
 * a run after the first: the splash, then the lobby it opens, against the backend stand-in.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class LobbyTest {

    /**
     * Read once at class load, before any test switches the default zone.
     */
    private static final TimeZone DEVICE_ZONE = TimeZone.getDefault();
    /**
     * The lobby built last; startLobby destroys it before building the next one, so at most one
     * lobby is alive at a time.
     */
    private static ActivityController<RRRefreshActivity> lobbyController;

    @After
    public void restore() throws Exception {
        Stands.backend().setClock(Clock.systemUTC());
        TimeZone.setDefault(DEVICE_ZONE);
        ScreenSteps.requestsDone();
        // Cleared so that the next test's startLobby does not tear down a lobby built under this
        // test.
        lobbyController = null;
    }

    /** Job 1: the profile makes a guest account, renames it and shows the player's VIP tier and level. */
    @Test
    public void profileMakesGuestAccountRenamesItAndShowsVipAndLevel() throws Exception {
        RRRefreshActivity lobby = startLobby();
        // No account yet: the profile is open for login and cannot be closed.
        assertTrue(lobby.isPlayerFragmentShown);
        // An invisible close button means the profile cannot be dismissed before a login.
        assertEquals(View.INVISIBLE, lobby.findViewById(R.id.closeButton).getVisibility());
        String rdsId = createGuestAccount(lobby);
        BackendServer backend = Stands.backend();
        assertEquals("Guest", backend.account(rdsId).get("displayName"));
        assertEquals("Guest", text(lobby, R.id.title_view));
        // A new guest starts with 25,000 chips, shown with a thousands comma.
        assertEquals("25,000", text(lobby, R.id.coins_view));

        // SP and TIER are written straight into the config; the profile reads them when the next
        // click opens it.
        RRGlobalData.config.put(VipTierManager.SP, 3500).put(VipTierManager.TIER, 3);
        lobby.findViewById(R.id.title_view).performClick();
        idle(500);
        // With an account the profile can be closed, and its guest button is gone.
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.closeButton).getVisibility());
        assertEquals(View.GONE, lobby.findViewById(R.id.guestButton).getVisibility());
        assertEquals("1", text(lobby, R.id.levelval));
        // Tier 3 shows the gold badge drawable.
        assertEquals(R.drawable.ref2_gold_badge, shadowOf(((ImageView) lobby.findViewById(R.id.player_badge)).getDrawable()).getCreatedFromResId());

        lobby.findViewById(R.id.editName).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A blank name is refused and the dialog stays open.
        ((EditText) dialog.findViewById(R.id.newName)).setText("   ");
        // A name of spaces only is refused: the dialog stays open and shows its error text.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.error_msg_text_view).getVisibility());
        ((EditText) dialog.findViewById(R.id.newName)).setText("Alice");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the backend record, then checks that the dialog closed and that the profile's
        // title took the new name.
        waitFor("update_un reached the server", () -> "Alice".equals(backend.account(rdsId).get("displayName")));
        assertFalse(dialog.isShowing());
        assertEquals("Alice", text(lobby, R.id.title_text));
        lobby.findViewById(R.id.closeButton).performClick();
        idle(500);
        // Closing the profile carries the new name to the lobby's own title view.
        assertEquals("Alice", text(lobby, R.id.title_view));
    }

    /**
     * Job 1, sign-in: Google's and Facebook's buttons start their SDK's sign-in (which cannot finish
     * here); the results a test hands back log in, and the login kind is saved and steers the
     * profile's buttons.
     */
    @Test
    public void googleAndFacebookSignInStartTheirSdkAndTheirResultsLogIn() throws Exception {
        RRRefreshActivity lobby = startLobby();
        clickGoogleButton(lobby);
        // The sign-in activity is only recorded as started; the test hands back the result that
        // activity would return.
        Intent google = started(lobby, "com.google.android.gms.auth.api.signin.internal.SignInHubActivity");
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-1", null, "gina@example.com", "Gina Google", "Gina", "Google",
                null, Long.MAX_VALUE / 2000, "g-1", new HashSet<>());
        // Delivered to the lobby's onActivityResult as an OK result carrying the built account.
        shadowOf(lobby).receiveResult(google, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        // Without an account the Google name makes a guest account.
        waitFor("account made", () -> RRGlobalData.isLoggedIn() && lobby.findViewById(R.id.title_view) != null);
        // The id of the account this sign-in made, kept to check that linking Facebook later does
        // not replace it.
        String rdsId = RRGlobalData.gamedata.getUser().getRdsId();
        BackendServer backend = Stands.backend();
        assertEquals("Gina Google", backend.account(rdsId).get("displayName"));
        assertEquals(RRRefreshActivity.LOGIN_KIND.GOOGLE, RRRefreshActivity.login_kind());

        // Under Google the profile hides Facebook, and its Google button signs out.
        lobby.findViewById(R.id.title_view).performClick();
        idle(500);
        assertEquals(View.GONE, lobby.findViewById(R.id.login_button).getVisibility());
        assertEquals("Sign out of Google", ((TextView) ((ViewGroup) lobby.findViewById(R.id.sib)).getChildAt(0)).getText().toString());
        // With Google as the login kind the same button signs out: the kind drops to GUEST and the
        // profile closes.
        clickGoogleButton(lobby);
        assertEquals(RRRefreshActivity.LOGIN_KIND.GUEST, RRRefreshActivity.login_kind());
        assertFalse(lobby.isPlayerFragmentShown);

        lobby.findViewById(R.id.title_view).performClick();
        idle(500);
        lobby.findViewById(R.id.login_button).performClick();
        Intent facebook = started(lobby, "com.facebook.FacebookActivity");
        AccessToken token = new AccessToken("token", "0", "1234", Collections.singletonList("public_profile"), null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // The request and the token together form the success result that the lobby receives under
        // LoginFragment.RESULT_KEY.
        LoginClient.Request request = new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK,
                Collections.singleton("public_profile"), DefaultAudience.FRIENDS, "rerequest", "0", "auth");
        shadowOf(lobby).receiveResult(facebook, Activity.RESULT_OK,
                new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)));
        // Graph requests are refused here, so the app falls back on the SDK's current profile.
        Profile.setCurrentProfile(new Profile("1234", "Ann", null, "Lee", "Ann Lee", null));
        // A player with an account links Facebook to it (update_user).
        waitFor("Facebook linked", () -> "1234".equals(backend.account(rdsId).get("fbid")));
        waitFor("profile closed on the Facebook name", () -> lobby.findViewById(R.id.title_view) != null
                && "Ann Lee".equals(text(lobby, R.id.title_view)));
        // Linking keeps the existing rds id, so no second account is made.
        assertEquals(rdsId, RRGlobalData.gamedata.getUser().getRdsId());

        // The kind is in the saved config that the next start loads (RRActivity.init2).
        lobby.commitData();
        // Replacing the config with the saved copy shows that login_kind reads the kind from the
        // saved config.
        RRGlobalData.config = new JSONObject(lobby.getSharedPreferences(MWActivity.FILE, Context.MODE_PRIVATE).getString(MWActivity.FILE, null));
        assertEquals(RRRefreshActivity.LOGIN_KIND.FB, RRRefreshActivity.login_kind());
    }

    /** Job 2: the server's date brings the 7-day popup on each new day; claiming adds that day's chips. */
    @Test
    public void dailyBonusShowsTodaysDayAndClaimAddsItsChips() throws Exception {
        RRRefreshActivity lobby = startLobbyOn("2026-03-10");
        createGuestAccount(lobby);
        waitForBonus(lobby);
        assertEquals("Today", text(lobby, R.id.day_1));
        assertEquals("Your bonus today is 5,000.", text(lobby, R.id.bonus_msg1));
        lobby.findViewById(R.id.claim_button).performClick();
        assertEquals(View.INVISIBLE, lobby.findViewById(R.id.dailyGiftDialogParent).getVisibility());
        // The 25,000 starting chips plus 5,000 for day one.
        assertEquals("30,000", text(lobby, R.id.coins_view));

        lobby = startLobbyOn("2026-03-11");
        waitForBonus(lobby);
        assertEquals("Today", text(lobby, R.id.day_2));
        assertEquals("Tomorrow", text(lobby, R.id.day_3));
        assertEquals("Your bonus today is 6,000.", text(lobby, R.id.bonus_msg1));
        lobby.findViewById(R.id.claim_button).performClick();
        // 30,000 plus day two's 6,000, and the same sum is in the saved chip worth.
        assertEquals("36,000", text(lobby, R.id.coins_view));
        assertEquals(36000L, MWDeviceGlobals.config.getLong("##s_chipworth_s##"));
    }

    /** The rules under the daily bonus (streak, skipped days, day gap, one popup a day) and getChips. */
    @Test
    public void dailyBonusStreakAndDayGapRulesAndGetChips() throws Exception {
        RRRefreshActivity lobby = startLobbyOn("2026-03-10");
        createGuestAccount(lobby);
        waitForBonus(lobby);
        // Closing without claiming leaves day one unpaid.
        lobby.findViewById(R.id.close_button).performClick();

        // The next day a day closed unclaimed is paid with today's.
        lobby = startLobbyOn("2026-03-11");
        waitForBonus(lobby);
        // The unpaid day one's 5,000 plus day two's 6,000.
        assertEquals("Your bonus today is 11,000.", text(lobby, R.id.bonus_msg1));
        lobby.findViewById(R.id.claim_button).performClick();
        // 25,000 plus 11,000.
        assertEquals("36,000", text(lobby, R.id.coins_view));

        // The same day again: no popup.
        lobby = startLobbyOn("2026-03-11");
        // Gives the lobby three seconds of looper time on the same day; the popup must still be
        // hidden.
        idle(3000);
        assertEquals(View.INVISIBLE, lobby.findViewById(R.id.dailyGiftDialogParent).getVisibility());

        // Two days later the streak starts again from day 1.
        lobby = startLobbyOn("2026-03-13");
        waitForBonus(lobby);
        assertEquals("Today", text(lobby, R.id.day_1));
        assertEquals("Your bonus today is 5,000.", text(lobby, R.id.bonus_msg1));
        lobby.findViewById(R.id.claim_button).performClick();

        // After the seventh day, too.
        DailyBonus.setDailyBonusCount(7);
        DailyBonus.setClaimedLastTime(6);
        lobby = startLobbyOn("2026-03-14");
        waitForBonus(lobby);
        assertEquals("Your bonus today is 5,000.", text(lobby, R.id.bonus_msg1));

        // getChips: the chips a player can stake are chips and cash together.
        MWDeviceGlobals.config.put("##s_chipworth_s##", 1000L).put("##s_cashworth_s##", 500L);
        // 1,000 chips plus 500 cash.
        assertEquals(1500L, lobby.getChips());
    }

    /** Job 3: the badge opens the VIP centre with the five tiers of VipTierManager, the player's marked. */
    @Test
    public void vipCentreShowsTheTiersWithThePlayersMarked() throws Exception {
        RRRefreshActivity lobby = startLobby();
        createGuestAccount(lobby);
        // Closes the daily-bonus popup that a new account gets, before the badge is clicked.
        lobby.findViewById(R.id.close_button).performClick();
        RRGlobalData.config.put(VipTierManager.SP, 3500).put(VipTierManager.TIER, 3);
        lobby.findViewById(R.id.player_badge).performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip.isShowing());
        assertEquals("GOLD", text(vip, R.id.vip_header));
        assertEquals("3,500 SP", text(vip, R.id.vip_points));
        int[] titles = {R.id.bronze_title, R.id.silver_title, R.id.gold_title, R.id.diamond_title, R.id.ruby_title};
        int[] values = {R.id.bronze_spvalue, R.id.silver_spvalue, R.id.gold_spvalue, R.id.diamond_spvalue, R.id.ruby_spvalue};
        int[] bars = {R.id.bronze_progressbar, R.id.silver_progressbar, R.id.gold_progressbar, R.id.diamond_progressbar, R.id.ruby_progressbar};
        int[] pointers = {R.id.bronze_pointer, R.id.silver_pointer, R.id.gold_pointer, R.id.diamond_pointer, R.id.ruby_pointer};
        // The limits come from the application's own VipTierManager, so the expected texts follow
        // its values rather than fixed numbers.
        VipTierManager tiers = ((RRApplication) lobby.getApplication()).mVipTierManager;
        int[] limits = tiers.getTierLimits();
        // Tiers below the player's are full and higher tiers are empty. The player's tier shows
        // how far 3,500 SP has come from its own limit toward the next one, in whole percent by
        // integer division.
        int[] progress = {100, 100, (3500 - limits[2]) * 100 / (limits[3] - limits[2]), 0, 0};
        for (int i = 0; i < 5; i++) {
            assertEquals(tiers.badge_names[i], text(vip, titles[i]));
            assertEquals(RRGameActivity.insertCommas(limits[i]) + " SP", text(vip, values[i]));
            assertEquals(progress[i], ((ProgressBar) vip.findViewById(bars[i])).getProgress());
            // Only the player's tier, at index 2, shows the pointer.
            assertEquals(i == 2 ? View.VISIBLE : View.INVISIBLE, vip.findViewById(pointers[i]).getVisibility());
        }
        // Draws the dialog 880 wide, with whatever height its layout needs up to 640.
        save(vip.getWindow().getDecorView(), 880, 640, "/tmp/lobby-vip.png");
    }

    /** Job 4: the lobby's buttons open single play, the shop, sharing and the live and tournament popups. */
    @Test
    public void buttonsOpenGameShopShareAndMultiplayerPopups() throws Exception {
        // Starts the game-room server as well as the backend, for the multiplayer popups.
        Stands.gameRoom();
        RRRefreshActivity lobby = startLobby();
        createGuestAccount(lobby);
        lobby.findViewById(R.id.close_button).performClick();
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.leftButtonsGroup).getVisibility());
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.rightButtonGroup).getVisibility());
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.title_view).getVisibility());
        save(lobby.getWindow().getDecorView(), 1600, 960, "/tmp/lobby.png");

        lobby.findViewById(R.id.playButton).performClick();
        Intent game = started(lobby, RRGameActivity.class.getName());
        // Single play is game type 0 and carries no tutorial extra.
        assertEquals(0, game.getIntExtra(MultiplayerPopupManager.GAME_TYPE, -1));
        assertFalse(game.hasExtra(RRSplashActivity.__TUTORIAL));
        lobby.findViewById(R.id.shopButton).performClick();
        started(lobby, RRShopActivity.class.getName());
        lobby.findViewById(R.id.bragButton).performClick();
        // Brag and invite open the same share screen, told apart by ##intent_from## values 1 and
        // 2.
        assertEquals(1, started(lobby, ShareActivity.class.getName()).getIntExtra("##intent_from##", 0));
        lobby.findViewById(R.id.inviteButton).performClick();
        assertEquals(2, started(lobby, ShareActivity.class.getName()).getIntExtra("##intent_from##", 0));

        lobby.findViewById(R.id.live_Button).performClick();
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.roomsDialogParent).getVisibility());
        assertNotNull(lobby.findViewById(R.id.join_table_button));
        // Back closes the popup before anything else.
        assertTrue(lobby.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Back returned true, so it was consumed by closing the rooms popup.
        assertEquals(View.INVISIBLE, lobby.findViewById(R.id.roomsDialogParent).getVisibility());

        lobby.findViewById(R.id.tournment_button).performClick();
        ListView rooms = lobby.findViewById(R.id.roomsListView);
        int listed = Stands.backend().tournaments.size();
        // The tournament list fills from a request, so the test waits until its count matches the
        // backend's list.
        waitFor("tournament list", () -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == listed);
    }

    // ---- the app from its start ----

    /** The app started on a run after the first (the tutorial done): the splash, then the lobby it opens. */
    static RRRefreshActivity startLobby() throws Exception {
        // Makes sure the backend and media servers exist before the app asks anything of them.
        Stands.backend();
        Stands.media();
        // With the tutorial done, the splash routes to the lobby rather than to the tutorial
        // table.
        RRGlobalData.makeTutorialDone();
        if (lobbyController != null) {
            lobbyController.pause().stop().destroy();
        }
        RRSplashActivity splash = Robolectric.buildActivity(RRSplashActivity.class).setup().get();
        // Two seconds covers the splash's 1.5 s delay.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RRRefreshActivity.class.getName(), next.getComponent().getClassName());
        // Built from the splash's own intent, so the lobby sees whatever extras the splash set.
        lobbyController = Robolectric.buildActivity(RRRefreshActivity.class, next).setup();
        idle(300);
        return lobbyController.get();
    }

    /** The same, with the server's clock at noon UTC of that day. */
    static RRRefreshActivity startLobbyOn(String day) throws Exception {
        // Sets the device zone to UTC and the server clock to noon UTC, so device and server agree
        // on the day with twelve hours to spare either way.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Stands.backend().setClock(Clock.fixed(Instant.parse(day + "T12:00:00Z"), ZoneOffset.UTC));
        return startLobby();
    }

    /** The guest button of the profile a first run opens; returns the new account's rds id. */
    static String createGuestAccount(RRRefreshActivity lobby) throws Exception {
        lobby.findViewById(R.id.guestButton).performClick();
        // Waits for the login and for the lobby's title view to exist.
        waitFor("guest account", () -> RRGlobalData.isLoggedIn() && lobby.findViewById(R.id.title_view) != null);
        return RRGlobalData.gamedata.getUser().getRdsId();
    }

    static void waitForBonus(RRRefreshActivity lobby) throws Exception {
        waitFor("daily bonus popup", () -> lobby.findViewById(R.id.dailyGiftDialogParent).getVisibility() == View.VISIBLE);
    }

    /** SignInButton passes its inner button's clicks to the listener the profile sets. */
    private static void clickGoogleButton(RRRefreshActivity lobby) throws Exception {
        ((ViewGroup) lobby.findViewById(R.id.sib)).getChildAt(0).performClick();
        // Lets the work posted by the click run for 300 ms.
        idle(300);
    }

    /** The activity started last with this class (earlier ones, such as permission requests, are skipped). */
    static Intent started(Activity activity, String className) {
        // Drains every started intent and keeps the last match, so a later call sees only intents
        // started after this one.
        Intent found = null;
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && className.equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        // Fails the test when no activity of that class was started.
        assertNotNull(className + " started", found);
        return found;
    }

    /** Runs the main looper while background requests answer. */
    static void waitFor(String what, BooleanSupplier condition) throws Exception {
        // Up to 200 rounds of a 50 ms sleep plus 50 ms of looper time, about ten seconds. The
        // sleep lets request threads answer, and the looper run delivers their results on the main
        // thread.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        // Checked once more after the loop, so a success on the last round still passes.
        assertTrue(what, condition.getAsBoolean());
    }

    static void idle(int ms) throws Exception {
        // Uses integer division: 300 ms gives six rounds, and anything under 50 ms gives none.
        for (int i = 0; i < ms / 50; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void save(View view, int width, int height, String path) throws Exception {
        // Width is exact and height is at most the given value, so the image is only as tall as
        // the content needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, view.getMeasuredHeight());
        // The bitmap takes the measured height, not the requested maximum.
        Bitmap bitmap = Bitmap.createBitmap(width, view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
