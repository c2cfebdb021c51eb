/*
 * Checks two backend answers as the app receives them through its own HTTP path, starting the
 * lobby with LobbyTest's helpers. The guest-account answer must become the saved user with its
 * game server, read back from the preferences file after commitData. The today answer, produced by
 * a fixed server clock, must be turned into the device's local date before the daily bonus records
 * it. The @After step puts back the clock, the default time zone and pending requests, since all
 * three are shared across tests.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.mw.commonutils.MWActivity;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.data.GameData;
import com.mw.rouletteroyale.server.RdsServerInfo;
import com.mw.rouletteroyale.user.AccountUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Map;
import java.util.TimeZone;

/**
 * The backend answers the lobby rests on, each reached through the app's own request path
 * (MWHttpConnection via the proxy settings) from the lobby a run after the first opens.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class LobbyBackendTest {

    /**
     * Captured when the class loads, before any test changes the default zone.
     */
    private static final TimeZone DEVICE_ZONE = TimeZone.getDefault();

    @After
    public void restore() throws Exception {
        Stands.backend().setClock(Clock.systemUTC());
        TimeZone.setDefault(DEVICE_ZONE);
        ScreenSteps.requestsDone();
    }

    /** create_guest: the answer becomes the player's account, with the game server it names, and is saved. */
    @Test
    public void createGuestAnswerBecomesTheSavedAccountWithItsGameServer() throws Exception {
        RRRefreshActivity lobby = LobbyTest.startLobby();
        String rdsId = LobbyTest.createGuestAccount(lobby);
        Map<String, String> server = Stands.backend().account(rdsId);
        assertNotNull(server);
        assertEquals(MWDeviceGlobals.UUID, server.get("udid"));

        lobby.commitData();
        // The whole save is one JSON string under MWActivity.FILE, in a preferences file of the
        // same name; the game data sits inside it as a JSON string of its own.
        JSONObject saved = new JSONObject(lobby.getSharedPreferences(MWActivity.FILE, Context.MODE_PRIVATE).getString(MWActivity.FILE, null));
        AccountUser user = GameData.parseJsonString(saved.getString(MWActivity.GAME_DATA_NEW)).getUser();
        assertEquals(rdsId, user.getRdsId());
        assertEquals(rdsId, user.getUserId());
        assertEquals(server.get("displayName"), user.getDisplayName());
        RdsServerInfo gameServer = user.getRdsServerInfo();
        assertEquals("game-server.example", gameServer.getHost());
        // The port is held as a string, not a number.
        assertEquals("1147", gameServer.getPort());
    }

    /** today: the server's date in the device's time zone is the day the daily bonus counts. */
    @Test
    public void todayAnswerIsTheDayTheBonusCounts() throws Exception {
        // 20:00 UTC on 10 March is already 11 March in Tokyo.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        Stands.backend().setClock(Clock.fixed(Instant.parse("2026-03-10T20:00:00Z"), ZoneOffset.UTC));
        RRRefreshActivity lobby = LobbyTest.startLobby();
        LobbyTest.createGuestAccount(lobby);
        LobbyTest.waitForBonus(lobby);
        // Stored as day-month-year with a two-digit month, computed in the device's zone rather
        // than the server's UTC.
        assertEquals("11-03-2026", RRGlobalData.config.getString("LASTDATE"));
    }
}
