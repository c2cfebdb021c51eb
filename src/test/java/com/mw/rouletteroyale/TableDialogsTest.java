/*
 * UI tests of the table's chip dialogs and rewards, run under Robolectric. Each test seeds chips
 * and config through TableSteps.table, drives the activity with taps and timed frames, then reads
 * the shown views and the chip balance held in MWDeviceGlobals.config. The tests cover three
 * cases: the bankrupt top-up after every chip is lost, the not-enough-chips dialog and its route
 * to the purchase screen, and the level-up and VIP-point rewards with their tier multipliers.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mw.commonutils.MWDeviceGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 5, 6 and 7: the bankrupt top-up, the not-enough-chips dialog, the level-up bonus and VIP points. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class TableDialogsTest {

    /** Losing the last chips: no hot deal without store prices, so the top-up counts down and gives 5000. */
    @Test
    public void bankruptTopUpCountsDownToFreeChips() throws Exception {
        // With 100 chips, one tap on a red spot (bet type 9) stakes all of them, which leaves a
        // balance of 0.
        RRGameActivity table = TableSteps.table(100);
        TableSteps.tap(table, TableSteps.spot(9, -1));
        assertEquals(0, TableSteps.chips());
        // The wheel is sent to 2, a black number, so the red bet loses and the balance stays at 0.
        table.spin(2);
        Dialog topup = null;
        // Polls at most 80 times at 200 ms each, about 16 s of frames; if no dialog ever shows,
        // topup stays null and the next line throws.
        for (int i = 0; i < 80 && topup == null; i++) {
            TableSteps.frames(table, 200);
            topup = TableSteps.dialog();
        }
        // The countdown (bonus_timer 4: four ticks of the scaling number) has run: Robolectric moves its
        // clock on to each animation's end.
        String text = TableSteps.texts(topup.getWindow().getDecorView());
        assertTrue(text, text.contains(table.getString(R.string.topup_bonus)));
        assertEquals(table.getString(R.string.topup_restored) + " 5000 " + table.getString(R.string.chips) + ".",
                ((TextView) topup.findViewById(R.id.dialogAttentionMsg)).getText().toString());
        assertFalse(topup.findViewById(R.id.bonus_timer_view).isShown());
        assertEquals(5000, TableSteps.chips());
        assertEquals(table.getString(R.string.dialog_ok), ((TextView) topup.findViewById(R.id.dialogCustomButton)).getText());
        // The ad stand-in never has a video, so "view ad for chips" stays hidden.
        assertFalse(topup.findViewById(R.id.dialogViewAd).isShown());
        topup.findViewById(R.id.dialogCustomButton).performClick();
        assertFalse(topup.isShowing());
    }

    /** A bet above the chips left: the dialog names the top-up, which grows with the VIP tier (SILVER 1.2x). */
    @Test
    public void notEnoughChipsAndGetChips() throws Exception {
        // The VIP points and tier are seeded before the table opens, so it starts at tier 2: 5000
        // × 1.2 = 6000 is the top-up the dialog must name.
        MWDeviceGlobals.config.put(VipTierManager.SP, 1500);
        MWDeviceGlobals.config.put(VipTierManager.TIER, 2);
        RRGameActivity table = TableSteps.table(30);
        // The chip picked is the largest one the chips cover: 25, then 5, then nothing is left.
        for (int i = 0; i < 3; i++) {
            // With 30 chips, the first tap stakes 25 and leaves 5, the second stakes 5 and leaves
            // 0, and the third finds no chip and opens the dialog; that gives two bets.
            TableSteps.tap(table, TableSteps.spot(9, -1));
        }
        assertEquals(2, table.playerBets[0].size());
        Dialog d = TableSteps.dialog();
        String text = TableSteps.texts(d.getWindow().getDecorView());
        assertTrue(text, text.contains(table.getString(R.string.not_enough_title)));
        assertTrue(text, text.contains(table.getString(R.string.not_enough_topup) + " 6000 " + table.getString(R.string.not_enough_bankrupt)));
        TableSteps.button(d.getWindow().getDecorView(), table.getString(R.string.getchips_action)).performClick();
        assertFalse(d.isShowing());
        Intent purchase = shadowOf(table).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        // The default of -1 makes a missing ACCESS_PATH extra fail the check.
        assertEquals(1, purchase.getIntExtra("ACCESS_PATH", -1));
        // The hot deal needs the store's price; without a store it is not offered.
        assertFalse(table.myShowDialog(32768));
    }

    /** A win of 1000 earns a VIP point (999 -> 1000 makes SILVER); the spin's XP makes level 2; Claim pays the bonus. */
    @Test
    public void levelUpBonusAndVipPoints() throws Exception {
        // Both values sit just below a threshold: the XP of one spin crosses into level 2, and one
        // VIP point turns 999 into 1000.
        MWDeviceGlobals.config.put(LevelManager.XP, 95.0);
        MWDeviceGlobals.config.put(VipTierManager.SP, 999);
        RRGameActivity table = TableSteps.table(25000);
        TableSteps.press(table, table.betBut);
        // The chips slide up before they take a tap.
        TableSteps.frames(table, 1000);
        // This chip stakes 1000 on red; the win on 1 pays even money, so 25000 − 1000 + 2000 =
        // 26000.
        TableSteps.press(table, table.coinButs[6]);
        TableSteps.tap(table, TableSteps.spot(9, -1));
        TableSteps.round(table, 1);
        TableSteps.frames(table, 1000);
        assertEquals(26000, TableSteps.chips());
        assertEquals("+1", ((TextView) table.findViewById(R.id.sp_val)).getText().toString());
        assertTrue(table.findViewById(R.id.vip_iconimg).isShown());
        VipTierManager vip = ((RRApplication) table.getApplication()).mVipTierManager;
        assertEquals(2, vip.get_tier());
        assertEquals(2, ((RRApplication) table.getApplication()).mLevelManager.get_level());
        assertEquals("2", ((TextView) table.findViewById(R.id.levelup_number)).getText().toString());
        // The level-up itself gives 10 points times SILVER's 1.3.
        assertEquals(1000 + 13, vip.get_sp());

        table.findViewById(R.id.levelup_claim).performClick();
        assertEquals(View.INVISIBLE, table.findViewById(R.id.levelup_msg_container).getVisibility());
        View popup = table.findViewById(R.id.congratulations_popup);
        assertTrue(popup.isShown());
        // The frames let the popup's count-up finish before its chip text is read.
        TableSteps.frames(table, 2500);
        // 1000 per level, times SILVER's 1.2
        assertEquals("2,400", ((TextView) popup.findViewById(R.id.chip_value)).getText().toString());
        assertEquals("+13", ((TextView) popup.findViewById(R.id.vip_bonus)).getText().toString());
        // The bonus goes straight into the stored balance: 26000 + 2400 = 28400.
        assertEquals(26000 + 2400, TableSteps.chips());
        popup.findViewById(R.id.close_button).performClick();
        assertFalse(popup.isShown());
        assertNull(TableSteps.dialog());
    }
}
