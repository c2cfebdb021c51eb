/*
 * Drives the purchase screens through the app's own buttons, with PlayStore acting as the store.
 * It checks the prices shown, the flows launched, the chips, gems and unlock and no-ads dates
 * credited, and what the store still holds. setUp resets the store and fills its catalogue before
 * any activity starts, so prices exist whenever the app asks. Purchases are reported by calling
 * the biller's onPurchasesUpdated directly. Backend answers come on other threads, so tests poll
 * with waitFor and idle, which sleep and advance the main looper together.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.stubs.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Purchases with a store: the tests play the Play Store (PlayStore) and hand it the purchases; the backend
 * stand-in confirms only the purchase a test names. PurchaseNoStoreTest covers the run with no store.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = PlayStore.Builder.class)
public class PurchaseTest {

    /**
     * One day in milliseconds, used for the expiry dates the app sets.
     */
    private static final long DAY = 86400000L;
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Stands.backend();
        Stands.media();
        // Clears a confirmation left by an earlier test, so /vfy confirms only a purchase the test
        // itself names.
        backend.setVerifiedPurchase(null, null);
        PlayStore.reset();
        String[] ids = {"chips_1000000", "chips_100000", "chips_20000", "noads_365", "noads_30", "gems_500", "gems_100",
                "unlock_365", "unlock_30"};
        // Prices in micros are matched to the ids above by index; for example, 990000 shows as
        // $0.99.
        long[] micros = {9990000, 1990000, 990000, 4990000, 990000, 4990000, 990000, 9990000, 1990000};
        for (int i = 0; i < ids.length; i++) {
            PlayStore.catalogue.put(ids[i], micros[i]);
        }
        RRGlobalData.makeTutorialDone();
    }

    /** Job 1: the shop's buttons open the chips and unlock packs with the store's prices; buy starts the store's flow. */
    @Test
    public void eachPathListsItsPacks() throws Exception {
        MWDeviceGlobals.config.put("##s_chipworth_s##", 300000L);
        RRRefreshActivity lobby = lobby();
        PurchaseActivity chips = chipsScreen(lobby);
        // Only the three chips products appear, in catalogue order, each with the store's
        // formatted price.
        assertEquals(List.of("1,000,000 Chips $9.99", "100,000 Chips $1.99", "20,000 Chips $0.99"), rows(chips));
        // Row 1 is the 100,000 pack; flows reaching 1 shows that buy got as far as
        // launchBillingFlow.
        tap(chips, 1);
        assertEquals(1, PlayStore.flows);

        PurchaseActivity unlock = unlockScreen(lobby);
        assertEquals("UNLOCK BIG CHIPS, SHOP BULK PURCHASES etc!", text(unlock.getWindow().getDecorView(), R.id.act_tit_text));
        // The third row offers gems rather than using them, because the player has fewer than 50.
        assertEquals(List.of("Enable All Features $9.99", "Enable All Features $1.99",
                "You do not have 50 Gems. Tap to Buy! GET GEMS"), rows(unlock));

        // no button opens the no-ads packs (path 0); the grid shows them with the first pack's description
        PurchaseActivity ads = Robolectric.buildActivity(PurchaseActivity.class,
                new Intent(lobby, PurchaseActivity.class).putExtra(PurchaseActivity.ACCESS_PATH, 0)).setup().get();
        // Path 0 shows a grid instead of a list, which is why rows and tap switch views on
        // accessPath.
        assertEquals("Play without ads.", text(ads.getWindow().getDecorView(), R.id.desc_text));
        assertEquals(List.of("1 YEAR $4.99", "30 DAYS $0.99"), rows(ads));

        // the store goes away: buy says so and starts no flow
        ((RRApplication) lobby.getApplication()).getBiller().onBillingServiceDisconnected();
        // The finally block replays a successful setup, so the biller is connected again even if
        // an assertion here fails.
        try {
            tap(chips, 0);
            // The flow count stays at 1: the tap was refused before any billing flow started.
            assertEquals(1, PlayStore.flows);
            assertEquals("Lost Connection to Google Billing. Please try again in a moment.",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            ((RRApplication) lobby.getApplication()).getBiller().onBillingSetupFinished(PlayStore.result(BillingClient.BillingResponseCode.OK));
        }
    }

    /** Job 2: a bought pack is checked at /vfy, consumed at the store and credited; the score is pushed. */
    @Test
    public void verifiedPurchaseIsConsumedAndCredited() throws Exception {
        String id = "buyer" + System.nanoTime(); // the stand-in is shared: a player of its own
        RRGlobalData.gamedata.getUser().setRdsId(id);
        RRRefreshActivity lobby = lobby();
        PurchaseActivity chips = chipsScreen(lobby);
        long before = MWDeviceGlobals.config.getLong("##s_chipworth_s##");
        tap(chips, 1);
        // The purchase is handed over after the tap and before the report, so the store holds it
        // when the app tries to consume it.
        Purchase p = PlayStore.hand("chips_100000", "token-1");
        backend.setVerifiedPurchase("chips_100000", "token-1");
        // Taken before the report so the 7-day ad deferral below falls within the 5000 ms
        // tolerance.
        long now = System.currentTimeMillis();
        ((RRApplication) lobby.getApplication()).getBiller().onPurchasesUpdated(PlayStore.result(0), List.of(p));
        waitFor(chips::isFinishing);
        assertEquals("Thank you! Successfully purchased \"100,000 Chips\".", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 100000, MWDeviceGlobals.config.getLong("##s_chipworth_s##"));
        // Besides the chips, a chips pack defers ads by 7 days from the time of the credit.
        assertEquals(now + 7 * DAY, RRGameActivity.getAdDeferValue(), 5000);
        assertTrue(PlayStore.owned.isEmpty());
        // The score push is asynchronous, and lastpurchase records the 100,000 chips just
        // credited.
        waitFor(() -> backend.scores(id) != null);
        assertEquals(100000L, (long) backend.scores(id).get("lastpurchase"));
    }

    /**
     * Job 2, failures: a purchase /vfy does not confirm is checked three times, then fails, unconsumed; one the
     * store cannot consume (it holds no such purchase) is not credited either.
     */
    @Test
    public void purchaseFailures() throws Exception {
        RRRefreshActivity lobby = lobby();
        PurchaseActivity chips = chipsScreen(lobby);
        long before = MWDeviceGlobals.config.getLong("##s_chipworth_s##");
        // Row 2 is the 20,000 pack. setUp left /vfy confirming nothing, so this purchase cannot
        // verify.
        tap(chips, 2);
        Purchase p = PlayStore.hand("chips_20000", "token-2");
        ((RRApplication) lobby.getApplication()).getBiller().onPurchasesUpdated(PlayStore.result(0), List.of(p));
        // The failed checks end in this toast. The purchase stays in owned because it was never
        // consumed, and the screen stays open.
        waitFor(() -> "Purchase Failed!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, MWDeviceGlobals.config.getLong("##s_chipworth_s##"));
        assertEquals(List.of(p), PlayStore.owned);
        assertFalse(chips.isFinishing());

        // token-4 is confirmed by /vfy but was never handed to the store. consumeAsync answers
        // ITEM_NOT_OWNED, and no chips are credited.
        backend.setVerifiedPurchase("chips_100000", "token-4");
        ((RRApplication) lobby.getApplication()).getBiller().onPurchasesUpdated(PlayStore.result(0),
                List.of(PlayStore.purchase("chips_100000", "token-4")));
        waitFor(chips::isFinishing);
        assertEquals("Error adding chips. Please restart game and get game chips. Contact Developer for more!",
                ShadowToast.getTextOfLatestToast());
        assertEquals(before, MWDeviceGlobals.config.getLong("##s_chipworth_s##"));
    }

    /** Job 3: too few gems opens the gems packs, whose video item only sets the flag; enough gems unlock. */
    @Test
    public void gemsUnlock() throws Exception {
        MWDeviceGlobals.config.put("##s_chipworth_s##", 300000L);
        RRRefreshActivity lobby = lobby();
        PurchaseActivity unlock = unlockScreen(lobby);
        // With 0 gems, row 2 leads to the gems screen and closes the unlock screen.
        tap(unlock, 2);
        assertTrue(unlock.isFinishing());
        PurchaseActivity gems = next(unlock, PurchaseActivity.class);
        assertEquals(List.of("Buy 500 Gems $4.99", "Buy 100 Gems $0.99", "Earn 5 Gems EARN GEMS"), rows(gems));
        // Row 2 here is the earn item: it only sets playrewardedVideo and closes the screen.
        tap(gems, 2);
        assertTrue(RRGameActivity.playrewardedVideo);
        assertTrue(gems.isFinishing());

        // 60 gems is at least 50, so row 2 switches to using gems.
        MWDeviceGlobals.config.put("##s_gemworth_s##", 60L);
        unlock = unlockScreen(lobby);
        assertEquals("Use 50 Gems USE GEMS", rows(unlock).get(2));
        long now = System.currentTimeMillis();
        tap(unlock, 2);
        assertEquals("Thank you! Successfully used \"50\" Gems to unlock for 14 day(s).", ShadowToast.getTextOfLatestToast());
        // 60 − 50 leaves 10 gems, and the unlock runs until now plus 14 days.
        assertEquals(10L, RRGameActivity.getGemsValue());
        assertEquals(now + 14 * DAY, MWDeviceGlobals.config.getLong("unlock"), 5000);
        assertTrue(RRGameActivity.unLocked());
        assertTrue(unlock.isFinishing());
    }

    /** Job 4: on start the app credits a purchase the store still holds, once, and nothing when it holds none. */
    @Test
    public void startCreditsHeldPurchaseOnly() throws Exception {
        // The first start has an empty store, so nothing is credited.
        lobby();
        assertEquals(0L, RRGameActivity.getGemsValue());
        PlayStore.hand("gems_100", "token-3");
        backend.setVerifiedPurchase("gems_100", "token-3");
        // The second start finds token-3 among the store's purchases, verifies and consumes it.
        // waitFor sees owned empty, and the short idle lets the credit land.
        lobby();
        waitFor(PlayStore.owned::isEmpty);
        idle(500);
        assertEquals(100L, RRGameActivity.getGemsValue());
        // The third start finds owned empty, so the 100 gems are not credited twice.
        lobby();
        assertEquals(100L, RRGameActivity.getGemsValue());
    }

    /** addPurchasedCoins for each kind: what it adds, and the no-ads and unlock expiry dates it sets. */
    @Test
    public void addPurchasedCoinsPerKind() throws Exception {
        RRRefreshActivity lobby = lobby();
        long now = System.currentTimeMillis();
        // Calls the credit step directly, skipping the store and /vfy, to check each kind on its
        // own.
        lobby.addPurchasedCoins(item(lobby, "noads_365"), PlayStore.purchase("noads_365", "t1"));
        assertEquals(now + 365 * DAY, RRGameActivity.getAdDeferValue(), 5000);
        lobby.addPurchasedCoins(item(lobby, "noads_30"), PlayStore.purchase("noads_30", "t2"));
        // The 30-day pack bought after the 365-day one leaves the later expiry in place.
        assertEquals(now + 365 * DAY, RRGameActivity.getAdDeferValue(), 5000);
        assertEquals(395L, AbstractMasterActivity.getDiamondsValue());
        assertEquals(25000L, MWDeviceGlobals.config.getLong("##s_chipworth_s##"));

        lobby.addPurchasedCoins(item(lobby, "gems_500"), PlayStore.purchase("gems_500", "t3"));
        assertEquals(500L, RRGameActivity.getGemsValue());
        // Gems do not change the diamond count.
        assertEquals(395L, AbstractMasterActivity.getDiamondsValue());

        lobby.addPurchasedCoins(item(lobby, "unlock_30"), PlayStore.purchase("unlock_30", "t4"));
        assertEquals(now + 30 * DAY, MWDeviceGlobals.config.getLong("unlock"), 5000);
        assertTrue(RRGameActivity.unLocked());

        lobby.addPurchasedCoins(item(lobby, "chips_1000000"), PlayStore.purchase("chips_1000000", "t5"));
        // 25000 + 1000000 = 1025000 chips.
        assertEquals(1025000L, MWDeviceGlobals.config.getLong("##s_chipworth_s##"));
        assertEquals(1000425L, AbstractMasterActivity.getDiamondsValue());
        // The chips pack's 7-day deferral does not shorten the 365-day no-ads date.
        assertEquals(now + 365 * DAY, RRGameActivity.getAdDeferValue(), 5000);
        assertEquals(1000000L, RRApplication.getHighestPurchase());
        assertEquals(1000000L, RRApplication.getLastPurchase());
        assertEquals(500L, RRGameActivity.getGemsValue());
    }

    // ---- the app's screens, as its buttons open them ----

    static RRRefreshActivity lobby() throws Exception {
        // Lets 2 s of main-looper time pass for the splash to move on. The lobby is then built
        // from the intent the splash started, followed by another 1 s of real and looper time.
        RRSplashActivity splash = Robolectric.buildActivity(RRSplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        RRRefreshActivity lobby = next(splash, RRRefreshActivity.class);
        idle(1000);
        return lobby;
    }

    /** Lobby → Shop → "Get chips". */
    static PurchaseActivity chipsScreen(RRRefreshActivity lobby) throws Exception {
        lobby.findViewById(R.id.shopButton).performClick();
        RRShopActivity shop = next(lobby, RRShopActivity.class);
        button(shop.getWindow().getDecorView(), shop.getString(R.string.getchips_action)).performClick();
        return next(shop, PurchaseActivity.class);
    }

    /** Lobby → Shop → the first item → the unlock button of its dialog. */
    static PurchaseActivity unlockScreen(RRRefreshActivity lobby) throws Exception {
        lobby.findViewById(R.id.shopButton).performClick();
        RRShopActivity shop = next(lobby, RRShopActivity.class);
        GridView grid = shop.findViewById(R.id.shop_gridview);
        // Builds the first grid cell and clicks it. The idle lets the dialog appear before its
        // enableBulk button is clicked.
        grid.getAdapter().getView(0, null, grid).performClick();
        idle(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.enableBulk).performClick();
        return next(shop, PurchaseActivity.class);
    }

    /**
     * Robolectric only records started activities. next takes the recorded intent, checks that it
     * names the expected class, and builds that activity through setup. Each call consumes one
     * recorded intent, so calls must follow the order in which the app started the screens.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Each row of the purchase screen's list as "title price". */
    static List<String> rows(PurchaseActivity screen) {
        // Path 0 uses the grid, whose rows take their title from itemLogo; the other paths use the
        // list and itemTitle.
        AbsListView list = screen.findViewById(screen.accessPath == 0 ? R.id.inAppItemsGrid : R.id.inAppItemsList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, screen.accessPath == 0 ? R.id.itemLogo : R.id.itemTitle) + " " + text(row, R.id.itemPrice));
        }
        return rows;
    }

    static void tap(PurchaseActivity screen, int position) {
        AbsListView list = screen.findViewById(screen.accessPath == 0 ? R.id.inAppItemsGrid : R.id.inAppItemsList);
        // Clicks a freshly built view for the row with id 0, then runs what the click posted to
        // the main looper.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Looks the product up by sku in the lobby's list. A missing id fails the test with an
     * AssertionError instead of returning null.
     */
    static MWSkuDetails item(AbstractMasterActivity activity, String id) {
        for (MWSkuDetails item : activity.inAppProductsList) {
            if (item.getSku().equals(id)) {
                return item;
            }
        }
        throw new AssertionError("no product " + id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search over the view tree that matches button text case-insensitively and
     * returns the first match in child order. It returns null when nothing matches, so the
     * caller's performClick then throws.
     */
    static Button button(View v, String text) {
        if (v instanceof Button && text.equalsIgnoreCase(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    static void idle(long ms) throws InterruptedException {
        // Each 100 ms step both sleeps in real time and advances the looper, so background threads
        // can make progress. ms is rounded up to whole steps: 250 gives three steps, and 0 gives
        // none.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Waits up to 20 s (the backend's answers come on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 tries of 100 ms each give the 20 s limit. The final assert fails the test if the
        // condition still does not hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
