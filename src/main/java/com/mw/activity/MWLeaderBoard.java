/*
 * Fetches one board from the score server and lists it under the player's own score. onCreate
 * reads the board index, writes the header from the local scores and starts an MWHttpConnection to
 * DOMAIN. The connection reports back through the MWHttpCallback methods, and both outcomes hide
 * the progress view. A parsed reply fills the ListView; a reply that cannot be parsed takes the
 * same path as a network failure and shows a toast.
 */
package com.mw.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mw.commonutils.MWActivity;
import com.mw.rouletteroyale.MWHttpCallback;
import com.mw.rouletteroyale.MWHttpConnection;
import com.mw.rouletteroyale.R;
import com.mw.rouletteroyale.RRGlobalData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The leaderboard screen. The caller sets DOMAIN (the score server's URL up to the '?'), the
 * player's own scores (MWActivity.scores, in the order the score push sends them) and the extra
 * "to_board", the index of the board's score in that order. Shows the player's own score of that
 * board over the server's list of it, highest first.
 */
public class MWLeaderBoard extends MWActivity implements MWHttpCallback {

    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.leaderboard_layout);

        // Defaults to board 0 when the caller sets no extra; the same index picks the local score
        // and names the board in the request.
        int board = getIntent().getIntExtra("to_board", 0);
        ((TextView) findViewById(R.id.ldbd_header_text)).setText(RRGlobalData.getUserName() + ": " + scores[board]);

        // For board 2 the request is DOMAIN + "type=board&board=2"; the answer arrives in
        // connectionSuccessful or connectionFailed.
        new MWHttpConnection(DOMAIN + "type=board&board=" + board, this).fetch();
    }

    /**
     * The reply is {"board":[{"un":name,"score":value},...]}, already ranked.
     */
    @Override
    public void connectionSuccessful(MWHttpConnection con, String data) {
        findViewById(R.id.ldbd_progress).setVisibility(View.GONE);
        ArrayList<String> rows = new ArrayList<String>();
        try {
            JSONArray list = new JSONObject(data).getJSONArray("board");
            for (int i = 0; i < list.length(); i++) {
                JSONObject row = list.getJSONObject(i);
                // The rank comes from the list position, not from the server: the third entry
                // renders as "3. name   value".
                rows.add((i + 1) + ". " + row.getString("un") + "   " + row.getLong("score"));
            }
        } catch (Throwable t) {
            // Any parse error, such as a missing "board" key or a non-numeric score, ends here, so
            // rows already built are dropped and nothing partial is shown.
            connectionFailed(con, -1, "Bad board data");
            return;
        }
        ((ListView) findViewById(R.id.ldbd_listview)).setAdapter(new ArrayAdapter<String>(this, R.layout.ldbd_item, rows));
    }

    /**
     * Required by MWHttpCallback; the board request is read only in its text form, so this does
     * nothing.
     */
    @Override
    public void connectionSuccessful(MWHttpConnection con, byte[] buf, int len) {
    }

    @Override
    public void connectionFailed(MWHttpConnection con, int errorCode, String errorMsg) {
        // Hidden here as well, because both the network failure and the bad-data path from
        // connectionSuccessful end in this method.
        findViewById(R.id.ldbd_progress).setVisibility(View.GONE);
        Toast.makeText(this, R.string.leaderboards_not_available, Toast.LENGTH_LONG).show();
    }
}
