/*
 * Supplies rows for a ranked list of players shown at the end of a tournament, backed directly by
 * the Vector passed in. Row 0 uses a larger layout and shows the jackpot as its prize, and every
 * other row shows a prize of 0. Views are recycled through a DataBinder holder stored as each
 * row's tag. Player pictures load through Glide with rounded corners.
 */
package com.mw.rouletteroyale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.mw.rouletteroyale.GameRoom.GamePlayer;
import com.mw.rouletteroyale.user.AccountUser;
import com.mw.rouletteroyale.utils.RounderCorners;

import java.util.Vector;

public class PlayersList extends BaseAdapter {

    public static final int large_view = 0;
    public static final int normal_view = 1;

    /**
     * Must equal the number of distinct values getItemViewType returns (0 and 1), because list
     * views use those values as indexes into their recycle bins.
     */
    public static final int view_types = 2;

    private class DataBinder
    {
        TextView ranking;
        ImageView player_image;
        TextView player_name;

        TextView prize_won;
    }

    /**
     * The context must be the game activity because rows read its jackpot and its application's
     * room; the vector is kept by reference, not copied.
     */
    public PlayersList(RRGameActivity context, Vector<GamePlayer> players)
    {
        mPlayers = players;
        mContext = context;
    }

    public int getCount() {
        return mPlayers.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    public int getViewTypeCount() {
        return view_types;
    }

    public int getItemViewType(int position)
    {
        // Only the first position gets the large layout, so a recycled view handed back for a row
        // matches that row's layout.
        if(position == 0) {
            return large_view;
        }
        return normal_view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        DataBinder holder ;
        int viewType = getItemViewType(position);
        if(view == null)
        {
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (viewType == large_view) {
                view = inflater.inflate(R.layout.tournament_end_summary_list_large, parent, false);
            } else {
                view = inflater.inflate(R.layout.tournament_end_summary_list, parent, false);
            }


            holder = new DataBinder();

            holder.ranking = (TextView)view.findViewById(R.id.rank);
            holder.player_image = (ImageView)view.findViewById(R.id.player_ranking_image);
            holder.player_name = (TextView)view.findViewById(R.id.player_ranking_name);
            holder.prize_won = (TextView)view.findViewById(R.id.prize_money);

            // Fonts are applied only when a row is inflated, because recycled rows keep them.
            AppUtils.applyFont(mContext, (TextView)view.findViewById(R.id.rank));
            AppUtils.applyFont(mContext, (TextView)view.findViewById(R.id.player_ranking_name));
            AppUtils.applyFont(mContext, (TextView)view.findViewById(R.id.prize_money));

            view.setTag(holder);
        }
        else {
            holder = (DataBinder)view.getTag();
        }

        GamePlayer player = mPlayers.get(position);

        // Ranks are one-based: position 0 shows 1, position 4 shows 5.
        holder.ranking.setText(String.valueOf(position+1));

        // Only the top-ranked row shows the jackpot, formatted by insertCommas; every lower rank
        // shows 0.
        if (position == 0) {
            holder.prize_won.setText(RRGameActivity.insertCommas(mContext.jackpot));
        } else
            holder.prize_won.setText("0");

        // This is a reference comparison with the room's own player. For that row the Glide
        // signature is keyed on AccountUser.getPicUrl, so a changed value makes Glide load afresh
        // instead of reusing an image cached under the same URL.
        if(player == ((RRApplication)mContext.getApplication()).gr.me) {
            Glide.with(mContext).load(player.getImurl()).signature(new ObjectKey(AccountUser.getPicUrl())).placeholder(R.drawable.ref_user_50).apply(RequestOptions.bitmapTransform(new RounderCorners(mContext, 30, 0, RounderCorners.CornerType.ALL))).into(holder.player_image);
        } else {
            Glide.with(mContext).load(player.getImurl()).placeholder(R.drawable.ref_user_50).apply(RequestOptions.bitmapTransform(new RounderCorners(mContext, 30, 0, RounderCorners.CornerType.ALL))).into(holder.player_image);
        }
        holder.player_name.setText(mPlayers.get(position).getName());

        LinearLayout row = (LinearLayout)view.findViewById(R.id.end_summary_layout);
        // Rows alternate colors: even positions (ranks 1, 3, 5) are light and odd positions are
        // medium. The color is set on every bind because a recycled row keeps its previous color.
        if (position % 2 == 0) {
            row.setBackgroundColor(AppUtils.getColor(mContext, R.color.light_biege_bgcolor));
        } else {
            row.setBackgroundColor(AppUtils.getColor(mContext, R.color.mediumlight_biege_bgcolor));
        }

        return view;
    }

    private Vector<GamePlayer> mPlayers;
    private RRGameActivity mContext;
}
