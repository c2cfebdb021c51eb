/*
 * End-to-end tests of single-player roulette on the table, run under Robolectric. They cover the
 * first game's choice between a European and an American table, bets placed by tapping board spots
 * found through TableSteps.spot, and rounds forced to a chosen number through spin. They check the
 * chip balance, the saved history, payouts, undo, double, delete, the racetrack and rebet, the
 * idle auto-spin, and the refund of bets on leaving. Balances are read from the same config key
 * TableSteps.chips uses, so every check traces the stake and the return: a winning bet gives back
 * its stake plus its multiple.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Jobs 3 and 4: single-player roulette on the table, and the choice of a European or American table. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class TableTest {

    /** The first game asks for the table; a bet of 100 on red pays even money on 1; the history is kept. */
    @Test
    public void europeanTableRedBetPaysAndHistoryIsSaved() throws Exception {
        RRGlobalData.makeTutorialDone();
        Activity lobby = TableSteps.launch();
        // The setting is committed before Play, so the table finds it when it opens and shows the
        // results popup.
        PreferenceManager.getDefaultSharedPreferences(lobby).edit().putBoolean("resultsKey", true).commit();
        lobby.findViewById(R.id.playButton).performClick();
        RRGameActivity table = (RRGameActivity) TableSteps.next(lobby);
        assertEquals(0, table.gameType);
        TableSteps.button(table.findViewById(R.id.dialogparentparent), "European").performClick();
        assertFalse(table.american);
        assertEquals(View.GONE, table.findViewById(R.id.dialogparentparent).getVisibility());

        TableSteps.tap(table, TableSteps.spot(9, -1));
        assertEquals(24900, TableSteps.chips());
        TableSteps.round(table, 1);
        // 1 is red and red pays even money: 24900 + 200 = 25100.
        assertEquals(25100, TableSteps.chips());
        assertEquals(25100, table.chipsWorthLabel.getRealValue());
        // The results popup (the player's "resultsKey" setting).
        assertTrue(table.findViewById(R.id.resultsid).isShown());
        assertEquals("Net Win    : $100", ((TextView) table.findViewById(R.id.result_net_win)).getText().toString());

        // Pausing the table is what writes the history, so the history file is read only after the
        // pause.
        TableSteps.front.pause();
        JSONObject hist = new JSONObject(table.getSharedPreferences("_HistFile_RR_Game_", Context.MODE_PRIVATE)
                .getString("_HistFile_RR_Game_", "{}"));
        assertEquals("[1]", hist.getJSONArray("l_n").toString());
        assertEquals(1, hist.getJSONObject("n_f").getInt("1"));
    }

    /** One chip of 100 on each kind of bet around 17, then 17 comes up: each pays its multiple plus the stake. */
    @Test
    public void payoutPerBetTypeOnSeventeen() throws Exception {
        RRGameActivity table = TableSteps.table(25000);
        // straight, split, street, corner, six line, 13-24, second column, black, odd, 1-18 win; red loses
        int[][] bets = {{1, 17}, {2, 17}, {3, 17}, {4, 17}, {5, 17}, {7, -1}, {16, -1}, {10, -1}, {14, -1}, {11, -1}, {9, -1}};
        for (int[] b : bets) {
            TableSteps.tap(table, TableSteps.spot(b[0], b[1]));
        }
        List<Integer> placed = new ArrayList<>();
        for (BETINFO b : table.playerBets[0]) {
            placed.add(b.betType);
        }
        // playerBets keeps the order in which the bets were tapped.
        assertEquals("[1, 2, 3, 4, 5, 7, 16, 10, 14, 11, 9]", placed.toString());
        assertEquals(25000 - 1100, TableSteps.chips());
        TableSteps.round(table, 17);
        assertEquals(23900 + 3600 + 1800 + 1200 + 900 + 600 + 300 + 300 + 200 + 200 + 200, TableSteps.chips());
        // The new worth is the highest ever.
        assertEquals(TableSteps.chips(), table.highestEverWorthLabel.getRealValue());

        // Zero: every outside bet loses, a straight on 0 pays 35 to 1.
        assertEquals(0, table.payout(0, TableSteps.spot(9, -1), 100) + table.payout(0, TableSteps.spot(13, -1), 100)
                + table.payout(0, TableSteps.spot(11, -1), 100) + table.payout(0, TableSteps.spot(6, -1), 100));
        // payout gives 3500 for a 100 straight, while the round above returned 3600 for the same
        // bet with the 100 stake included.
        assertEquals(3500, table.payout(0, TableSteps.spot(1, 0), 100));
    }

    /** Undo, double down, delete, the French racetrack, and after the round the rebet. */
    @Test
    public void undoDoubleDeleteFrenchAndRebet() throws Exception {
        RRGameActivity table = TableSteps.table(25000);
        BETINFO red = TableSteps.spot(9, -1);
        TableSteps.tap(table, red);
        TableSteps.tap(table, TableSteps.spot(1, 17));
        // Undo takes back only the last bet, the straight on 17, and returns its 100.
        TableSteps.press(table, table.undoBut);
        assertEquals(1, table.playerBets[0].size());
        assertEquals(24900, TableSteps.chips());
        // Double doubles each bet on the table: red goes from 100 to 200, and the extra 100 comes
        // off the balance.
        TableSteps.press(table, table.doubleBut);
        assertEquals(24800, TableSteps.chips());
        assertEquals(200L, (long) table.betValues.get(red));
        // Delete: the button marks the bets, a tap on one takes a chip back.
        TableSteps.press(table, table.delBut);
        TableSteps.tap(table, red);
        assertEquals(24900, TableSteps.chips());
        // The second press leaves delete mode before the racetrack is opened.
        TableSteps.press(table, table.delBut);

        // The racetrack: a tap on 21 bets 21 and its two neighbours on each side of the wheel.
        TableSteps.press(table, table.frenchBut);
        android.graphics.Rect n21 = RRGameActivity.frenchNumBounds[5];
        TableSteps.tap(table, n21.centerX(), n21.centerY());
        List<Integer> nums = new ArrayList<>();
        // The sublist skips the red bet that was placed first, leaving only the five racetrack
        // bets.
        for (BETINFO b : table.playerBets[0].subList(1, table.playerBets[0].size())) {
            nums.add(b.num[0]);
        }
        assertEquals("[21, 2, 25, 4, 19]", nums.toString());
        // Five racetrack bets of 100 each: 24900 − 500 = 24400.
        assertEquals(24400, TableSteps.chips());

        TableSteps.round(table, 2);
        // 2 is one of the five numbers and is black, so only its straight pays: 24400 + 3600 =
        // 28000.
        assertEquals(24400 + 3600, TableSteps.chips());
        // After the round the same button puts the last round's bets back.
        TableSteps.press(table, table.undoBut);
        // After a round, the undo button rebets: all six bets from the last round come back, and
        // 600 is taken.
        assertEquals(6, table.playerBets[0].size());
        assertEquals(28000 - 600, TableSteps.chips());
    }

    /** The wheel spins by itself after the configured idle time; leaving the table gives back the bets on it. */
    @Test
    public void autoSpinAfterIdlingAndRefundOnLeaving() throws Exception {
        // The idle timeout is put into the network config before the table opens, so the table
        // reads 4000 ms.
        MWDeviceGlobals.config.getJSONObject(MWActivity.NET_CFG).getJSONObject("cfg").put("inactive_spin_timeout", 4000);
        RRGameActivity table = TableSteps.table(25000);
        TableSteps.tap(table, TableSteps.spot(1, 17));
        // A touch on the board stops the idle clock, a button starts it again.
        TableSteps.frames(table, 4500);
        assertEquals(0, table.gView.whl.spincount);
        TableSteps.press(table, table.betBut);
        // The chips slide up before they take a tap.
        TableSteps.frames(table, 1000);
        TableSteps.press(table, table.coinButs[4]);
        // Counted from the coin press, about 2.8 s have passed, under the 4 s timeout; after 3.5 s
        // more it is about 6.3 s, and the wheel has spun once.
        TableSteps.frames(table, 2500);
        assertEquals(0, table.gView.whl.spincount);
        TableSteps.frames(table, 3500);
        assertEquals(1, table.gView.whl.spincount);
        TableSteps.untilBets(table);
        long chips = TableSteps.chips();
        // Two taps on type 10 (black) stake 100 each, 200 in total.
        TableSteps.tap(table, TableSteps.spot(10, -1));
        TableSteps.tap(table, TableSteps.spot(10, -1));
        assertEquals(chips - 200, TableSteps.chips());

        table.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(table.isFinishing());
        TableSteps.front.pause().stop().destroy();
        // Destroying the table gives back the 200 on the board, and the balance saved to the
        // config file shows the refund.
        assertEquals(chips, TableSteps.chips());
        assertTrue(table.getSharedPreferences(MWActivity.FILE, Context.MODE_PRIVATE).getString(MWActivity.FILE, "")
                .contains("\"##s_chipworth_s##\":" + chips));
    }

    /** American: the table gets 00, the wheel 38 pockets, and a straight on 00 pays 35 to 1. */
    @Test
    public void americanTable() throws Exception {
        RRGlobalData.makeTutorialDone();
        Activity lobby = TableSteps.launch();
        lobby.findViewById(R.id.playButton).performClick();
        RRGameActivity table = (RRGameActivity) TableSteps.next(lobby);
        TableSteps.button(table.findViewById(R.id.dialogparentparent), "American").performClick();
        assertTrue(table.american);
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(table).getString("american", null));
        assertTrue(RRGlobalData.config.getBoolean("###_TABLETYPECHOSEN_###"));
        // On this table 00 is held as 37, so the straight spot covering 37 is the 00 bet.
        TableSteps.tap(table, TableSteps.spot(1, 37));
        assertEquals(37, table.playerBets[0].get(0).num[0]);
        TableSteps.round(table, 37);
        // 25000 − 100 + 3600 = 28500, which is 25000 + 3500.
        assertEquals(25000 + 3500, TableSteps.chips());
        // The American wheel's draw covers 0..37, and 00 counts for no outside bet.
        java.util.TreeSet<Integer> drawn = new java.util.TreeSet<>();
        // With 3000 draws, the chance that any of the 38 values never turns up is about 38 ×
        // (37/38)^3000, roughly 10^-33.
        for (int i = 0; i < 3000; i++) {
            drawn.add(table.getSpinNum());
        }
        assertEquals(38, drawn.size());
        assertEquals(37, (int) drawn.last());
        // A result of 37 (00) makes both the odd bet (type 14) and the type-13 bet return 0.
        assertEquals(0, table.payout(37, TableSteps.spot(14, -1), 100) + table.payout(37, TableSteps.spot(13, -1), 100));
    }
}
