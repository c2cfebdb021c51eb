/*
 * Manages the live-room and tournament popups shown over the roulette screen, from filling their
 * lists over HTTP to handing off to the game screen. showPopup builds one of the two views inside
 * a container sized to three quarters of the screen, tags the container with its kind, starts an
 * HTTP fetch for the list and opens a fresh GameRoom socket connection. A join request goes out
 * over that GameRoom once the user picks a table or tournament, and joined launches the game at
 * most once until onResume. The connection, retryCount, channel and jackpot fields are shared by
 * both popups; removePopup resets them, and the container's tag tells getGameType which popup is
 * open.
 */
package com.mw.rouletteroyale;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.data.TournmentData;
import com.mw.rouletteroyale.user.AccountManager;
import com.mw.rouletteroyale.utils.LiveOnlineCustomAdapter;
import com.mw.rouletteroyale.utils.RRProgressBar;
import com.mw.rouletteroyale.utils.TournmentCustomAdapter;

import com.snowplowanalytics.snowplow.tracker.Tracker;

import org.json.JSONArray;
import org.json.JSONObject;

import com.snowplowanalytics.snowplow.tracker.events.Structured;

/**
 * Acts as the click listener for the close and join buttons and as the touch listener of the dim
 * parent layout, so one instance handles all input for whichever popup is open.
 */
public class MultiplayerPopupManager implements View.OnClickListener, View.OnTouchListener {
    /**
     * Game-type codes returned by getGameType and passed to launchGame; showPopup also switches on
     * the same values.
     */
    public static final int TOURNAMENT_ROULETTE = 2;
    public static final int LIVE_ROULETTE = 1;
    public static final int ROULETTE = 0;
    /**
     * Number of HTTP attempts per fetch: failures are counted with a pre-increment against this
     * limit, so attempts one and two are retried and the third failure gives up.
     */
    public static final int RETRY_MAX = 3;
    /**
     * Values stored as the popup container's tag; getGameType maps them back to the codes above,
     * and removePopup restores ROULETTE_TAG when a popup closes.
     */
    public static final String ROULETTE_TAG = "nowindow";
    public static final String LIVE_ROULETTE_TAG = "livewindow";
    public static final String TOURNAMENT_ROULETTE_TAG = "tournamentwindow";
    public static final String GAME_TYPE = "gametype";
    public static final String BUY_IN = "tournament_chips";
    public static final String JACKPOT = "jackpot";
    public static final String GAME_STATE = "gameState";
    /**
     * Counts not-enough-chips dialogs across all instances and is sent as the value of each
     * analytics event.
     */
    public static int not_enough_count = 0;
    /**
     * The one HTTP request in flight for the open popup, or null when none is pending; connected()
     * checks it to decide whether the spinner can be hidden.
     */
    MWHttpConnection connection;
    /**
     * Buy-in and prize of the tournament last tapped, reset to zero by removePopup.
     */
    public long channel = 0, jackpot = 0;
    /**
     * Failure count shared by fetchLiveRooms and fetchTournaments; each popup zeroes it before its
     * first fetch, and the callbacks zero it again after success or after the last attempt.
     */
    public int retryCount = 0;
    /**
     * Prefix of the tournament-list request; fetchTournaments appends Math.random() so each
     * request URL differs.
     */
    public static final String TOURNAMENT_ROULETTE_DATA = "https://adgen-self.example/tourn?rand=";
    private TextView joinTableButton;
    private RRRefreshActivity mActivity;
    private RelativeLayout mDialogParent;
    public FrameLayout mPopUpViewContainer;
    /**
     * Stops joined from launching the game twice; only onResume clears it.
     */
    private boolean gameActivityLaunched = false;

    /**
     * Takes the activity that owns chips and game launch, the full-screen layout that dims the
     * background and catches outside taps, and the frame that holds the popup content.
     */
    public MultiplayerPopupManager(RRRefreshActivity activity, RelativeLayout parent, FrameLayout container) {
        mActivity = activity;
        mDialogParent = parent;
        mPopUpViewContainer = container;
    }

    /**
     * Requests the online-rooms list for the current user and fills the adapter, with the live
     * popup's spinner shown while the request runs. Each retry builds a new MWHttpConnection and
     * overwrites the connection field, so the callbacks always stop the field's current request
     * rather than the conn argument.
     */
    private void fetchLiveRooms(final LiveOnlineCustomAdapter adapter, final View view_live) {
        ProgressBar loading_bar = view_live.findViewById(R.id.pb_for_liveplayers);

        loading_bar.setVisibility(View.VISIBLE);
        connection =
                new MWHttpConnection
                        (
                                AccountManager.getInstance().getOnlineRoomsQuery(RRGlobalData.gamedata.getUser().getRdsId()),
                                new MWHttpCallback()
                                {
                                    @Override
                                    public void connectionSuccessful(MWHttpConnection conn, String data)
                                    {
                                        try
                                        {
                                            // The request is stopped and the field cleared before
                                            // parsing, so connected() sees no pending fetch even
                                            // if parsing later throws.
                                            Tracker.instance().track(Structured.builder().category("PlayGame").action("live_rooms_loaded").build());
                                            connection.stopAndCleanup();connection = null;
                                            retryCount = 0;
                                            ProgressBar loading_bar = view_live.findViewById(R.id.pb_for_liveplayers);
                                            loading_bar.setVisibility(View.INVISIBLE);
                                            JSONObject jsonObj = new JSONObject(data);
                                            JSONArray online = jsonObj.getJSONArray("online");
                                            JSONArray offline = jsonObj.getJSONArray("offline");
                                            // Online players are added first with their channel
                                            // and a true flag, then setOnline_player_count records
                                            // how many leading rows are online. For example, 3
                                            // online and 5 offline entries give 8 rows with a
                                            // count of 3.
                                            for (int i = 0; i < online.length(); i++)
                                            {
                                                JSONObject entry = online.getJSONObject(i);
                                                GameRoom.GamePlayer gamePlayer =
                                                        new GameRoom.GamePlayer(entry.getString("rds_id"),
                                                                                entry.getString("name"),
                                                                                entry.getString("pic_square"),
                                                                                entry.getString("channel"),
                                                                                true);
                                                adapter.add(gamePlayer);
                                            }
                                            adapter.setOnline_player_count(online.length());
                                            // Offline players have no channel, so null and false
                                            // are passed; a missing key in any entry throws, and
                                            // the catch below leaves the rows added so far.
                                            for (int i = 0; i < offline.length(); i++)
                                            {
                                                JSONObject entry = offline.getJSONObject(i);
                                                GameRoom.GamePlayer gamePlayer =
                                                        new GameRoom.GamePlayer(entry.getString("rds_id"),
                                                                                entry.getString("name"),
                                                                                entry.getString("pic_square"),
                                                                                null,
                                                                                false);
                                                adapter.add(gamePlayer);
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                        catch (Throwable e){}
                                    }

                                    @Override
                                    public void connectionFailed(MWHttpConnection conn, int statusCode, String errorstr)
                                    {
                                        try
                                        {
                                            //try again
                                            Tracker.instance().track(Structured.builder().category("PlayGame").action("live_rooms_load_failed").build());
                                            // With RETRY_MAX of 3, the first failure makes the
                                            // count 1 and the second makes it 2, and both retry;
                                            // the third makes it 3, which ends retrying, hides the
                                            // spinner and shows no error dialog.
                                            if(++retryCount < RETRY_MAX)
                                            {
                                                connection.stopAndCleanup();
                                                fetchLiveRooms(adapter, view_live);
                                                return;
                                            }
                                            retryCount = 0;
                                            connection.stopAndCleanup();connection = null;
                                            ProgressBar loading_bar = view_live.findViewById(R.id.pb_for_liveplayers);
                                            loading_bar.setVisibility(View.INVISIBLE);
                                        }
                                        catch (Throwable e){}
                                    }

                                    @Override
                                    public void connectionSuccessful(MWHttpConnection conn, byte[] rawdata, int statusCode)
                                    {
                                        try
                                        {
                                            // A response delivered as raw bytes is not parsed
                                            // here; it is counted and retried exactly like a
                                            // failure, and after the third attempt only the
                                            // spinner is hidden.
                                            if(++retryCount < RETRY_MAX) {
                                                connection.stopAndCleanup();
                                                fetchLiveRooms(adapter, view_live);
                                                return;
                                            }
                                            retryCount = 0;
                                            connection.stopAndCleanup();connection = null;
                                            ProgressBar loading_bar = view_live.findViewById(R.id.pb_for_liveplayers);
                                            loading_bar.setVisibility(View.INVISIBLE);
                                        }
                                        catch (Throwable e){}
                                    }
                                }
                        );
        connection.fetch();
    }

    /**
     * Builds the live-room popup, starts the room fetch and opens a new GameRoom connection; the
     * join button only sends JOIN once that connection reports mGameRoomConnected.
     */
    private void getLivePopup() {
        try {
            mDialogParent.setVisibility(View.VISIBLE);
            mDialogParent.setOnTouchListener(this);
            mPopUpViewContainer.removeAllViews();

            // The popup takes three quarters of the device size in each direction; on a 1920 by
            // 1080 screen that is 1440 by 810.
            mPopUpViewContainer.getLayoutParams().width = MWDeviceGlobals.getWidth() * 3 / 4;
            mPopUpViewContainer.getLayoutParams().height = MWDeviceGlobals.getHeight() * 3 / 4;
            View view_live = LayoutInflater.from(mActivity).inflate(R.layout.live_layout, null);
            mPopUpViewContainer.addView(view_live);
            mPopUpViewContainer.setTag(LIVE_ROULETTE_TAG);

            TextView tv = view_live.findViewById(R.id.join_table_text_id);
            AppUtils.applyFont(mActivity, tv);

            final Button close_button = view_live.findViewById(R.id.close_live_button);
            close_button.setOnClickListener(this);
            // Posted so it runs after layout, when the close button's hit rectangle has real
            // coordinates; run earlier, getHitRect would return an empty rectangle.
            view_live.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Rect bounds = new Rect();
                    close_button.getHitRect(bounds);

                    // Grows the touch area by a quarter of the button's size on each side; a 40 by
                    // 40 button gets 10 added on every edge and becomes 60 by 60. The width
                    // variable is reused to hold the height.
                    int width = bounds.right - bounds.left;
                    int xadd = width / 4;
                    width = bounds.bottom - bounds.top;
                    int yadd = width / 4;

                    bounds.top -= yadd;bounds.bottom += yadd;
                    bounds.left -= xadd;bounds.right += xadd;


                    TouchDelegate touchDelegate = new TouchDelegate(bounds, close_button);

                    // The delegate is set on the button's parent because a TouchDelegate forwards
                    // touches that land in the parent's coordinate space.
                    if (View.class.isInstance(close_button.getParent()))
                    {
                        ((View) close_button.getParent()).setTouchDelegate(touchDelegate);
                    }
                }
            });

            joinTableButton = view_live.findViewById(R.id.join_table_button);
            AppUtils.applyFont(mActivity, joinTableButton);
            joinTableButton.setOnClickListener(this);
            ListView liveListView = view_live.findViewById(R.id.online_list_view);
            final LiveOnlineCustomAdapter adapter = new LiveOnlineCustomAdapter(mActivity);
            liveListView.setAdapter(adapter);
            retryCount = 0;
            fetchLiveRooms(adapter, view_live);

            // This general progress bar stays up until connected() hides it once the GameRoom
            // connects, separate from the list's own spinner.
            RRProgressBar.get(null, false).show(mActivity, mPopUpViewContainer, false);
            // Any previous GameRoom is disconnected and its listener cleared before a new one
            // replaces it on the application object.
            if(((RRApplication)mActivity.getApplication()).gr != null)
            {
                disconnectGR();
            }
            ((RRApplication) mActivity.getApplication()).gr = new GameRoom(((RRApplication) mActivity.getApplication()));
            ((RRApplication) mActivity.getApplication()).gr.connectStomp();
        }
        catch (Throwable e){}
    }

    /**
     * Builds the tournament popup the same way as the live one, but its list comes from
     * fetchTournaments, and joining happens by tapping a row instead of a join button.
     */
    private void getTournmentPopup() {
        try
        {
            mDialogParent.setVisibility(View.VISIBLE);
            mDialogParent.setOnTouchListener(this);
            mPopUpViewContainer.removeAllViews();

            mPopUpViewContainer.getLayoutParams().width = MWDeviceGlobals.getWidth() * 3 / 4;
            mPopUpViewContainer.getLayoutParams().height = MWDeviceGlobals.getHeight() * 3 / 4;
            View view_tournment = LayoutInflater.from(mActivity).inflate(R.layout.tournment_layout, null);
            mPopUpViewContainer.addView(view_tournment);
            mPopUpViewContainer.setTag(TOURNAMENT_ROULETTE_TAG);

            final Button close_button = view_tournment.findViewById(R.id.close_tournment_button);
            close_button.setOnClickListener(this);
            view_tournment.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Rect bounds = new Rect();
                    close_button.getHitRect(bounds);

                    int width = bounds.right - bounds.left;
                    int xadd = width / 4;
                    width = bounds.bottom - bounds.top;
                    int yadd = width / 4;

                    bounds.top -= yadd;bounds.bottom += yadd;
                    bounds.left -= xadd;bounds.right += xadd;


                    TouchDelegate touchDelegate = new TouchDelegate(bounds, close_button);

                    if (View.class.isInstance(close_button.getParent()))
                    {
                        ((View) close_button.getParent()).setTouchDelegate(touchDelegate);
                    }
                }
            });

            TextView tv = view_tournment.findViewById(R.id.choose_tournament);
            AppUtils.applyFont(mActivity, tv);

            ListView choose_tournment_list_View = view_tournment.findViewById(R.id.roomsListView);
            final TournmentCustomAdapter adapter = new TournmentCustomAdapter(mActivity, R.layout.tournment_list_view_layout);
            choose_tournment_list_View.setAdapter(adapter);
            retryCount = 0;
            // fetchTournaments shows the progress bar; it is hidden either when the list loads
            // while the GameRoom is already connected, or by connected() once no fetch is pending,
            // so it stays up until both the list and the connection are ready.
            fetchTournaments(adapter);

            if(((RRApplication)mActivity.getApplication()).gr != null)
            {
                disconnectGR();
            }
            ((RRApplication) mActivity.getApplication()).gr = new GameRoom(((RRApplication) mActivity.getApplication()));
            ((RRApplication) mActivity.getApplication()).gr.connectStomp();

            choose_tournment_list_View.setOnItemClickListener(
                    new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            try
                            {
                                // Tapping a row before the GameRoom connects is treated as a
                                // connection error, which closes the popup.
                                if (((RRApplication) mActivity.getApplication()).gr.mGameRoomConnected)
                                {
                                    channel = adapter.getItem(position).getBuyIn();
                                    jackpot = adapter.getItem(position).getPrize();
                                    // The buy-in is compared with the player's chips; with 500
                                    // chips and a 1000 buy-in the not-enough-chips dialog (id 56)
                                    // opens and nothing is sent.
                                    if(mActivity.getChips() < channel)
                                    {
                                        myShowDialog(56);
                                        Tracker.instance().track(Structured.builder().category("PlayGame").action("tournament_not_enough_chips").build());
                                    }
                                    else
                                    {
                                        // The buy-in is passed as both amount arguments of the
                                        // JOIN message, unlike the live join, which sends the
                                        // player's chip total and zero.
                                        RRProgressBar.get(null, false).show(mActivity, mPopUpViewContainer, false);
                                        ((RRApplication) mActivity.getApplication()).gr.sendMessage(
                                                ((RRApplication) mActivity.getApplication()).gr.
                                                        getMessage("JOIN",null,
                                                                                  RRGlobalData.gamedata.getUser().getImageUrl(),
                                                                                        "",
                                                                                        channel,
                                                                                        channel,
                                                                                        isEuropean(),
                                                                                        null),
                                                   true);
                                        Tracker.instance().track(Structured.builder().category("PlayGame").action("tournament_begin").label("channel").value(channel).build());
                                    }
                                }
                                else
                                {
                                    Tracker.instance().track(Structured.builder().category("PlayGame").action("connection_error").build());
                                    connectionError();
                                }
                            }
                            catch (Throwable e){}
                        }
                    }
            );
        }
        catch (Throwable e){}
    }

    /**
     * Builds the not-enough-chips dialog from the bullet-list layout with the list hidden, adding
     * an OK button and a get-chips button that opens the chip purchase flow.
     */
    private void notenoughdialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.Theme_Mw_AppCompat_Dialog);

        builder.setCancelable(true);

        LayoutInflater inflater = mActivity.getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_bullet_list, null);
        builder.setView(view);

        TextView dialogTitleText = (TextView) inflater.inflate(R.layout.dialog_title_red, null);
        dialogTitleText.setText(mActivity.getResources().getString(R.string.not_enough_chips));

        builder.setCustomTitle(dialogTitleText);

        final Button button = (Button) view.findViewById(R.id.dialogCustomButton);

        TextView bulletListTitleText = (TextView) view.findViewById(R.id.dialogAttentionMsg);
        bulletListTitleText.setText(mActivity.getResources().getString(R.string.not_enough_chips_msg));

        View bulletList = view.findViewById(R.id.dialogBulletListLayout);
        if (bulletList != null) {
            bulletList.setVisibility(View.GONE);
        }

        ((RRApplication)mActivity.getApplication()).trackEvent("RRRefreshActivity", "NotEnoughChips", "", "", ++not_enough_count);

        // OK only closes the dialog; the dialog can also be cancelled by back press or an outside
        // tap.
        builder.setPositiveButton(mActivity.getString(R.string.dialog_ok), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing but close the dialog
                dialog.dismiss();
            }

        });

        // The dialog is shown before the custom button is configured; the button is found in the
        // inflated view, so its listeners can still be set afterwards.
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        if (button != null) {
            button.setTag("3");
            button.setText(mActivity.getString(R.string.getchips_action));

            // The dismiss runs in its own try so that getchips_but still runs if dismissing fails.
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        dialog.dismiss();
                    }
                    catch(Throwable e)
                    {}

                    mActivity.getchips_but(v);
                }
            });
        }

        // Purchases may be disabled, in which case the get-chips button is removed and only OK
        // remains.
        if (RRApplication.inapp_disabled(mActivity) && button != null) {
            button.setVisibility(View.GONE);
        }

        if(dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
        }

    }

    /**
     * Called when the GameRoom connection is ready. For the live popup it shows the join button,
     * so it needs getLivePopup to have set joinTableButton; for any other type it hides the
     * progress bar only when no HTTP fetch is pending.
     */
    public void connected() {
        if (getGameType() == LIVE_ROULETTE) {
            joinTableButton.setVisibility(View.VISIBLE);
            try
            {
                RRProgressBar._instance.hide(mActivity);
            }
            catch (Throwable e){}
        }
        else {
            if(connection == null)
            {
                try
                {
                    RRProgressBar._instance.hide(mActivity);
                }
                catch (Throwable e){}
            }
        }
    }

    /**
     * Shows the disconnect dialog (id 16384) and closes the popup without sending DISCONNECT.
     */
    public void connectionError() {
        myShowDialog(16384);
        try
        {
            removePopup(false);
            RRProgressBar._instance.hide(mActivity);
        }
        catch (Throwable e){}
    }

    /**
     * Sends DISCONNECT and closes the socket only while connected, but clears the listener in
     * every case so the old GameRoom no longer reports to anyone.
     */
    public void disconnectGR() {
        try {
            if (((RRApplication) mActivity.getApplication()).gr.mGameRoomConnected) {
                    try
                    {
                        GameRoom gr = ((RRApplication)mActivity.getApplication()).gr;
                        gr.sendMessage(gr.getMessage("DISCONNECT", null));
                        gr.disconnectStomp();
                    }
                    catch (Throwable e){}
            }
            ((RRApplication) mActivity.getApplication()).gr.listener = null;
        }
        catch (Throwable e){}
    }

    /**
     * Requests the tournament list, adds one TournmentData per entry and shows the progress bar
     * over the popup; after the third failed attempt the connection-failed dialog (id 55) offers
     * to close the popup.
     */
    public void fetchTournaments(final TournmentCustomAdapter adapter) {
        connection =
                new MWHttpConnection
                        (
                                TOURNAMENT_ROULETTE_DATA + Math.random(),
                                new MWHttpCallback()
                                {
                                    @Override
                                    public void connectionSuccessful(MWHttpConnection conn, String data)
                                    {

                                        try
                                        {
                                            Tracker.instance().track(Structured.builder().category("PlayGame").action("tournament_rooms_loaded").build());
                                            connection.stopAndCleanup();
                                            connection = null;
                                            retryCount = 0;
                                            TournmentData tournmentData;
                                            JSONObject jsonObj = new JSONObject(data);
                                            JSONArray tournaments = jsonObj.getJSONArray("tournament_data");
                                            for (int i = 0; i < tournaments.length(); i++) {
                                                JSONObject entry = tournaments.getJSONObject(i);
                                                tournmentData = new TournmentData(entry.getString("room_type"),
                                                        entry.getLong("buy_in"),
                                                        entry.getLong("prize"),
                                                        entry.getLong("cv"));
                                                adapter.add(tournmentData);
                                            }
                                            // An empty list shows the no_tournaments text instead
                                            // of leaving the list blank.
                                            if(tournaments.length() == 0)
                                            {
                                                TextView text = mPopUpViewContainer.findViewById(R.id.no_tournaments);
                                                text.setVisibility(View.VISIBLE);
                                            }
                                            // The progress bar is hidden here only if the GameRoom
                                            // is already connected; otherwise connected() hides it
                                            // later, since connection is now null.
                                            if (((RRApplication) mActivity.getApplication()).gr.mGameRoomConnected) {
                                                RRProgressBar._instance.hide(mActivity);
                                            }

                                            adapter.notifyDataSetChanged();

                                        }
                                        catch (Throwable e){}

                                    }

                                    @Override
                                    public void connectionFailed(MWHttpConnection conn, int statusCode, String errorstr)
                                    {
                                        try
                                        {
                                            //try again
                                            Tracker.instance().track(Structured.builder().category("PlayGame").action("tournament_rooms_load_failed").build());
                                            if(++retryCount < RETRY_MAX) {
                                                connection.stopAndCleanup();
                                                fetchTournaments(adapter);
                                                return;
                                            }
                                            retryCount = 0;
                                            connection.stopAndCleanup();
                                            connection = null;
                                            myShowDialog(55);
                                            RRProgressBar._instance.hide(mActivity);
                                        }
                                        catch (Throwable e){}
                                    }

                                    @Override
                                    public void connectionSuccessful(MWHttpConnection conn, byte[] rawdata, int statusCode)
                                    {
                                        try
                                        {
                                            // A raw-byte response counts as a failed attempt, with
                                            // the same three-attempt limit and final dialog as
                                            // connectionFailed.
                                            if(++retryCount < RETRY_MAX) {
                                                connection.stopAndCleanup();
                                                fetchTournaments(adapter);
                                                return;
                                            }
                                            retryCount = 0;
                                            connection.stopAndCleanup();
                                            connection = null;
                                            myShowDialog(55);
                                            RRProgressBar._instance.hide(mActivity);
                                        }
                                        catch (Throwable e){}
                                    }
                                }
                        );
        connection.fetch();
        RRProgressBar.get(null, false).show(mActivity, mPopUpViewContainer, false);
    }

    /**
     * Reads the container tag, counting a popup only while the container has children; an empty
     * container, a null or unknown tag, or ROULETTE_TAG all give ROULETTE.
     */
    public int getGameType() {
        try {
            if (mPopUpViewContainer != null &&
                    mPopUpViewContainer.getTag() != null
                    && mPopUpViewContainer.getChildCount() > 0
               ) {
                String tag = (String) mPopUpViewContainer.getTag();
                if (LIVE_ROULETTE_TAG.equals(tag)) {
                    return LIVE_ROULETTE;
                } else if (TOURNAMENT_ROULETTE_TAG.equals(tag)) {
                    return TOURNAMENT_ROULETTE;
                }
            }
        }
        catch (Throwable e){}
        return ROULETTE;
    }

    /**
     * Reads the "american" preference as an integer, where the default "0" means European. A
     * stored "1" gives false, an unparsable value gives false, and failure to open the preferences
     * gives true.
     */
    public boolean isEuropean() {
        SharedPreferences preferences;
        try
        {
            preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        }
        catch (Exception e)
        {
            return true;
        }
        try
        {
            return Integer.parseInt
                    (
                        preferences.getString("american","0")
                   ) == 0;
        }
        catch (Exception e)
        {
            // an unreadable setting counts as American
            return false;
        }
    }

    /**
     * Hides the progress bar and launches the game with the current popup type and the server's
     * join data; repeat calls only hide the bar until onResume resets the flag.
     */
    public void joined(JSONObject joinObject) {
        RRProgressBar._instance.hide(mActivity);
        if (!gameActivityLaunched) {
            mActivity.launchGame(getGameType(), joinObject);
            gameActivityLaunched = true;
        }
    }

    /**
     * Shows the dialog for one of three ids: 55 is connection failed, and its button closes the
     * popup and disconnects; 56 is the not-enough-chips dialog; 16384 is the disconnect error,
     * whose button only dismisses. Any other id shows nothing.
     */
    public void myShowDialog(int id)
    {
        try {
            if (id == 55)
            {
                final AlertDialog alertDialog =
                        new AlertDialog.Builder(mActivity).create();
                alertDialog.setTitle(mActivity.getResources().getString(R.string.connection_failed_title));
                alertDialog.setMessage(mActivity.getResources().getString(R.string.connection_failed_msg));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mActivity.getResources().getString(R.string.continue_offline), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        removePopup(true);
                    }
                });
                alertDialog.setCancelable(true);
                alertDialog.show();
            } else if (id == 56)
            {
                notenoughdialog();
            }
            else if (id == 16384)
            {
                final AlertDialog alertDialog =
                        new AlertDialog.Builder(mActivity).create();
                alertDialog.setTitle(mActivity.getResources().getString(R.string.error_disconnect));
                alertDialog.setMessage(mActivity.getResources().getString(R.string.error_disconnect_msg));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mActivity.getResources().getString(R.string.continue_offline), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setCancelable(true);
                alertDialog.show();
            }
        }
        catch(Throwable e){}

    }

    @Override
    public void onClick(View v) {
        // Both close buttons close the popup and disconnect from the game room.
        switch (v.getId()) {
            case R.id.close_live_button:
            case R.id.close_tournment_button:
                removePopup(true);
                break;
            case R.id.join_table_button:
                try
                {
                    // When the GameRoom is not yet connected, no JOIN is sent but the events are
                    // still tracked.
                    if (((RRApplication) mActivity.getApplication()).gr.mGameRoomConnected)
                    {
                        RRProgressBar.get(null, false).show(mActivity, mPopUpViewContainer, false);
                        ((RRApplication) mActivity.getApplication()).gr.sendMessage(
                                ((RRApplication) mActivity.getApplication()).gr.
                                        getMessage(
                                                    "JOIN",
                                                    null,
                                                    RRGlobalData.gamedata.getUser().getImageUrl(),
                                                    "",
                                                    mActivity.getChips(),
                                                    0,
                                                    isEuropean(),
                                                    null
                                        ),
                                true
                        );
                    }
                    Tracker.instance().track(Structured.builder().category("PlayGame").action("live_begin").build());
                    Tracker.instance().track(Structured.builder().category("MultiplayerPopup").action("join_world_table").build());
                }
                catch (Throwable e){}
                break;
        }
    }

    /**
     * Re-arms joined so that the next join after returning to this screen can launch the game
     * again.
     */
    public void onResume() {
        gameActivityLaunched = false;
    }

    /**
     * Registered on the dim parent layout. While a popup is shown, every touch is consumed, and a
     * press outside the container's hit rectangle closes the popup with a disconnect; with no
     * popup, touches pass through.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            if (mPopUpViewContainer.getChildCount() > 0) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Rect rect = new Rect(0,0,0,0);
                    mPopUpViewContainer.getHitRect(rect);
                    if (!rect.contains((int)event.getX(),(int) event.getY())) {
                        removePopup(true);
                    }
                }
                return true;
            }
        }
        catch (Throwable e){}
        return false;
    }

    /**
     * Returns false and changes nothing when no popup is shown. Otherwise it cancels any pending
     * fetch, clears the selected tournament values, optionally disconnects the GameRoom, and
     * resets the tag so getGameType then reports ROULETTE.
     */
    public boolean removePopup(boolean disconnectFromServer) {
        try
        {
            if (mPopUpViewContainer.getChildCount() > 0) {
                if (connection != null) {
                    connection.stopAndCleanup();
                }
                connection = null;
                channel = 0;
                jackpot = 0;
                if (disconnectFromServer) {
                    // Only live or tournament popups own a GameRoom connection, so a container
                    // still tagged ROULETTE_TAG skips the disconnect.
                    if (mPopUpViewContainer.getTag() != null && !((String) mPopUpViewContainer.getTag()).equals(ROULETTE_TAG)) {
                        if (((RRApplication) mActivity.getApplication()).gr.mGameRoomConnected) {
                            try
                            {
                                GameRoom gr = ((RRApplication)mActivity.getApplication()).gr;
                                gr.sendMessage(gr.getMessage("DISCONNECT", null));
                                gr.disconnectStomp();
                            }
                            catch (Throwable e){}
                        }
                        ((RRApplication) mActivity.getApplication()).gr.listener = null;
                    }
                }
                mPopUpViewContainer.setTag(ROULETTE_TAG);
                mDialogParent.setVisibility(View.INVISIBLE);
                mPopUpViewContainer.removeAllViews();
                return true;
            }
        }
        catch (Throwable e){}
        return false;

    }

    /**
     * Reports the joined channel for the current user to the profile server as a one-off request;
     * all callbacks ignore the outcome, and nothing is sent when the query is null or empty.
     */
    public void sendChannelNameToProfileServer(String channel) {
        try {
            String query = AccountManager.getInstance().getTableAddRoomQuery(RRGlobalData.gamedata.getUser().getRdsId(), channel);
            if (query != null && query.length() > 0) {
                MWHttpConnection httpconnection = new MWHttpConnection(query, new MWHttpCallback() {
                    @Override
                    public void connectionSuccessful(MWHttpConnection conn, String data) {
                    }

                    @Override
                    public void connectionSuccessful(MWHttpConnection conn, byte[] rawdata, int statusCode) {
                    }

                    @Override
                    public void connectionFailed(MWHttpConnection conn, int statusCode, String errorstr) {
                    }
                });
                httpconnection.fetch();
            }
        }
        catch (Throwable e){}
    }

    /**
     * Only LIVE_ROULETTE and TOURNAMENT_ROULETTE open a popup; any other value, including
     * ROULETTE, does nothing.
     */
    public void showPopup(int position) {
        switch (position) {
            case LIVE_ROULETTE: //Live Roulette
                getLivePopup();
                break;
            case TOURNAMENT_ROULETTE: //Tournament
                getTournmentPopup();
                break;

        }
    }
}
