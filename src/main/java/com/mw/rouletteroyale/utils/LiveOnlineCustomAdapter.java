/*
 * Feeds a ListView of friends, split into an online run and an offline run, and ends the list with
 * one invite row. It also holds the invite and join actions those rows trigger. getItemViewType
 * picks each row's kind from its position, the player list and an online count the caller sets.
 * getView inflates or reuses a row and binds it, and every button it binds routes back to this
 * adapter's onClick, where the button's tag picks the action. The static inviteFriend methods give
 * callers that hold only an Activity the same invite flow.
 */
package com.mw.rouletteroyale.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mw.rouletteroyale.AbstractMasterActivity;
import com.mw.rouletteroyale.AppUtils;
import com.mw.rouletteroyale.GameRoom.GamePlayer;
import com.mw.rouletteroyale.R;
import com.mw.rouletteroyale.RRApplication;
import com.mw.rouletteroyale.RRGlobalData;
import com.mw.rouletteroyale.RRRefreshActivity;

import java.util.ArrayList;
import java.util.List;

import com.snowplowanalytics.snowplow.tracker.Tracker;

import com.snowplowanalytics.snowplow.tracker.events.Structured;

public class LiveOnlineCustomAdapter extends BaseAdapter implements OnClickListener {

    /**
     * Positions 0 to size-1 map straight onto this list, and the position equal to its size is the
     * invite footer.
     */
    List<GamePlayer> players = new ArrayList<GamePlayer>();

    RRRefreshActivity mContext;
    /**
     * Index of the row that gets the offline header, which is also how many leading rows count as
     * online. It starts at 0 and changes only through setOnline_player_count.
     */
    private int online_player_count;
    /**
     * View type ids. BaseAdapter needs them in the range 0 to getViewTypeCount()-1, which
     * TYPE_MAX_COUNT of 3 covers.
     */
    public static final int NORMAL = 1;
    public static final int HEADER = 0;
    public static final int INVITE = 2;
    private static final int TYPE_MAX_COUNT = 3;
    /**
     * Scratch references that each getView call overwrites; the holder that belongs to a row is
     * the one read back from its view tag.
     */
    DataBinder binder;
    DataBinderFooter binderFooter;

    public LiveOnlineCustomAdapter(RRRefreshActivity context) {
        this.mContext = context;
    }

    public void add(GamePlayer player) {
        players.add(player);
    }

    public int getCount() {
        // One extra slot holds the invite footer, so an empty list still shows a single row.
        return players.size() + 1;
    }

    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 5 players with an online count of 3 give headers at positions 0 and 3, plain
        // rows at 1, 2 and 4, and the footer at 5. With no players, position 0 is the footer; this
        // test runs first, so that position is never read as a header.
        if (players.size() == 0 || position == players.size()) {
            return INVITE;
        } else if (position == 0 || position == getOnline_player_count()) {
            return HEADER;
        } else {
            return NORMAL;
        }
    }

    public int getOnline_player_count() {
        return online_player_count;
    }

    @Override
    public GamePlayer getItem(int position) {
        // The footer position has no player. getView reaches this call only on the non-INVITE
        // branch.
        if (position == players.size())
            return null;
        return players.get(position);
    }

    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        // A view is inflated only when the list has none to recycle. A recycled view already
        // matches the type, because the list keeps a separate pool for each view type.
        if (view == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (type) {
                case NORMAL:
                    view = layoutInflater.inflate(R.layout.live_online_list_view_layout, viewGroup, false);
                    break;
                case HEADER:
                    // Header rows are player rows with a title above them; below they get the same
                    // DataBinder and show the player at their position.
                    view = layoutInflater.inflate(R.layout.live_online_list_view_layout_headder, viewGroup, false);
                    TextView name_header = (TextView) view.findViewById(R.id.headder);
                    AppUtils.applyFont(mContext, name_header);
                    break;
                case INVITE:
                    view = layoutInflater.inflate(R.layout.live_online_invite_view_layout, viewGroup, false);
                    break;
            }
            if (type == INVITE) {
                binderFooter = new DataBinderFooter();
                binderFooter.inviteButton = (Button) view.findViewById(R.id.invite_friends_livelayout);
                binderFooter.friendsTable = (Button) view.findViewById(R.id.friends_table);

                view.setTag(binderFooter);
            } else {
                binder = new DataBinder();
                binder.playerImage = (ImageView) view.findViewById(R.id.player_image);
                binder.name = (TextView) view.findViewById(R.id.player_name);
                TextView name_text = (TextView) view.findViewById(R.id.player_name);
                AppUtils.applyFont(mContext, name_text);
                view.setTag(binder);
            }
        }
        // Everything from here runs on fresh and recycled views alike, so each property that
        // differs between rows is set on every call.
        if (type == INVITE) {
            binderFooter = ((DataBinderFooter) view.getTag());
            AppUtils.applyFont(mContext, binderFooter.inviteButton);
            AppUtils.applyFont(mContext, binderFooter.friendsTable);
            // The tag is the resource text itself, and onClick compares it against the same
            // strings to tell the two buttons apart.
            binderFooter.inviteButton.setTag(mContext.getResources().getString(R.string.invite_friends_text));
            binderFooter.inviteButton.setOnClickListener(this);

            binderFooter.friendsTable.setTag(mContext.getResources().getString(R.string.friends_tables_text));
            binderFooter.friendsTable.setOnClickListener(this);
        } else {
            binder = (DataBinder) view.getTag();
            GamePlayer current = getItem(position);
            RounderCorners roundedCorners = new RounderCorners(mContext, 30, 0, RounderCorners.CornerType.ALL);
            RequestOptions requestOptions = RequestOptions.bitmapTransform(roundedCorners);
            // The placeholder shows until Glide finishes loading the avatar through the
            // RounderCorners transform.
            Glide.with(mContext).load(current.getImurl()).apply(requestOptions).placeholder(R.drawable.ref_user_50).into(binder.playerImage);

            binder.name.setText(current.getName().toString());
            // Position 0 gets the online title, unless the online count is 0. In that case every
            // player is offline and the first header says so. The header at the online count
            // always says offline.
            if (position == 0) {
                TextView headderText = (TextView) view.findViewById(R.id.headder);
                if (getOnline_player_count() == 0)
                    headderText.setText(mContext.getResources().getString(R.string.offline_friends));
                else
                    headderText.setText(mContext.getResources().getString(R.string.online_friends));
            } else if (position == getOnline_player_count()) {
                TextView headderText = (TextView) view.findViewById(R.id.headder);
                headderText.setText(mContext.getResources().getString(R.string.offline_friends));
            }
            Button btn = (Button) view.findViewById(R.id.join_button_or_msg);
            // Both branches set the text, background and scale, because a recycled view may still
            // carry the other state, such as the 0.75 scale of the message icon.
            if (current.isOnline()) {
                btn.setBackgroundResource(R.drawable.join_button_selector);
                btn.setText(mContext.getResources().getString(R.string.join));
                AppUtils.applyFont(mContext, btn);
                btn.setScaleX(1f);
                btn.setScaleY(1f);
            } else {
                btn.setText("");
                btn.setBackgroundResource(R.drawable.ref1_message_icon);
                btn.setScaleX(.75f);
                btn.setScaleY(.75f);
            }
            // The position travels on the button so onClick can look the player up again.
            btn.setTag(new Integer(position));
            btn.setOnClickListener(this);

            RelativeLayout row = (RelativeLayout) view.findViewById(R.id.relativelayout_item);
            // Rows alternate shades: even positions are light and odd positions medium light.
            if (position % 2 == 0) {
                row.setBackgroundColor(AppUtils.getColor(mContext, R.color.light_biege_bgcolor));

            } else {
                row.setBackgroundColor(AppUtils.getColor(mContext, R.color.mediumlight_biege_bgcolor));
            }
        }

        return view;
    }

    /**
     * Shares the store link through the Facebook share dialog when asked to and the dialog can
     * show. Otherwise it goes to WhatsApp if that app is installed, or else to inviteFriend. Any
     * Throwable is caught and dropped, so a failed invite ends without a message.
     */
    public void handleInvite(boolean facebook) {
        try {

            if (facebook && ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.mw.rouletteroyale"))
                        .build();
                ShareDialog.show(mContext, content);
                Tracker.instance().track(Structured.builder()
                        .category("MultiplayerInvite")
                        .action("invite_fb_way").build());
            } else {
                // This event is logged before the install check, so a fallback to inviteFriend
                // also logs an event of its own.
                Tracker.instance().track(Structured.builder()
                        .category("MultiplayerInvite")
                        .action("invite_whatsapp_way").build());

                if (AbstractMasterActivity.installed("com.whatsapp", mContext)) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Join me on World Roulette Table here. https://www.game-studio.example/getroulette");
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.whatsapp");
                    mContext.startActivity(sendIntent);
                } else {
                    inviteFriend(mContext);
                }
            }
        } catch (Throwable t) {

        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Footer buttons carry their label text as a String tag and player buttons carry an
            // Integer position, both set in getView. Any other tag does nothing.
            if (v.getTag() instanceof String) {
                String tag = (String) v.getTag();
                if (tag.equals(this.mContext.getResources().getString(R.string.invite_friends_text))) {
                    Tracker.instance().track(Structured.builder()
                            .category("MultiplayerPopup")
                            .action("invite_friend_button").build());
                    // The popup closes before the invite UI opens. Facebook logins share through
                    // Facebook, and every other login kind takes the WhatsApp route.
                    this.mContext.getMultiplayerPopupManager().removePopup(true);
                    if (RRRefreshActivity.login_kind() == RRRefreshActivity.LOGIN_KIND.FB) {
                        handleInvite(true);
                    } else {
                        handleInvite(false);
                    }
                } else if (tag.equals(this.mContext.getResources().getString(R.string.friends_tables_text))) {
                    Tracker.instance().track(Structured.builder()
                            .category("MultiplayerPopup")
                            .action("create_friend_table").build());
                    mContext.showTableDialog();
                }
            } else if (v.getTag() instanceof Integer) {
                int position = (Integer) v.getTag();
                GamePlayer player_clicked = getItem(position);
                // For an online player, a progress bar covers the popup first. Then a JOIN message
                // goes out through the application's game room, built from the user's image URL,
                // the player's channel, the current chips and the table kind.
                if (player_clicked != null && player_clicked.isOnline()) {
                    RRProgressBar.get(null, false).show(mContext, mContext.getMultiplayerPopupManager().mPopUpViewContainer);
                    ((RRApplication) mContext.getApplication()).gr.sendMessage(((RRApplication) mContext.getApplication()).gr.getMessage("JOIN",
                            null,
                            RRGlobalData.gamedata.getUser().getImageUrl(),
                            player_clicked.channel,
                            mContext.getChips(),
                            0L, mContext.getMultiplayerPopupManager().isEuropean(), null), true);
                    Tracker.instance().track(Structured.builder()
                            .category("MultiplayerInvite")
                            .action("join_live_player_room").build());
                } else if (player_clicked != null) {
                    this.mContext.getMultiplayerPopupManager().removePopup(true);
                    inviteFriend(mContext);
                }
            }

        } catch (Throwable t) {

        }
    }

    /**
     * Holds the views of a player or header row, so recycled rows skip findViewById.
     */
    static class DataBinder {
        ImageView playerImage;
        TextView name;
    }

    static class DataBinderFooter {
        Button inviteButton;
        Button friendsTable;
    }

    /**
     * Takes effect on the next getItemViewType and getView calls. Rows already drawn keep their
     * layout until the list refreshes.
     */
    public void setOnline_player_count(int online_player_count) {
        this.online_player_count = online_player_count;
    }

    public static void inviteFriend(Activity activity) {
        // A null table code gives the generic invite text.
        inviteFriend(activity, null);
    }

    /**
     * A null tableCode gives the generic text, and a non-null one is embedded as a table code. The
     * share-dialog path sends only the store link, so the tableCode is used only on the send-intent
     * path.
     */
    public static void inviteFriend(Activity activity, String tableCode) {
        try {

            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.mw.rouletteroyale"))
                        .build();
                ShareDialog.show(activity, content);
                Tracker.instance().track(Structured.builder()
                        .category("MultiplayerInvite")
                        .action("invite_roulette_friend_fb_way").build());

            } else {
                Tracker.instance().track(Structured.builder()
                        .category("MultiplayerInvite")
                        .action("invite_roulette_friend_whatsapp_way").build());

                String text = "Join me on World Roulette Table here. https://www.game-studio.example/getroulette";
                if (tableCode != null) {
                    text = "Join me on my Roulette Table with this code - " + tableCode + " here! https://www.game-studio.example/getroulette";
                }
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                sendIntent.setType("text/plain");
                // The intent targets WhatsApp only when it is installed; otherwise it has no
                // package and Android resolves it to any app that accepts plain text. A failing
                // install check is caught here, so the intent still goes out untargeted.
                try {
                    if (AbstractMasterActivity.installed("com.whatsapp", activity)) {
                        sendIntent.setPackage("com.whatsapp");
                    }
                } catch (Throwable e) {

                }
                activity.startActivity(sendIntent);
            }
        } catch (Throwable t) {

        }
    }
}
