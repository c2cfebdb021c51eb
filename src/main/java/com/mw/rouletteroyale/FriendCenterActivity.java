/*
 * Screen that lists placeholder friend rows and sends an email invite request over HTTP. A click
 * on the invite button shows a progress bar and starts an MWHttpConnection tagged with a QueryType
 * ordinal. The success and failure callbacks use that id to decide what to do, show a custom
 * toast, and hide the progress bar. onCreate has to run first, since it builds the list and wires
 * the invite button.
 */
package com.mw.rouletteroyale;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.mw.rouletteroyale.utils.RRProgressBar;

public class FriendCenterActivity extends AppCompatActivity implements MWHttpCallback, View.OnClickListener {

    FriendAdapter mAdapter;
    Button friend_email_invite_btn;
    RRProgressBar progressBar;

    enum QueryType {
        EMAIL_INVITE,
    }

    @Override
    public void connectionSuccessful(MWHttpConnection conn, byte[] data, int len) {
    }

    @Override
    public void connectionSuccessful(MWHttpConnection conn, String response) {
        // The connection id set in makeEmailInviteQuery is compared with the enum ordinal. Only
        // the invite query hides the progress bar on success.
        if (conn.id == QueryType.EMAIL_INVITE.ordinal()) {
            showToast("connectino done");
            progressBar.hide(this);
        } else {
            showToast("connectino done");
        }
    }

    @Override
    public void connectionFailed(MWHttpConnection conn, int error, String message) {
        if (conn.id == QueryType.EMAIL_INVITE.ordinal()) {
            showToast("connectino failed", true, Toast.LENGTH_SHORT);
        } else {
            showToast("connectino failed", true, Toast.LENGTH_SHORT);
        }
        // The progress bar is hidden on every failure, whichever query it was.
        progressBar.hide(this);
    }

    public void makeEmailInviteQuery(String id) {
        // show progress
        progressBar = RRProgressBar.get("", false);
        progressBar.show(this, (ViewGroup) findViewById(R.id.friendsActivityRoot));
        // make http connection call
        MWHttpConnection c = new MWHttpConnection("https://config.example/config?appid=YOUR_APP_ID", this);
        // The ordinal tags the connection so the callbacks can tell which query finished.
        c.id = QueryType.EMAIL_INVITE.ordinal();
        c.fetch();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.friend_email_invite_btn) {
            makeEmailInviteQuery("user@mail.example");
        } else if (v.getId() == R.id.friend_center_back_btn) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_center);

        mAdapter = new FriendAdapter(this);
        // Adds rows 1 through 29, with a section header after each multiple of 4. That gives 29
        // rows and 7 headers, the last one after row 28.
        for (int i = 1; i < 30; i++) {
            mAdapter.addItem("Row Item #" + i);
            if (i % 4 == 0) {
                mAdapter.addSectionHeaderItem("Section #" + i);
            }
        }
        ListView list = (ListView) findViewById(R.id.friendCenterList);
        list.setAdapter(mAdapter);

        friend_email_invite_btn = (Button) findViewById(R.id.friend_email_invite_btn);
        friend_email_invite_btn.setOnClickListener(this);
    }

    public void showToast(String str) {
        showToast(str, false, Toast.LENGTH_SHORT);
    }

    public void showToast(String str, boolean error, int length) {
        LayoutInflater inflater = getLayoutInflater();
        // The toast layout is inflated against the custom toast root container as its parent.
        View layout = inflater.inflate(R.layout.toast_view, (ViewGroup) findViewById(R.id.custom_toast_root_container));

        // set a message
        View container = (ViewGroup) layout.findViewById(R.id.custom_toast_container);
        TextView text = (TextView) layout.findViewById(R.id.custom_toast_text);

        text.setText(str);
        // Errors show white text on red, and other messages show black text on white.
        if (error) {
            container.setBackgroundColor(0xFFFF0000);
            text.setTextColor(0xFFFFFFFF);
        } else {
            container.setBackgroundColor(0xFFFFFFFF);
            text.setTextColor(0xFF000000);
        }

        // set spacing between toast and top bar
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0); // vertically centered
        // applyDimension of 0 dp returns 0, so the vertical margin set here is 0.
        toast.setMargin(0, px);
        toast.setDuration(length);
        toast.setView(layout);
        toast.show();
    }

}
