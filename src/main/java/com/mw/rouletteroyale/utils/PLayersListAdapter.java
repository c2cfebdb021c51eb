/*
 * Binds the players of a GameRoom into a RecyclerView grid for the tournament overlay. It reads
 * gr.players live on every call, so any change to that list needs a notify call before the grid
 * shows it. Position 0 is the local player's slot: it gets its own view type and a holder subclass
 * with a pink bet area, and its bet comes from the activity's total. Each holder sizes itself from
 * the overlay's item height when it is built, and clicks pass through ItemClickListener to the
 * overlay's player popup.
 */
package com.mw.rouletteroyale.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.mw.rouletteroyale.AppUtils;
import com.mw.rouletteroyale.GameRoom;
import com.mw.rouletteroyale.GameRoom.GamePlayer;
import com.mw.rouletteroyale.MultiplayerPopupManager;
import com.mw.rouletteroyale.R;
import com.mw.rouletteroyale.TournamentOverlay;
import com.mw.rouletteroyale.user.AccountUser;

public class PLayersListAdapter extends RecyclerView.Adapter<PLayersListAdapter.ViewHolder> {
    /**
     * View type ids: getItemViewType returns me for position 0 and others for every other row.
     */
    public final static int others = 0, me = 1;
    public GameRoom gr;
    TournamentOverlay mTournamentOverlay;
    private boolean clickable = true;
    private int type = others;

    public PLayersListAdapter(TournamentOverlay overlay, GameRoom gr) {

        mTournamentOverlay = overlay;
        this.gr = gr;
    }

    public GamePlayer getItem(int pos) {
        // Reads the room's list directly, so an index past its end throws
        // IndexOutOfBoundsException.
        return gr.players.get(pos);
    }


    @Override
    public int getItemCount() {
        return gr.players.size();
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {
        GamePlayer player = getItem(pos);
        // -1 shows the stored tier, so the local player gets their own badge
        mTournamentOverlay.getActivity().tierManager.set_tierImage(holder.playerbadge,
                (player == gr.me) ? -1
                        : player.tier);
        // nameType PLAYER_NAME shows the truncated name. Any other value shows the player's chip
        // count in short form in the name field.
        if (mTournamentOverlay.nameType == mTournamentOverlay.PLAYER_NAME)
            holder.player_name.setText(AppUtils.getTruncatedString(getItem(pos).getName()));
        else
            holder.player_name.setText(AppUtils.convertToShortForm(getItem(pos).getChips()));
        // Position 0 shows the activity's total_bet_amount; every other row shows the amount
        // stored on its player.
        if (pos == 0)
            holder.player_bet.setText(AppUtils.convertToShortForm(mTournamentOverlay.getActivity().total_bet_amount));
        else
            holder.player_bet.setText(AppUtils.convertToShortForm(getItem(pos).total_bet_amount));
        // Only tournaments set the rank here.
        if (mTournamentOverlay.mGameType == MultiplayerPopupManager.TOURNAMENT_ROULETTE) {
            holder.player_rank.setVisibility(View.VISIBLE);
            holder.player_rank.setText(String.valueOf(getItem(pos).rank));
        }
        // For the local player, the Glide cache key also includes the account picture URL. A
        // changed picture therefore reloads instead of reusing a cached image at the same address.
        if (player == gr.me) {
            Glide.with(mTournamentOverlay.getActivity()).load(getItem(pos).getImurl()).signature(new ObjectKey(AccountUser.getPicUrl())).placeholder(R.drawable.ref_user_50).into(holder.imgThumbnail);

        } else {
            Glide.with(mTournamentOverlay.getActivity()).load(getItem(pos).getImurl()).placeholder(R.drawable.ref_user_50).into(holder.imgThumbnail);
        }
        try {
            // A lastChip of -1 clears the chip image, and 0 to 11 pick drawables c01 to c12, index
            // plus one, so 4 shows c05. Other values leave the image as it is.
            switch (getItem(pos).lastChip) {
                case -1:
                    holder.betChip.setImageResource(android.R.color.transparent);
                    break;
                case 0:
                    holder.betChip.setImageResource(R.drawable.c01);
                    break;
                case 1:
                    holder.betChip.setImageResource(R.drawable.c02);
                    break;
                case 2:
                    holder.betChip.setImageResource(R.drawable.c03);
                    break;
                case 3:
                    holder.betChip.setImageResource(R.drawable.c04);
                    break;
                case 4:
                    holder.betChip.setImageResource(R.drawable.c05);
                    break;
                case 5:
                    holder.betChip.setImageResource(R.drawable.c06);
                    break;
                case 6:
                    holder.betChip.setImageResource(R.drawable.c07);
                    break;
                case 7:
                    holder.betChip.setImageResource(R.drawable.c08);
                    break;
                case 8:
                    holder.betChip.setImageResource(R.drawable.c09);
                    break;
                case 9:
                    holder.betChip.setImageResource(R.drawable.c10);
                    break;
                case 10:
                    holder.betChip.setImageResource(R.drawable.c11);
                    break;
                case 11:
                    holder.betChip.setImageResource(R.drawable.c12);
                    break;
            }
        } catch (Throwable t) {

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root is cast to RecyclerItemView and handed this adapter, so grid_item's
        // root must be that view type or the cast throws.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item, parent, false);
        ((RecyclerItemView) itemView).setAdapter(this);
        // Both holders get the same listener body, and the player is looked up at click time. If
        // the position is RecyclerView.NO_POSITION (-1), get throws and the catch drops the click.
        switch (viewType) {
            case me:
                return new ViewHolder1(this, itemView, new ItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        try {
                            mTournamentOverlay.showPlayerPopup(gr.players.get(position));

                        } catch (Throwable e) {

                        }

                    }
                });
            case others:
                return new ViewHolder(this, itemView, new ItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        try {
                            mTournamentOverlay.showPlayerPopup(gr.players.get(position));

                        } catch (Throwable e) {

                        }
                    }
                });
        }
        // Reached only for a view type other than me or others, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0)
            return me;
        return others;
    }


    /**
     * Passes the clicked view and the holder's current adapter position to onCreateViewHolder's
     * listeners.
     */
    public interface ItemClickListener {
        void onClick(View view, int position);
    }


    /**
     * Caches the grid_item views. When the overlay reports a positive item height, it also resizes
     * the cell into a square thumbnail above a fixed bet strip.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imgThumbnail;
        public TextView player_name, player_bet;
        public ImageView playerbadge, betChip;
        public Button player_rank;
        private ItemClickListener clickListener;

        public ViewHolder(final PLayersListAdapter adapter, View itemView, ItemClickListener listener) {
            super(itemView);
            imgThumbnail = (ImageView) itemView.findViewById(R.id.img_thumbnail);
            betChip = (ImageView) itemView.findViewById(R.id.betcoin);

            player_name = (TextView) itemView.findViewById(R.id.player_name);
            player_bet = (TextView) itemView.findViewById(R.id.player_bet);
            player_rank = (Button) itemView.findViewById(R.id.player_rank);
            playerbadge = (ImageView) itemView.findViewById(R.id.player_badge);
            clickListener = listener;
            itemView.setOnClickListener(this);
            // Space taken by the blank spacer above the bet strip. It stays 0 for ViewHolder1,
            // whose spacer is hidden.
            int height = 0;
            // A height of 0 or less skips all resizing and keeps grid_item's own sizes.
            if (getItemHeight(adapter) > 0) {
                itemView.getLayoutParams().height = getItemHeight(adapter);
                // instanceof sees the runtime class even inside this base constructor, so the
                // spacer is hidden here for ViewHolder1.
                if (this instanceof ViewHolder1) {
                    itemView.findViewById(R.id.blank_view).setVisibility(View.GONE);
                } else {
                    itemView.findViewById(R.id.blank_view).setVisibility(View.VISIBLE);

                    // 5dp converted to pixels by the screen density.
                    height = (int) (5 * adapter.mTournamentOverlay.getActivity().getResources().getDisplayMetrics().density);
                    itemView.findViewById(R.id.blank_view).getLayoutParams().height = height;
                }
                itemView.findViewById(R.id.betparent).getLayoutParams().height = (int) adapter.mTournamentOverlay.getActivity().getResources().getDimension(R.dimen.bets_height);

                // Example: an item height of 100px, a bets_height of 20px and a density of 2 give
                // other players a 10px spacer and a 70x70 thumbnail, and give the me cell an 80x80
                // thumbnail. The cell, the text block and the bet strip then all take the
                // thumbnail's width.
                imgThumbnail.getLayoutParams().height = itemView.getLayoutParams().height - itemView.findViewById(R.id.betparent).getLayoutParams().height - height;
                imgThumbnail.getLayoutParams().width = imgThumbnail.getLayoutParams().height;
                itemView.getLayoutParams().width = imgThumbnail.getLayoutParams().width;

                itemView.findViewById(R.id.textsParent).getLayoutParams().width = imgThumbnail.getLayoutParams().width ;

                itemView.findViewById(R.id.betparent).getLayoutParams().width = imgThumbnail.getLayoutParams().width ;



            }
            AppUtils.applyFont(adapter.mTournamentOverlay.getActivity(), player_name);
            AppUtils.applyFont(adapter.mTournamentOverlay.getActivity(), player_bet);
            AppUtils.applyFont(adapter.mTournamentOverlay.getActivity(), player_rank);


        }

        public int getItemHeight(PLayersListAdapter adapter) {
            return adapter.mTournamentOverlay.getItemHeight();
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is the row's current place in the data, which can differ from the
            // position it was bound at, and is -1 once the item is gone.
            clickListener.onClick(view, getAdapterPosition());
        }
    }

    /**
     * Holder for position 0, the local player's cell. It has the same views and sizing as
     * ViewHolder, with ref1_pinkbg set behind the bet strip after the base constructor has sized
     * it.
     */
    public static class ViewHolder1 extends ViewHolder {


        public ViewHolder1(PLayersListAdapter adapter, View v, ItemClickListener listener) {
            super(adapter, v, listener);
            v.findViewById(R.id.betparent).setBackgroundResource(R.drawable.ref1_pinkbg);

        }

        @Override
        public int getItemHeight(PLayersListAdapter adapter) {
            return adapter.mTournamentOverlay.getItemHeight();
        }


    }

}
