/*
 * Tests of the statistics views, the in-app review prompt and the score upload. The first test
 * moves the table's panel grid with buttons and a tap. It then measures a frequency bar by
 * counting same-coloured pixels in a drawn screenshot, and reads RRStats' percentages after one
 * spin on 1. The second test wraps the activity's ReviewManager to count review requests while
 * Play's real request fails. The last test checks that scores reach the local backend only once
 * the user has an rds id.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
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
        // One winning 100 on red at 1 is what gives "today" 100, and makes red, odd and 1-18 each
        // 100% in the full statistics.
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
        // 1, the only number out, has the full frequency bar: half of the panel's 144 wide.
        assertEquals(RRGameActivity.SCALE_SIZE(72, true), longestRun(table, 0xffb42843), 2);

        TableSteps.press(table, table.fullstatsBut);
        // next returns null if the button started nothing, and the first findViewById on the
        // result would then throw.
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

    /** The longest horizontal run of this colour on the screen. */
    private static int longestRun(RRGameActivity table, int colour) {
        android.view.View decor = table.getWindow().getDecorView();
        // Drawing the decor into an ARGB_8888 bitmap lets each pixel be compared exactly with an
        // opaque ARGB colour.
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(shot));
        int longest = 0;
        for (int y = 0; y < shot.getHeight(); y++) {
            // run starts at 0 on every row and resets on any other colour, so a run never spans
            // rows; for a row c c x c c c, run goes 1, 2, 0, 1, 2, 3 and longest is 3.
            for (int x = 0, run = 0; x < shot.getWidth(); x++) {
                run = shot.getPixel(x, y) == colour ? run + 1 : 0;
                longest = Math.max(longest, run);
            }
        }
        return longest;
    }

    /**
     * An ad-free player 6.7 minutes at the table is asked for a review through Play's in-app review;
     * Play's service is not here, so the request fails, it is asked again later, no review sheet opens
     * and the game goes on.
     */
    @Test
    public void rateRequestWithoutPlayAnswer() throws Exception {
        // "defer" is set to one day (86,400,000 ms) from now before the table starts, so the value
        // is in place when the table reads its config.
        MWDeviceGlobals.config.put("defer", System.currentTimeMillis() + 86400000L);
        RRGameActivity table = TableSteps.table(25000);
        ReviewManager play = table.reviewManager;
        int[] asked = new int[1];
        // The wrapper counts requestReviewFlow calls while delegating both methods to Play's
        // manager, so the real failing path still runs; the one-element array is a counter the
        // anonymous class can change.
        table.reviewManager = new ReviewManager() {
            public Task<ReviewInfo> requestReviewFlow() {
                asked[0]++;
                return play.requestReviewFlow();
            }

            public Task<Void> launchReviewFlow(android.app.Activity activity, ReviewInfo info) {
                return play.launchReviewFlow(activity, info);
            }
        };
        TableSteps.frames(table, 2000);
        assertEquals(0, asked[0]);
        // Moving the start time back 400,000 ms puts the player about 6.7 minutes at the table,
        // which crosses the prompt's threshold.
        table.starttime -= 400000;
        TableSteps.frames(table, 2500);
        assertTrue(asked[0] > 0);
        int first = asked[0];
        // A count that keeps growing over a second wait shows that the failed request is asked
        // again rather than dropped.
        TableSteps.frames(table, 2500);
        assertTrue(asked[0] > first);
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
        // With no rds id, the push sends nothing: after 1.5 s of frames the backend holds no
        // scores for the device UUID.
        assertNull(Stands.backend().scores(MWDeviceGlobals.UUID));

        RRGlobalData.gamedata.getUser().setRdsId("4242");
        RRGlobalData.gamedata.getUser().setDisplayName("Ana");
        RRGameActivity.firePutConditional();
        // Polls at most 40 × 250 ms, about 10 s, for the upload to arrive.
        for (int i = 0; i < 40 && Stands.backend().scores("4242") == null; i++) {
            TableSteps.frames(table, 250);
        }
        Map<String, Long> scores = Stands.backend().scores("4242");
        // today is the 100 won on red at 1, and worth is 25000 + 100.
        assertEquals(100L, (long) scores.get("today"));
        assertEquals(25100L, (long) scores.get("worth"));
        assertEquals(1L, (long) scores.get("level"));
        // The extra frames let the reply be handled and the sync time be stored in config.
        TableSteps.frames(table, 500);
        assertTrue(MWDeviceGlobals.config.optLong("##score_synched_ts##") > 0);
    }
}
