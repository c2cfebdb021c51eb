/*
 * Runs the purchase path without the PlayStore shadow, so the real billing client finds no store.
 * The biller never finishes setup, the chips screen closes with the unavailable toast, and a
 * purchase reported straight to the biller leaves the chip count unchanged.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mw.commonutils.MWDeviceGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Purchases as every run has them: the billing library finds no store. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class PurchaseNoStoreTest {

    /**
     * Job 1 with no store: the config's packs allow the shop's "Get chips" to open the purchase screen, which
     * gets no prices from the store, says packs are unavailable and closes; a purchase reported now is not credited.
     */
    @Test
    public void noStoreListsNothingAndCreditsNothing() throws Exception {
        // The backend is told to confirm exactly the purchase reported below. An unchanged chip
        // count at the end therefore comes from the missing store, not from a failed check.
        Stands.backend().setVerifiedPurchase("chips_100000", "token-9");
        Stands.media();
        RRGlobalData.makeTutorialDone();
        RRRefreshActivity lobby = PurchaseTest.lobby();
        RRApplication app = (RRApplication) lobby.getApplication();
        // Setup has not finished, yet purchases are still allowed and the lobby still holds 11
        // products. It is the purchase screen that reacts to the missing store.
        assertFalse(app.getBiller().setUpDone());
        assertTrue(app.allowPurchases());
        assertEquals(11, lobby.inAppProductsList.size());

        PurchaseActivity chips = PurchaseTest.chipsScreen(lobby);
        assertTrue(chips.isFinishing());
        // No prices arrived, so no inventory was ever built.
        assertNull(app.getInventory());
        assertEquals(PurchaseActivity.purchasesNotAvailableProgress, ShadowToast.getTextOfLatestToast());

        long before = MWDeviceGlobals.config.getLong("##s_chipworth_s##");
        app.getBiller().onPurchasesUpdated(PlayStore.result(0), List.of(PlayStore.purchase("chips_100000", "token-9")));
        // Gives any background credit 3 s of real and looper time to land before the chip count is
        // compared.
        PurchaseTest.idle(3000);
        assertEquals(before, MWDeviceGlobals.config.getLong("##s_chipworth_s##"));
    }
}
