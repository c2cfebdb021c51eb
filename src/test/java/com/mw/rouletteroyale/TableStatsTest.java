package com.mw.rouletteroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.mw.commonutils.MWDeviceGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

/** Jobs 8, 9 and 10: the statistics panels and screen, the rating request, the score push. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class TableStatsTest {

    /** The stats buttons slide the table to the game and player panels; the full screen counts the spins. */
    @Test
    public void statsPanelsAndFullStatistics() throws Exception {
        RRGameActivity table = TableSteps.table(25000);
        TableSteps.tap(table, TableSteps.spot(9, -1));
        TableSteps.round(table, 1);
        TableSteps.press(table, table.bot1But);
        TableSteps.frames(table, 1000);
        assertEquals("1,1", table.gView.currGridX + "," + table.gView.currGridY);
        TableSteps.tap(table, 600, 500);
        TableSteps.frames(table, 1000);
        assertEquals("1,0", table.gView.currGridX + "," + table.gView.currGridY);
        TableSteps.press(table, table.statsBut);
        TableSteps.frames(table, 1000);
        assertEquals("0,0", table.gView.currGridX + "," + table.gView.currGridY);

        TableSteps.press(table, table.fullstatsBut);
        RRStats stats = (RRStats) TableSteps.next(table);
        assertEquals(stats.getString(R.string.today) + ": 100", ((TextView) stats.findViewById(R.id.today_score)).getText().toString());
        assertEquals("100.0%", ((TextView) stats.findViewById(R.id.red_textview)).getText().toString());
        assertEquals("0.0%", ((TextView) stats.findViewById(R.id.black_textview)).getText().toString());
        assertEquals("100.0%", ((TextView) stats.findViewById(R.id.odd_textview)).getText().toString());
        assertEquals("0.0%", ((TextView) stats.findViewById(R.id.even_textview)).getText().toString());
        assertEquals("100.0%", ((TextView) stats.findViewById(R.id.oneto18_textview)).getText().toString());
        stats.findViewById(R.id.stats_back_but).performClick();
        assertTrue(stats.isFinishing());
    }

    /**
     * An ad-free player 6.7 minutes at the table is asked for a review through Play's in-app review, once;
     * Play's service does not answer here, so no review sheet opens and the game goes on.
     */
    @Test
    public void rateRequestWithoutPlayAnswer() throws Exception {
        MWDeviceGlobals.config.put("defer", System.currentTimeMillis() + 86400000L);
        RRGameActivity table = TableSteps.table(25000);
        TableSteps.frames(table, 2000);
        assertFalse(table.gettingReviewInfo);
        table.starttime -= 400000;
        TableSteps.frames(table, 2500);
        assertTrue(table.gettingReviewInfo);
        TableSteps.frames(table, 2500);
        assertNull(table.reviewInfo);
        assertFalse(table.launchedGReview);
        assertNull(TableSteps.dialog());
        assertNull(shadowOf(table).getNextStartedActivity());
    }

    /** The score push goes only for a player with an account, and the server's time is kept. */
    @Test
    public void scorePushReachesTheScoreServer() throws Exception {
        RRGameActivity table = TableSteps.table(25000);
        TableSteps.tap(table, TableSteps.spot(9, -1));
        TableSteps.round(table, 1);
        RRGameActivity.firePutConditional();
        TableSteps.frames(table, 1500);
        assertNull(Stands.backend().scores(MWDeviceGlobals.UUID));

        RRGlobalData.gamedata.getUser().setRdsId("4242");
        RRGlobalData.gamedata.getUser().setDisplayName("Ana");
        RRGameActivity.firePutConditional();
        for (int i = 0; i < 40 && Stands.backend().scores("4242") == null; i++) {
            TableSteps.frames(table, 250);
        }
        Map<String, Long> scores = Stands.backend().scores("4242");
        assertEquals(100L, (long) scores.get("today"));
        assertEquals(25100L, (long) scores.get("worth"));
        assertEquals(1L, (long) scores.get("level"));
        TableSteps.frames(table, 500);
        assertTrue(MWDeviceGlobals.config.optLong("##score_synched_ts##") > 0);
    }
}
