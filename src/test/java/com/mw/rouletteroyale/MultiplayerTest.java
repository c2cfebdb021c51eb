/*
 * Drives the multiplayer lobby, world and friend tables, tournaments, chat and reconnection end to
 * end under Robolectric, against local backend, media and game-room servers, with a Seat WebSocket
 * client as the other player. Each flow makes accounts over HTTPS with get(), enters the lobby
 * through the splash with lobby(), opens a list with livePopup(), and takes the started game with
 * game(); leave() and list() bring the lobby back to the front. pump() advances the main looper in
 * step with wall-clock time and draws the front screen, so server rounds and app timers move
 * together. The final three tests check GameRoom rules directly.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.utils.PLayersListAdapter;
import com.mw.stubs.gameserver.GameRoomServer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

/**
 * Multiplayer rooms from the lobby, with the backend and game-server stand-ins on this machine. The
 * app is one seat; the other seat is a plain STOMP client of the stand-in sending the frames the
 * app's GameRoom sends.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MultiplayerTest {

    /**
     * Shared timing knobs of the game-room server; tests change them and setUp/tearDown put them
     * back.
     */
    private GameRoomServer server;
    private ActivityController<RRRefreshActivity> lobbyCtl;
    private ActivityController<RRGameActivity> gameCtl;
    /**
     * The activity pump() draws; lobby(), game() and list() keep it pointing at the screen in
     * front.
     */
    private Activity front;
    /**
     * Reused between pumps while the front view keeps the same width, so a bitmap is not allocated
     * on every pass.
     */
    private Bitmap frame;
    /**
     * Every Seat adds itself here on connect so tearDown can close it; copy-on-write keeps
     * iteration safe while seats are added.
     */
    private final List<Seat> seats = new CopyOnWriteArrayList<>();
    /**
     * A short base-36 suffix from nanoTime, appended to udids, fbids and channel names so accounts
     * and tables of one test do not meet those of another run.
     */
    private final String tag = Long.toString(System.nanoTime() % 1000000000L, 36);

    /**
     * Shortens the rounds: 9 s of betting, 0.8 s stop, one-round tournaments that wait 1 s for
     * players.
     */
    @Before
    public void setUp() throws Exception {
        Stands.backend();
        Stands.media();
        server = Stands.gameRoom();
        server.bettingMs = 9000;
        server.stopMs = 800;
        server.tournamentRounds = 1;
        server.tournamentWaitMs = 1000;
        // a seat whose socket closes is given up at once (the dropped-connection job sets a grace)
        server.seatGraceMs = 0;
        // Ten rounds without bets before the server removes a seat, so an idle app seat stays
        // through a test; latencyTimeoutAndInactivity lowers it to 1.
        server.inactiveRounds = 10;
        // granted at install on a device (Facebook's share dialog checks it)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    /**
     * Puts back the server settings a test may have changed, then closes the seats and the game.
     */
    @After
    public void tearDown() throws Exception {
        server.inactiveRounds = 10;
        // no seat of this test is kept for the next one
        server.seatGraceMs = 0;
        // Blocking close, so the server has seen every seat go before the next test starts.
        for (Seat s : seats) {
            s.closeBlocking();
        }
        // leave() and some tests already destroy the game, so it is destroyed here only if still
        // alive.
        if (gameCtl != null && !gameCtl.get().isDestroyed()) {
            gameCtl.pause().stop().destroy();
        }
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void worldTable() throws Exception {
        // the app spends about 8 s of each betting period spinning and paying the last round
        server.bettingMs = 14000;
        // Cy's name is longer than one 1 KB read of the list, in 3-byte characters
        String a = account("a", "Alice"), bob = account("b", "Bob"), cy = account("c", "Cy" + "%E2%82%AC".repeat(700));
        get("action=add_fb_friends&req_sender=" + a + "&fbids=" + fbids("b", "c"));
        get("action=add_table&rdsid=" + bob + "&channel=B" + tag);
        // Alice is friends with b and c, and Bob has a table on B+tag, so the list shows Bob
        // online with Join, Cy offline, then the footer row, three rows in all.
        RRRefreshActivity lobby = lobby(a, "Alice");
        lobby.findViewById(R.id.live_Button).performClick();
        ListView list = lobby.findViewById(R.id.online_list_view);
        assertTrue(pump(8000, () -> list.getAdapter().getCount() == 3 && gr().mGameRoomConnected));
        assertEquals("Bob", rowText(list, 0, R.id.player_name));
        assertEquals("Join", rowText(list, 0, R.id.join_button_or_msg));
        assertEquals("Online friends", rowText(list, 0, R.id.headder));
        assertEquals("Cy" + "\u20ac".repeat(700), rowText(list, 1, R.id.player_name));
        assertEquals("", rowText(list, 1, R.id.join_button_or_msg));
        assertEquals("Offline friends", rowText(list, 1, R.id.headder));
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.join_table_button).getVisibility());

        // The world table button, which opens a table of game type 1.
        lobby.findViewById(R.id.join_table_button).performClick();
        RRGameActivity g = game(lobby, 1);
        assertTrue(gr().user_room_id.startsWith("L"));
        assertEquals("Alice", gr().players.get(0).getName());
        // An empty channel puts Bob at a world table; he is expected to land beside Alice.
        Seat seat = new Seat("Bob", bob, 50000);
        seat.send("JOIN", new JSONObject().put("channel", "").put("buyin", 0).put("eu", true));
        assertTrue(pump(20000, () -> gr().players.size() == 2 && seat.last("STATE") != null));
        assertEquals(2, g.tournamentOverlay.mRecyclerView.getAdapter().getItemCount());
        assertEquals("Bob", seatRow(g, 1).player_name.getText().toString());
        // a world table offers no table code to share
        assertTrue(dropdown() == null || !dropdown().isShowing());
        JSONObject state = seat.last("STATE");
        assertEquals("Alice", state.getJSONArray("players").getJSONObject(0).getString("name"));

        // Bets are placed only once the wheel has stopped and more than a quarter of the countdown
        // is left.
        awaitBetting(g);
        long start = g.chipsWorthLabel.getRealValue();
        // Three taps of 100 each: two outside spots and straight 0, total 300. On a non-zero
        // number one outside bet returns 200; on zero the 100 on 0 returns 3600, as asserted
        // below.
        tapSpot(g, 9, -1);
        tapSpot(g, 10, -1);
        tapSpot(g, 1, 0);
        assertEquals(300, g.total_bet_amount);
        // Bob stakes 1000 on type 9 and reports the 49,000 he keeps.
        seat.send("BETS", new JSONObject().put("chips", 49000).put("bets", new JSONArray().put(bet(9, -1, 1000))));
        assertTrue(pump(8000, () -> seat.last("BETS") != null && gr().players.get(1).total_bet_amount == 1000));
        JSONObject mine = seat.last("BETS");
        // The app's BETS carries its remaining chips (start minus 300) and all three bets.
        assertEquals(start - 300, mine.getLong("chips"));
        assertEquals(3, mine.getJSONArray("bets").length());
        // The seat strip shows 1000 as "1K".
        assertEquals("1K", seatRow(g, 1).player_bet.getText().toString());

        // Waits for the RESULT that follows the app's own bets and for the app to clear its bets
        // after paying.
        assertTrue(pump(30000, () -> seat.after(mine, "RESULT") != null && g.total_bet_amount == 0));
        // the number of the round the bets were in, as both seats were told
        int n = seat.after(mine, "RESULT").getInt("number");
        // Worked example: with start 10,000 and number 14, Alice ends at 10,000 - 300 + 200 =
        // 9,900; with 0 she ends at 13,300.
        assertEquals(start - 300 + (n == 0 ? 3600 : 200), g.chipsWorthLabel.getRealValue());
        // Bob's 1000 on type 9 comes back as 2000 only on a red number, so he ends at 51,000 or
        // stays at 49,000.
        assertEquals(49000 + (RRGameActivity.isRed(n) ? 2000 : 0), gr().players.get(1).getChips());
        // The app records the result as the newest entry of its last-numbers list.
        assertEquals(n, (int) ((RRApplication) g.getApplication()).tourLastNum.get(0));
        assertEquals(0, g.total_bet_amount);
        assertTrue(gr().players.get(1).betSummary.isEmpty());
    }

    @Test
    public void friendTables() throws Exception {
        // Ann and Ben are friends both ways, and Ben owns a table on channel T+tag.
        String a = account("a", "Ann"), ben = account("b", "Ben");
        get("action=add_fb_friends&req_sender=" + a + "&fbids=" + fbids("b"));
        get("action=add_fb_friends&req_sender=" + ben + "&fbids=" + fbids("a"));
        get("action=add_table&rdsid=" + ben + "&channel=T" + tag);
        // Ben sits at his table before Ann opens the lobby, so the list shows him online.
        Seat seat = new Seat("Ben", ben, 30000);
        seat.send("JOIN", new JSONObject().put("channel", "T" + tag).put("buyin", 0).put("eu", true));

        // a friend's table from the list
        RRRefreshActivity lobby = lobby(a, "Ann");
        // Two rows: Ben and the footer with the table buttons.
        ListView list = livePopup(lobby, 2);
        list.getAdapter().getView(0, null, list).findViewById(R.id.join_button_or_msg).performClick();
        RRGameActivity g = game(lobby, 1);
        assertEquals("T" + tag, gr().user_room_id);
        assertEquals("Ben", gr().players.get(1).getName());
        // A friend table, unlike a world table, shows the share dropdown with its code.
        assertTrue(pump(8000, () -> dropdown() != null && dropdown().isShowing()));
        assertEquals("Share table code [ T" + tag + " ]",
                ((TextView) dropdown().getContentView().findViewById(R.id.share_drop_down_share_table_code)).getText().toString());
        leave(g);

        // a new table under a new code, which friends see in their list
        list = livePopup(lobby, 2);
        // The footer is the last row; its friends_table button opens the create-or-enter dialog.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.friends_table).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        options.findViewById(R.id.btnCreateTable).performClick();
        g = game(lobby, 1);
        String code = gr().user_room_id;
        // A table Ann creates gets a six-digit code, which the backend stores as her channel.
        assertTrue(code.matches("[0-9]{6}"));
        com.mw.stubs.backend.BackendServer backend = Stands.backend();
        assertTrue(pump(8000, () -> code.equals(backend.account(a).get("channel"))));
        // Ben's online-friends list now shows Ann at the new code.
        JSONObject friends = new JSONObject(get("action=get_table_online_friends&rdsid=" + ben));
        assertEquals(code, friends.getJSONArray("online").getJSONObject(0).getString("channel"));
        seat.send("JOIN", new JSONObject().put("channel", code).put("buyin", 0).put("eu", true));
        assertTrue(pump(8000, () -> gr().players.size() == 2 && "Ben".equals(gr().players.get(1).getName())));
        leave(g);

        // a table entered by its code; an empty code keeps the dialog open
        list = livePopup(lobby, 2);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.friends_table).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnEnterTableCode).performClick();
        // Lets the code-entry dialog appear before it is fetched.
        pump(200, null);
        AlertDialog enter = (AlertDialog) ShadowDialog.getLatestDialog();
        // With the field still empty, OK leaves the dialog up and shows the error line.
        enter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(enter.isShowing());
        assertEquals(View.VISIBLE, enter.findViewById(R.id.dialogInputErrorMsg).getVisibility());
        ((EditText) enter.findViewById(R.id.dialogInputEditText)).setText(code);
        enter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        g = game(lobby, 1);
        assertEquals(code, gr().user_room_id);
        assertEquals("Ben", gr().players.get(1).getName());
    }

    @Test
    public void tournament() throws Exception {
        String a = account("a", "Tia");
        RRRefreshActivity lobby = lobby(a, "Tia");
        // Sets the chip balance to 50,000 so the 100K buy-in of row 1 is refused and the 10K of
        // row 0 is allowed.
        MWDeviceGlobals.config.put("##s_chipworth_s##", 50000L);
        MWDeviceGlobals.config.put("##s_cashworth_s##", 0L);
        lobby.findViewById(R.id.tournment_button).performClick();
        ListView list = lobby.findViewById(R.id.roomsListView);
        // Three tournament rooms, the first at 10K buy-in for an 80K prize.
        assertTrue(pump(8000, () -> list.getAdapter().getCount() == 3 && gr().mGameRoomConnected));
        assertEquals("10K", rowText(list, 0, R.id.buy_in_chips));
        assertEquals("80K", rowText(list, 0, R.id.prize_chips));

        // 100K buy-in against 50,000 chips
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Dialog notEnough = ShadowDialog.getLatestDialog();
        assertTrue(notEnough.isShowing());
        assertEquals("You need more chips for this buy-in.",
                ((TextView) notEnough.findViewById(R.id.dialogAttentionMsg)).getText().toString());
        notEnough.dismiss();
        // The refused buy-in starts no game.
        assertNull(shadowOf(lobby).peekNextStartedActivity());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Game type 2 is the tournament table, seated with the buy-in as chips and the prize as
        // jackpot.
        RRGameActivity g = game(lobby, 2);
        assertEquals(10000, g.chipsWorthLabel.getRealValue());
        assertEquals(80000, g.jackpot);
        // the buy-in is paid on joining
        assertEquals(40000, MWDeviceGlobals.config.optLong("##s_chipworth_s##"));
        ViewGroup popup = g.findViewById(R.id.chat_container);
        // The waiting overlay stays until a second player joins.
        assertEquals(TournamentOverlay.WAITING_TAG, popup.getTag());

        // Rex's rds id is made up from the tag; he brings 10,000 chips at a 10,000 buy-in,
        // matching the app's room.
        Seat rival = new Seat("Rex", "x" + tag, 10000);
        rival.send("JOIN", new JSONObject().put("channel", "").put("buyin", 10000).put("eu", true));
        // The overlay closing and a positive progress mean the single round's countdown has
        // started.
        assertTrue(pump(6000, () -> TournamentOverlay.NOWINDOW_TAG.equals(popup.getTag()) && g.tournamentOverlay.progress > 0));
        assertEquals(2, gr().players.size());
        assertEquals("1/1", gr().getSpinText());
        // The countdown shrinks over 1.5 s of pumping.
        int p1 = g.tournamentOverlay.progress;
        pump(1500, null);
        assertTrue(g.tournamentOverlay.progress < p1);
        // Rex puts all 10,000 on straight 0 while Tia bets nothing, so Rex wins only if the number
        // is 0.
        rival.send("BETS", new JSONObject().put("chips", 0).put("bets", new JSONArray().put(bet(1, 0, 10000))));

        assertTrue(pump(30000, () -> TournamentOverlay.RESULTS_TAG.equals(popup.getTag())));
        assertNotNull(rival.last("END"));
        // The outcome, and so the winner and payout, follow from the number Rex was told.
        boolean zero = rival.last("RESULT").getInt("number") == 0;
        TextView result = g.findViewById(R.id.bankrupt_results_msg);
        ListView ranking = g.findViewById(R.id.listView);
        assertEquals(zero ? "Rex" : "Tia", ((TextView) ranking.getAdapter().getView(0, null, ranking)
                .findViewById(R.id.player_ranking_name)).getText().toString());
        if (zero) {
            assertEquals("Tournament over. Your rank: 2", result.getText().toString());
            assertEquals(40000, MWDeviceGlobals.config.optLong("##s_chipworth_s##"));
        } else {
            assertEquals("You won the tournament!", result.getText().toString());
            assertEquals("80,000", ((TextView) g.findViewById(R.id.won_chops_text)).getText().toString());
            // Worked example: 40,000 left after the buy-in plus the 80,000 prize is 120,000.
            assertEquals(120000, MWDeviceGlobals.config.optLong("##s_chipworth_s##"));
        }
    }

    @Test
    public void chat() throws Exception {
        // No friends are added, so the live list holds only the footer row.
        String a = account("a", "Ann"), ben = account("b", "Ben");
        RRRefreshActivity lobby = lobby(a, "Ann");
        Seat seat = new Seat("Ben", ben, 30000);
        // Ben waits at table C+tag, which Ann then enters by its code.
        seat.send("JOIN", new JSONObject().put("channel", "C" + tag).put("buyin", 0).put("eu", true));
        ListView list = livePopup(lobby, 1);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.friends_table).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnEnterTableCode).performClick();
        pump(200, null);
        AlertDialog enter = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) enter.findViewById(R.id.dialogInputEditText)).setText("C" + tag);
        enter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RRGameActivity g = game(lobby, 1);
        assertTrue(pump(8000, () -> dropdown() != null && dropdown().isShowing()));

        // "share table code" goes to Facebook's share dialog (no Facebook on this machine)
        dropdown().getContentView().findViewById(R.id.share_table_code_item).performClick();
        Intent share = shadowOf(g).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", share.getComponent().getClassName());

        // The chat button opens a dropdown whose "chat here" item shows the message panel.
        g.findViewById(R.id.chatButton).performClick();
        dropdown().getContentView().findViewById(R.id.chat_here_item).performClick();
        ((EditText) g.findViewById(R.id.player_message)).setText("hello ben");
        g.findViewById(R.id.send_player_message).performClick();
        ListView canned = g.findViewById(R.id.frequent_msg_list_view);
        g.findViewById(R.id.frequent_chat).performClick();
        // Row 2 of the canned messages is the "Nice win!" text checked below.
        canned.performItemClick(canned.getAdapter().getView(2, null, canned), 2, 2);
        // Two CHATs reach Ben: the typed one first, then the canned one.
        assertTrue(pump(8000, () -> seat.count("CHAT") == 2));
        List<JSONObject> chats = new ArrayList<>();
        for (JSONObject m : seat.got) if ("CHAT".equals(m.optString("type"))) chats.add(m);
        assertEquals("hello ben", chats.get(0).getString("text"));
        assertEquals("Nice win!", seat.last("CHAT").getString("text"));

        // With the chat panel closed, Ben's reply shows as a bubble over the seats.
        g.findViewById(R.id.close_chat_button).performClick();
        seat.send("CHAT", new JSONObject().put("text", "hi ann"));
        ViewGroup seats = g.findViewById(R.id.playerlistcontainer);
        assertTrue(pump(15000, () -> bubble(seats) != null));
        assertEquals("hi ann", bubble(seats));
        // The chat log keeps each line with its font markup, which the contains() checks match.
        String log = g.tournamentOverlay.getChatManager().chatString.toString();
        assertTrue(log, log.contains("Me: </font><font color='white'> hello ben")
                && log.contains("Nice win!") && log.contains("Ben: </font><font color='white'> hi ann"));
    }

    @Test
    public void leavingAndDroppedConnection() throws Exception {
        String a = account("a", "Lee"), bo = account("b", "Bo");
        RRRefreshActivity lobby = lobby(a, "Lee");
        Seat seat = new Seat("Bo", bo, 30000);
        // Bo waits at a world table, and Lee's join lands at the same room, as the STATE check
        // shows.
        seat.send("JOIN", new JSONObject().put("channel", "").put("buyin", 0).put("eu", true));
        livePopup(lobby, 1);
        lobby.findViewById(R.id.join_table_button).performClick();
        RRGameActivity g = game(lobby, 1);
        String me = gr().me.id;
        assertTrue(pump(8000, () -> seat.last("STATE") != null && gr().players.size() == 2));
        assertEquals(seat.last("STATE").getJSONObject("room").getString("id"), gr().user_room_id);

        // leaving: "no" keeps the seat, "yes" gives it up
        g.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        // "No" must close the dialog and leave the game running.
        quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        pump(200, null);
        assertFalse(g.isFinishing());
        leave(g);
        // The server tells Bo that Lee's seat id left.
        assertTrue(pump(8000, () -> seat.last("LEFT") != null));
        assertEquals(me, seat.last("LEFT").getString("id"));
        assertFalse(gr().mGameRoomConnected);

        // a dropped socket: the overlay, then the same seat again
        livePopup(lobby, 1);
        lobby.findViewById(R.id.join_table_button).performClick();
        RRGameActivity g2 = game(lobby, 1);
        String room = gr().user_room_id, seatId = gr().me.id;
        ViewGroup top = g2.findViewById(R.id.super_view);
        // A 5 s grace keeps Lee's seat while the app reconnects.
        server.seatGraceMs = 5000;
        drop(seat);
        // The reconnect overlay must appear within 4 s and clear within 6 s more, with the same
        // room and seat id.
        assertTrue(pump(4000, () -> reconnecting(top)));
        assertTrue(pump(6000, () -> !reconnecting(top)));
        assertEquals(room, gr().user_room_id);
        assertEquals(seatId, gr().me.id);
        assertTrue(gr().mGameRoomConnected);

        // dropped again while the server no longer keeps the seat: the overlay, then the dialog
        server.seatGraceMs = 0;
        drop(seat);
        assertTrue(pump(4000, () -> reconnecting(top)));
        // With no grace the server frees the seat, so the reconnect fails and the "Disconnected"
        // dialog replaces the overlay.
        assertTrue(pump(8000, () -> dialog("Disconnected") != null));
        AlertDialog lost = dialog("Disconnected");
        assertFalse(reconnecting(top));
        assertEquals(seatId, seat.last("LEFT").getString("id"));
        // The server reports the freed seat with reason "dropped".
        assertEquals("dropped", seat.last("LEFT").getString("reason"));
        lost.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pump(300, null);
        assertTrue(g2.isFinishing());
    }

    // ---------------------------------------------------------------- rules under them

    /** Rank 1 holds the most chips and equal chips share a rank; the end popup lists most chips first. */
    @Test
    public void ranks() throws Exception {
        // Four players with chips 500, 900, 900, 100, added in that order.
        GameRoom room = new GameRoom((RRApplication) RuntimeEnvironment.getApplication());
        long[] chips = {500, 900, 900, 100};
        for (long c : chips) {
            GameRoom.GamePlayer p = new GameRoom.GamePlayer("", "p" + c, "", null, true);
            p.chips = c;
            room.players.add(p);
        }
        room.calculateRanks();
        int[] ranks = new int[4];
        for (int i = 0; i < 4; i++) {
            ranks[i] = room.players.get(i).rank;
        }
        // Worked example: the two 900s share rank 1, 500 comes third after them, 100 fourth, so
        // ranks are 3, 1, 1, 4 in insertion order.
        assertEquals("[3, 1, 1, 4]", java.util.Arrays.toString(ranks));
        // GamePlayer's natural order puts most chips first.
        java.util.Collections.sort(room.players);
        assertEquals("p900 p900 p500 p100", room.players.stream().map(GameRoom.GamePlayer::getName)
                .collect(java.util.stream.Collectors.joining(" ")));
    }

    /** Another seat's bets: each BETS holds the whole set, the change is animated, the round clears it. */
    @Test
    public void betSummariesFoldPerRound() throws Exception {
        GameRoom.GamePlayer p = new GameRoom.GamePlayer("", "Bob", "", null, true);
        // A first bet of 100 on 17 is new and changes by 100; cleanUpTempSummary then empties both
        // temporary maps.
        p.betsReceived(new JSONArray().put(bet(1, 17, 100)));
        assertEquals(1, p.newSummary.size());
        assertEquals(Long.valueOf(100), p.modSummary.values().iterator().next());
        assertFalse(p.cleanUpTempSummary(false));
        assertTrue(p.modSummary.isEmpty() && p.newSummary.isEmpty());

        // Worked example: 17 rises from 100 to 300, a change of 200, and type 9 is new at 50; the
        // total is 350.
        p.betsReceived(new JSONArray().put(bet(1, 17, 300)).put(bet(9, -1, 50)));
        assertEquals(350, p.total_bet_amount);
        assertEquals(2, p.modSummary.size());
        assertEquals(1, p.newSummary.size());
        assertTrue(p.modSummary.containsValue(200L) && p.modSummary.containsValue(50L));

        // A BETS without 17 drops it: one entry, total 50, and no change recorded since type 9
        // kept 50.
        p.betsReceived(new JSONArray().put(bet(9, -1, 50)));
        assertEquals(1, p.betSummary.size());
        assertEquals(50, p.total_bet_amount);
        assertTrue(p.modSummary.isEmpty());
        // Round end: summary emptied and total reset to 0.
        p.clearBetSummary();
        assertTrue(p.betSummary.isEmpty());
        assertEquals(0, p.total_bet_amount);
    }

    /** Silence from the server for 75 s, or the server's "inactive" LEFT, ends the table with the dialog. */
    @Test
    public void latencyTimeoutAndInactivity() throws Exception {
        String a = account("a", "Ina");
        RRRefreshActivity lobby = lobby(a, "Ina");
        livePopup(lobby, 1);
        lobby.findViewById(R.id.join_table_button).performClick();
        RRGameActivity g = game(lobby, 1);
        // 74 s without a message from the server keeps the table open.
        gr().latency.lastClientTS = System.currentTimeMillis() - 74000;
        pump(300, null);
        assertNotNull(gr().listener);
        // 76 s crosses the limit; the listener is cleared and the dialog shows.
        gr().latency.lastClientTS = System.currentTimeMillis() - 76000;
        assertTrue(pump(1000, () -> dialog("Disconnected") != null));
        assertNull(gr().listener);
        dialog("Disconnected").dismiss();
        // The dialog is only dismissed, so the game is destroyed here before the lobby is brought
        // back.
        gameCtl.pause().stop().destroy();

        // One round without bets now makes the server remove the idle app seat.
        server.inactiveRounds = 1;
        list(lobby);
        livePopup(lobby, 1);
        lobby.findViewById(R.id.join_table_button).performClick();
        g = game(lobby, 1);
        assertTrue(pump(30000, () -> dialog("Inactive") != null));
        // The inactive LEFT also marks the latency monitor as disconnected.
        assertTrue(gr().latency.disconnect);
    }

    // ---------------------------------------------------------------- driving

    private GameRoom gr() {
        // The app-wide GameRoom, which stays the same across the lobby and the game screens.
        return ((RRApplication) RuntimeEnvironment.getApplication()).gr;
    }

    /**
     * Creates an account with udid "u"+who+tag and fbid who+tag, and returns its rds_id from
     * ActResp.
     */
    private String account(String who, String name) throws Exception {
        return new JSONObject(get("action=create_fb&udid=u" + who + tag + "&fbid=" + who + tag + "&fbname=" + name))
                .getJSONObject("ActResp").getString("rds_id");
    }

    /**
     * Builds a URL-encoded JSON array of quoted who+tag ids; the prefix is 3 characters long, so a
     * comma goes before every entry but the first.
     */
    private String fbids(String... who) {
        StringBuilder s = new StringBuilder("%5B");
        for (String w : who) {
            s.append(s.length() > 3 ? "," : "").append("%22").append(w).append(tag).append("%22");
        }
        return s.append("%5D").toString();
    }

    /**
     * Sends one HTTPS request to the backend with the Stands TLS socket factory and returns the
     * whole body as UTF-8; a failed request throws.
     */
    private static String get(String query) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://game-server.example/gameserver_roul?" + query).openConnection();
        c.setSSLSocketFactory(Stands.firstProviderTls().getSocketFactory());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /**
     * One bet as the protocol carries it: type t, first number in a six-slot n array padded with
     * -1, amount v.
     */
    private static JSONObject bet(int type, int number, long amount) throws Exception {
        return new JSONObject().put("t", type).put("n", new JSONArray(new int[]{number, -1, -1, -1, -1, -1})).put("v", amount);
    }

    /** Real time and the main looper's clock move together; the front screen is drawn as a device does. */
    private boolean pump(long ms, BooleanSupplier until) throws Exception {
        // last marks the previous looper step, so each idleFor advances the looper by exactly the
        // real time that passed.
        long end = System.currentTimeMillis() + ms, last = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            // The condition is checked before any work, so a true condition returns at once.
            if (until != null && until.getAsBoolean()) {
                return true;
            }
            View d = front == null ? null : front.getWindow().getDecorView();
            // Draws only once the window has been laid out; a zero width means no layout yet.
            if (d != null && d.getWidth() > 0) {
                if (frame == null || frame.getWidth() != d.getWidth()) {
                    frame = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
                }
                d.draw(new Canvas(frame));
            }
            Thread.sleep(15);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
        // A null condition always gives false, so pump(ms, null) is a plain wait.
        return until != null && until.getAsBoolean();
    }

    /** From the start: splash, then the lobby (tutorial done, signed in). */
    private RRRefreshActivity lobby(String rdsId, String name) throws Exception {
        // The user and tutorial flag are set before the splash is built so it goes straight to the
        // lobby.
        RRGlobalData.gamedata.getUser().setRdsId(rdsId);
        RRGlobalData.gamedata.getUser().setDisplayName(name);
        RRGlobalData.makeTutorialDone();
        Activity splash = Robolectric.buildActivity(RRSplashActivity.class).setup().get();
        pump(2000, null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RRRefreshActivity.class.getName(), next.getComponent().getClassName());
        // The lobby is built from the splash's own intent, as a device would start it.
        lobbyCtl = Robolectric.buildActivity(RRRefreshActivity.class, next).setup();
        front = lobbyCtl.get();
        pump(300, null);
        return lobbyCtl.get();
    }

    /** The live popup, once the friends list (rows, with the footer) is in and the room is connected. */
    private ListView livePopup(RRRefreshActivity lobby, int rows) throws Exception {
        lobby.findViewById(R.id.live_Button).performClick();
        ListView list = lobby.findViewById(R.id.online_list_view);
        assertTrue(pump(8000, () -> list.getAdapter().getCount() == rows && gr().mGameRoomConnected));
        return list;
    }

    /** The game the lobby starts once the server seats the player. */
    private RRGameActivity game(RRRefreshActivity lobby, int type) throws Exception {
        // Waits up to 6 s for the lobby to start a screen; type is 1 for tables and 2 for
        // tournaments here.
        assertTrue(pump(6000, () -> shadowOf(lobby).peekNextStartedActivity() != null));
        Intent intent = shadowOf(lobby).getNextStartedActivity();
        assertEquals(type, intent.getIntExtra(MultiplayerPopupManager.GAME_TYPE, -1));
        // The lobby is paused and stopped before the game is built, in a device's order.
        lobbyCtl.pause().stop();
        gameCtl = Robolectric.buildActivity(RRGameActivity.class, intent).setup();
        front = gameCtl.get();
        pump(500, null);
        return gameCtl.get();
    }

    /** Back, "yes" in the leave dialog, then back in the lobby. */
    private void leave(RRGameActivity g) throws Exception {
        // Expects the leave dialog; "yes" must finish the game, which is then destroyed before the
        // lobby returns.
        g.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to leave the table?", ((TextView) quit.findViewById(R.id.dialogAttentionMsg)).getText().toString());
        quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pump(200, null);
        assertTrue(g.isFinishing());
        gameCtl.pause().stop().destroy();
        list(lobbyCtl.get());
    }

    /**
     * Restarts and resumes the lobby only when it is not already in front, so a second call does
     * nothing.
     */
    private void list(RRRefreshActivity lobby) throws Exception {
        if (front != lobby) {
            lobbyCtl.restart().resume();
            front = lobby;
            pump(200, null);
        }
    }

    private void awaitBetting(RRGameActivity g) throws Exception {
        // State 0 with a still wheel and more than 25 progress is the betting window.
        assertTrue(pump(30000, () -> g.gView.gameViewState == 0 && !g.gView.whl.isSpinning()
                && g.tournamentOverlay.progress > 25));
    }

    /** A finger tap on a spot of the board (betType, first number or -1 for any). */
    private void tapSpot(RRGameActivity g, int type, int number) {
        // The first board element of the type, matching the number unless it is -1, is tapped at a
        // point computed from its bounds and scaled by SCALE_POS.
        for (BETINFO b : RRGameActivity.rr_element) {
            if (b.betType == type && (number < 0 || b.num[0] == number)) {
                float x = RRGameActivity.SCALE_POS(RRGameActivity.X_OFFSET + b.bounds.left + b.bounds.right / 2f, true);
                float y = RRGameActivity.SCALE_POS(b.bounds.top + b.bounds.bottom / 2f, false);
                View d = g.getWindow().getDecorView();
                long t = SystemClock.uptimeMillis();
                // Down and up at the same point 50 ms apart, dispatched to the decor view so the
                // activity's own touch handling runs.
                d.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                d.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        // A type or number with no element on the board fails the test instead of tapping nothing.
        throw new AssertionError("no spot " + type + "/" + number);
    }

    /**
     * Binds the row afresh through the adapter, so it reads the adapter's data rather than the
     * laid-out list.
     */
    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** A seat of the game's player strip, as its adapter binds it. */
    private static PLayersListAdapter.ViewHolder seatRow(RRGameActivity g, int pos) {
        RecyclerView rv = g.tournamentOverlay.mRecyclerView;
        PLayersListAdapter adapter = (PLayersListAdapter) rv.getAdapter();
        // A fresh holder is created and bound, so the texts come from the adapter even if the
        // strip was never laid out.
        PLayersListAdapter.ViewHolder h = adapter.onCreateViewHolder(rv, adapter.getItemViewType(pos));
        adapter.onBindViewHolder(h, pos);
        return h;
    }

    /** The reconnect overlay over the table. */
    private static boolean reconnecting(ViewGroup top) {
        // Scans only direct children of the top view for a group whose first child shows the
        // reconnect text.
        for (int i = 0; i < top.getChildCount(); i++) {
            View v = top.getChildAt(i);
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0 && ((ViewGroup) v).getChildAt(0) instanceof TextView
                    && "Connection lost. Reconnecting...".equals(((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /** The showing alert whose title is the given one. */
    private static AlertDialog dialog(String title) {
        // Only a showing AlertDialog counts; null means none has that title yet.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && shadowOf(d).getTitle() != null
                    && title.equals(shadowOf(d).getTitle().toString())) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /**
     * The latest popup window of the app, or null if none has opened; callers check isShowing.
     */
    private static PopupWindow dropdown() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The first TextView directly in the seat container, taken as the chat bubble; null if none.
     */
    private static String bubble(ViewGroup seats) {
        for (int i = 0; i < seats.getChildCount(); i++) {
            if (seats.getChildAt(i) instanceof TextView) {
                return ((TextView) seats.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    /** The server side drops every socket but the other seat's (the server's objects come from another class loader). */
    private void drop(Seat keep) throws Exception {
        // Server-side sockets are told apart by their remote port, which for the Seat equals its
        // local port; the rest are closed with 1006 and "dropped".
        for (Object w : server.getConnections()) {
            java.net.InetSocketAddress remote = (java.net.InetSocketAddress) w.getClass().getMethod("getRemoteSocketAddress").invoke(w);
            if (remote.getPort() != keep.getLocalSocketAddress().getPort()) {
                w.getClass().getMethod("closeConnection", int.class, String.class).invoke(w, 1006, "dropped");
            }
        }
    }

    /** The other seat: a plain STOMP client of the stand-in. */
    private class Seat extends WebSocketClient {
        /**
         * Parsed bodies of received MESSAGE frames in arrival order; written on the client's
         * thread and read by the test thread.
         */
        final List<JSONObject> got = new CopyOnWriteArrayList<>();
        final String name, rdsId;
        final long chips;

        /**
         * Connects within 5 s or fails the test, registers for tearDown, then sends STOMP CONNECT
         * and a SUBSCRIBE to the game queue, each NUL-terminated.
         */
        Seat(String name, String rdsId, long chips) throws Exception {
            super(new URI(server.getUrl()));
            this.name = name;
            this.rdsId = rdsId;
            this.chips = chips;
            assertTrue(connectBlocking(5, TimeUnit.SECONDS));
            seats.add(this);
            send("CONNECT\naccept-version:1.2\nheart-beat:0,0\n\n\0");
            send("SUBSCRIBE\nid:sub-0\ndestination:/user/queue/game\n\n\0");
        }

        /**
         * Adds the type; a JOIN also carries this seat's name, rds_id and chips. The destination
         * is the lowercased type, as in /app/join.
         */
        void send(String type, JSONObject body) throws Exception {
            body.put("type", type);
            if ("JOIN".equals(type)) {
                body.put("name", name).put("rds_id", rdsId).put("chips", chips);
            }
            send("SEND\ndestination:/app/" + type.toLowerCase() + "\ncontent-type:application/json\n\n" + body + "\0");
        }

        /**
         * Newest message of the type, or null.
         */
        JSONObject last(String type) {
            for (int i = got.size() - 1; i >= 0; i--) {
                if (type.equals(got.get(i).optString("type"))) {
                    return got.get(i);
                }
            }
            return null;
        }

        /**
         * First message of the type after m; if m is not in the list, indexOf gives -1 and the
         * scan starts from the beginning.
         */
        JSONObject after(JSONObject m, String type) {
            for (int i = got.indexOf(m) + 1; i < got.size(); i++) {
                if (type.equals(got.get(i).optString("type"))) {
                    return got.get(i);
                }
            }
            return null;
        }

        /**
         * Counts all messages of the type received so far.
         */
        long count(String type) {
            return got.stream().filter(m -> type.equals(m.optString("type"))).count();
        }

        @Override
        public void onOpen(ServerHandshake h) {
        }

        @Override
        public void onMessage(String data) {
            // A STOMP frame's body runs from after the blank line to the NUL, or to the end if no
            // NUL is present.
            int at = data.indexOf("\n\n"), end = data.indexOf('\0');
            try {
                // Only MESSAGE frames with a header block are kept; other frames are ignored.
                if (data.startsWith("MESSAGE") && at > 0) {
                    got.add(new JSONObject(data.substring(at + 2, end < 0 ? data.length() : end)));
                }
            } catch (Exception e) {
                // A body that is not JSON is rethrown as IllegalStateException on the client's
                // thread, not on the test thread.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
