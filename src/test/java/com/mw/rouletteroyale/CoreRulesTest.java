/*
 * Checks, outside the screen flows, several rules the screens rely on. Config written by
 * commitData must be reloaded by init2 on a later start. LevelManager turns XP into levels,
 * carrying the remainder and announcing once per call. Two aspect checks must read the current
 * screen size. BETINFO must key a map by bet type and numbers only. The tests change global state
 * in MWDeviceGlobals and RRGlobalData; the resize test puts back the size it changes.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;

import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class CoreRulesTest {

    /** What the game writes is saved by commitData and comes back on the next start's init2. */
    @Test
    public void configSurvivesCommitDataAndTheNextStart() throws Exception {
        RRSplashActivity screen = Robolectric.buildActivity(RRSplashActivity.class).create().get();
        // Both names refer to one object, so the put below also lands in the device config that
        // commitData saves.
        assertTrue(RRGlobalData.config == MWDeviceGlobals.config);
        String uuid = MWDeviceGlobals.UUID;
        RRGlobalData.config.put("##s_chipworth_s##", 123456L);
        RRGlobalData.makeTutorialDone();
        screen.commitData();

        // Clears the in-memory config and game data, so whatever is checked after init2 must have
        // come from the saved data.
        MWDeviceGlobals.config = new JSONObject();
        RRGlobalData.gamedata = RRGlobalData.newGameData();
        // A new Context over the application that returns itself as its application context; init2
        // receives it as the next start's context.
        Context nextStart = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        RRActivity.init2(nextStart);
        assertEquals(123456L, MWDeviceGlobals.config.getLong("##s_chipworth_s##"));
        assertTrue(RRGlobalData.isTutorialDone());
        assertEquals(uuid, MWDeviceGlobals.UUID);
        assertTrue(MWDeviceGlobals.config.getJSONObject(MWActivity.NET_CFG).has("cfg"));
    }

    /** Each full 100 XP is a level, the rest carries over, and the listener hears one level-up. */
    @Test
    public void levelsCarryTheRestOverAndAnnounceOnce() throws Exception {
        // Starts at level 1 with 95 XP. Adding 10 gives 105, which is one level with 5 left.
        // Adding 250 gives 255, which is two more levels (level 4) with 55 left. Adding 1 gives 56
        // and no level. Three calls give three dataChanged calls, while levelIncreased fires only
        // on the first two calls, once even when two levels are gained.
        MWDeviceGlobals.config = new JSONObject().put(LevelManager.LEVEL, 1).put(LevelManager.XP, 95.0);
        int[] heard = new int[2];
        LevelManager levels = new LevelManager();
        levels.setCallback(new LevelUpdateListener() {
            public void dataChanged() { heard[0]++; }
            public void levelIncreased() { heard[1]++; }
        });
        levels.incr_xp(10);
        assertEquals(2, levels.get_level());
        assertEquals(5.0, levels.get_xp(), 0.001);
        levels.incr_xp(250);
        assertEquals(4, levels.get_level());
        assertEquals(55.0, levels.get_xp(), 0.001);
        levels.incr_xp(1);
        assertEquals(3, heard[0]);
        assertEquals(2, heard[1]);
    }

    /** Each aspect check of the layout scale follows a resize, whichever of them runs first. */
    @Test
    public void aspectChecksFollowAResize() {
        // Saved so that the finally block can put back the size the other tests expect.
        int w = MWDeviceGlobals.getWidth(), h = MWDeviceGlobals.getHeight();
        try {
            MWDeviceGlobals.setWidth(800);
            MWDeviceGlobals.setHeight(480);
            assertFalse(RRGameActivity.check_for_finalwid_below_2xdiv());
            assertFalse(RRGameActivity.check_for_finalwid_below_1_6());
            // At 640 wide only the 1_6 check turns true, even though the 2xdiv check ran first, so
            // neither check keeps a value from the 800-wide run.
            MWDeviceGlobals.setWidth(640);
            assertFalse(RRGameActivity.check_for_finalwid_below_2xdiv());
            assertTrue(RRGameActivity.check_for_finalwid_below_1_6());
        } finally {
            MWDeviceGlobals.setWidth(w);
            MWDeviceGlobals.setHeight(h);
        }
    }

    /** A bet spot is one key whatever its bounds, chip or payout; other numbers are another spot. */
    @Test
    public void betSpotsAreEqualByTypeAndNumbers() {
        BETINFO red = new BETINFO();
        red.betType = 9;
        // Unused number slots hold -1; equality compares the whole array together with betType.
        red.num = new int[] {1, 3, 5, -1, -1, -1};
        red.bounds = new Rect(0, 0, 10, 10);
        red.betValue = 100;
        BETINFO sameSpot = new BETINFO();
        sameSpot.betType = 9;
        sameSpot.num = new int[] {1, 3, 5, -1, -1, -1};
        sameSpot.bounds = new Rect(5, 5, 20, 20);
        sameSpot.payoutVal = 200;
        BETINFO other = new BETINFO();
        other.betType = 9;
        other.num = new int[] {2, 3, 5, -1, -1, -1};
        Map<BETINFO, Integer> bets = new HashMap<>();
        bets.put(red, 100);
        // Equal to red, so this put replaces the value under the existing key instead of adding a
        // second entry.
        bets.put(sameSpot, 300);
        assertEquals(1, bets.size());
        assertEquals(300, (int) bets.get(red));
        assertNotEquals(red, other);
    }
}
