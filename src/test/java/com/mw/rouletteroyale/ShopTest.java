/*
 * Covers RRShopActivity as the lobby's shop button opens it, with cash and chip balances written
 * into MWDeviceGlobals.config first. The tests check each grid cell's owned count, the buy
 * dialog's text and buttons, that cash is spent before chips, and bulk buying once the unlock time
 * lies in the future. The helpers find a grid cell by item index, tap it to get the AlertDialog it
 * opens, and press a button and then run the main looper. buyARolexAndPushTheCount also follows
 * the owned counts to the score server through RRGameActivity.firePut.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mw.commonutils.MWDeviceGlobals;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** RRShopActivity, the luxury-item shop reached from the lobby's shop button. */
public class ShopTest extends ScreenSteps {

    private static RRShopActivity openShop(long chips, long cash) throws Exception {
        RRRefreshActivity lobby = lobby();
        // Written after lobby() and before the shop button is clicked, so the shop opens with
        // exactly these balances.
        MWDeviceGlobals.config.put("##s_chipworth_s##", chips);
        MWDeviceGlobals.config.put("##s_cashworth_s##", cash);
        lobby.findViewById(R.id.shopButton).performClick();
        return follow(lobby, RRShopActivity.class);
    }

    private static View cell(RRShopActivity shop, int item) {
        GridView grid = shop.findViewById(R.id.shop_gridview);
        // Idles first so the grid has laid out its children before one is looked up.
        ShadowLooper.idleMainLooper();
        // getChildAt takes a position among the visible children, so the first visible position is
        // subtracted; item 0 with first visible position 0 is child 0.
        return grid.getChildAt(item - grid.getFirstVisiblePosition());
    }

    private static String owned(RRShopActivity shop, int item) {
        return text(cell(shop, item), R.id.shop_text);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static AlertDialog tap(RRShopActivity shop, int item) {
        cell(shop, item).performClick();
        // Cast because the callers use the dialog's buttons; the tap must open an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void buyARolexAndPushTheCount() throws Exception {
        Stands.backend();
        returningPlayer("31", "Pat");
        RRShopActivity shop = openShop(1000000L, 0L);
        assertEquals("You own 0 Rolex(s)", owned(shop, 0));

        AlertDialog buy = tap(shop, 0);
        assertEquals("Purchase a virtual Rolex with $200,000 chips?", text(buy.getWindow().getDecorView(), R.id.buy_info_view));
        // Bulk buying is locked: no slider, the unlock button instead.
        assertEquals(View.GONE, buy.findViewById(R.id.bulkCont).getVisibility());
        assertEquals(View.VISIBLE, buy.findViewById(R.id.enableBulk).getVisibility());
        press(buy, AlertDialog.BUTTON_POSITIVE);
        // 1,000,000 − 200,000 = 800,000, all taken from chips because cash is 0.
        assertEquals(800000L, chips());
        assertEquals("You own 1 Rolex(s)", owned(shop, 0));
        assertEquals("Successful! You have just spent $200,000chips to buy a Rolex(s)", ShadowToast.getTextOfLatestToast());

        // The owned counts go out with the score push, and the score server keeps them.
        RRGameActivity.firePut();
        assertTrue(waitFor(() -> backend().scores("31") != null, 20));
        Map<String, Long> stored = backend().scores("31");
        // Joined into one string so that a mismatch shows all three values at once.
        assertEquals("1 0 800000", stored.get("rolex") + " " + stored.get("shuttle") + " " + stored.get("worth"));
    }

    @Test
    public void pricesCashFirstAndBulkWhenUnlocked() throws Exception {
        returningPlayer("32", "Lee");
        // 900,000 chips plus 100,000 cash make the 1,000,000 the loop below depends on.
        RRShopActivity shop = openShop(900000L, 100000L);
        String[] names = {"Rolex", "Pendant", "Limo", "Yacht", "Mansion", "Golf Course", "Private Jet", "Island", "Shuttle"};
        String[] prices = {"200,000", "400,000", "500,000", "25,000,000", "80,000,000", "160,000,000", "300,000,000", "500,000,000", "5,000,000,000"};
        for (int i = 0; i < 9; i++) {
            AlertDialog d = tap(shop, i);
            // Cash and chips together are 1,000,000: the first three are affordable.
            assertEquals(i < 3 ? "Purchase a virtual " + names[i] + " with $" + prices[i] + " chips?"
                    : "You dont have enough chips to buy a " + names[i] + ".", text(d.getWindow().getDecorView(), R.id.buy_info_view));
            // Affordable items are cancelled with the negative button, and the positive button on
            // the other notices buys nothing, as the balance checked below shows.
            press(d, i < 3 ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE);
        }

        // Cash is spent before chips.
        press(tap(shop, 1), AlertDialog.BUTTON_POSITIVE);
        // The pendant costs 400,000: all 100,000 of cash goes first, then 300,000 of chips,
        // leaving 900,000 − 300,000 = 600,000.
        assertEquals(0L, MWDeviceGlobals.config.getLong("##s_cashworth_s##"));
        assertEquals(600000L, chips());

        // Unlocked (30 days, as the unlock pack sets it): the slider buys up to what the player can afford.
        MWDeviceGlobals.config.put("unlock", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        AlertDialog bulk = tap(shop, 0);
        assertEquals(View.VISIBLE, bulk.findViewById(R.id.bulkCont).getVisibility());
        assertEquals(View.GONE, bulk.findViewById(R.id.enableBulk).getVisibility());
        SeekBar slider = bulk.findViewById(R.id.bulkSlider);
        // 600,000 ÷ 200,000 gives at most 3 Rolexes, so the slider's maximum is 3.
        assertEquals(3, slider.getMax());
        ((EditText) bulk.findViewById(R.id.bulkmax)).setText("9");
        // Typing 9 is clamped back to the affordable 3, and the slider follows to 3.
        assertEquals("3", text(bulk.getWindow().getDecorView(), R.id.bulkmax));
        assertEquals(3, slider.getProgress());
        press(bulk, AlertDialog.BUTTON_POSITIVE);
        // 3 × 200,000 = 600,000 uses up the rest.
        assertEquals(0L, chips());
        assertEquals("You own 3 Rolex(s)", owned(shop, 0));
        // Cell 1 shows its count without the "You own" prefix that cell 0 has.
        assertEquals("1 Pendant(s)", owned(shop, 1));
        // Owned counts are stored one per item in grid order, so the Rolex is first and the
        // pendant second.
        assertEquals("[3,1,0,0,0,0,0,0,0]", MWDeviceGlobals.config.getJSONArray("##shopitems##").toString());
    }
}
