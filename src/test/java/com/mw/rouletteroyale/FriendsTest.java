/*
 * Exercises two friend screens against the backend server. The leaderboard test pushes scores for
 * two players through RRGameActivity.firePut, then follows the table's friends_board click to
 * MWLeaderBoard, which must list the higher score first. The friend-center test builds
 * FriendCenterActivity directly and checks the sectioned list its adapter builds. It then taps the
 * e-mail invite twice, once with the backend reachable and once with the HTTPS proxy pointed at a
 * closed port, reading the toast's text and background colour each time.
 */
package com.mw.rouletteroyale;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mw.activity.MWLeaderBoard;
import com.mw.commonutils.MWDeviceGlobals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** MWLeaderBoard (from the table's friends_board button) and FriendCenterActivity with FriendAdapter. */
public class FriendsTest extends ScreenSteps {

    /** The score push of a player whose score today is `today`. */
    private static void push(String rdsId, String name, long today) throws Exception {
        // Each push reuses the single user in gamedata, so a later push overwrites the id and name
        // set by an earlier one.
        RRGlobalData.gamedata.getUser().setRdsId(rdsId);
        RRGlobalData.gamedata.getUser().setDisplayName(name);
        Calendar cal = Calendar.getInstance();
        // Stamps the stored score with today's day, month and year exactly as Calendar gives them
        // (month counted from zero), so the score is taken as today's.
        MWDeviceGlobals.config.put("#s_lpd_s#", cal.get(Calendar.DATE) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.YEAR));
        MWDeviceGlobals.config.put("#s_lpsc_s#", today);
        RRGameActivity.firePut();
        // Waits until the backend holds a score under that id, which shows that the push arrived.
        assertTrue(waitFor(() -> backend().scores(rdsId) != null, 20));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void leaderboardFromTheStoredScores() throws Exception {
        Stands.backend();
        returningPlayer(null, null);
        RRRefreshActivity lobby = lobby();
        // Another player's phone pushed earlier; then this player's own push.
        push("51", "Al", 123456789);
        push("52", "Bea", 987654321);
        lobby.findViewById(R.id.playButton).performClick();
        RRGameActivity game = follow(lobby, RRGameActivity.class);
        // The table hides friends_board; its click is the only way in.
        game.findViewById(R.id.friends_board).performClick();
        // The click finishes the table before the board opens.
        assertTrue(game.isFinishing());
        MWLeaderBoard board = follow(game, MWLeaderBoard.class);
        assertEquals("Bea: 987654321", text(board.getWindow().getDecorView(), R.id.ldbd_header_text));
        ListView rows = board.findViewById(R.id.ldbd_listview);
        // The board's list adapter appears only once its request has answered, hence the wait.
        assertTrue(waitFor(() -> rows.getAdapter() != null, 20));
        // Highest first (the stand-in keeps every player's last push, other tests' players too).
        assertEquals("1. Bea   987654321", rows.getAdapter().getItem(0));
        assertEquals("2. Al   123456789", rows.getAdapter().getItem(1));
    }

    /** A tap on "Invite by e-mail": the toast's text and colour once the spinner is gone. */
    private static String invite(FriendCenterActivity friends) throws Exception {
        // Cleared so that the wait below can only see this tap's toast.
        ShadowToast.reset();
        friends.findViewById(R.id.friend_email_invite_btn).performClick();
        // A progress dialog is shown while the request runs, and it must be gone once the toast is
        // up.
        assertNotNull(friends.findViewById(R.id.rrdialog_parent));
        assertTrue(waitFor(() -> ShadowToast.getLatestToast() != null, 20));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(friends.findViewById(R.id.rrdialog_parent));
        View toast = ShadowToast.getLatestToast().getView();
        // Returns the text followed by the ARGB background in hex: ffffffff (white) on success,
        // ffff0000 (red) on failure.
        return text(toast, R.id.custom_toast_text) + " "
                + Integer.toHexString(((ColorDrawable) toast.findViewById(R.id.custom_toast_container).getBackground()).getColor());
    }

    /**
     * No screen of the app starts the friend center. Its e-mail invite fetches the app's config from
     * config.example: done while the backend answers, failed when nothing answers.
     */
    @Test
    public void friendCenterListAndEmailInvite() throws Exception {
        Stands.backend();
        FriendCenterActivity friends = Robolectric.buildActivity(FriendCenterActivity.class).setup().get();
        ListAdapter list = ((ListView) friends.findViewById(R.id.friendCenterList)).getAdapter();
        // 29 rows and a heading after every fourth.
        assertEquals(36, list.getCount());
        assertEquals("Row Item #4|Section #4|Row Item #5", list.getItem(3) + "|" + list.getItem(4) + "|" + list.getItem(5));
        // View type 1 is a heading and view type 0 is a row.
        assertEquals("Section #28 1 0", list.getItem(34) + " " + list.getItemViewType(4) + " " + list.getItemViewType(5));
        assertEquals("Section #8", text(list.getView(9, null, null), R.id.textSeparator));

        assertEquals("connectino done ffffffff", invite(friends));
        String proxyPort = System.getProperty("https.proxyPort");
        // Port 0 takes a free port, and the socket closes at the end of the try. Nothing then
        // listens on that port, so the invite's connection through the proxy fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            assertEquals("connectino failed ffff0000", invite(friends));
        } finally {
            // Puts back the earlier proxy port for the tests that follow.
            System.setProperty("https.proxyPort", proxyPort);
        }
    }
}
