/*
 * A grid adapter that shows each player in a shared Vector as a rounded avatar loaded by Glide
 * with their name below it. Row views are reused through a DataBinder stored in each view's tag,
 * so lookups and font setup happen only when a row is first inflated. The adapter keeps the
 * caller's Vector itself, so getCount reflects later changes to it.
 */
package com.mw.rouletteroyale;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mw.rouletteroyale.GameRoom.GamePlayer;
import com.mw.rouletteroyale.user.AccountUser;
import com.mw.rouletteroyale.utils.RounderCorners;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.Vector;

public class CustomGrid extends BaseAdapter {

	private Activity mContext;
	
	Vector<GamePlayer> mPlayers;
	
	// ----------------------------------------------------------------------------------------------------
	// Constructors
	// ----------------------------------------------------------------------------------------------------
	public CustomGrid(Activity ac, Vector<GamePlayer> players) {
		mContext = ac;
		mPlayers = players;
	}

	// ----------------------------------------------------------------------------------------------------
	// Methods
	// ----------------------------------------------------------------------------------------------------
	
	@Override
	public int getCount() {
		return mPlayers.size();
	}

	@Override
	public Object getItem(int position) {
		// No item objects or stable ids are exposed. Players are read straight from the Vector by
		// position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View grid = convertView;
		DataBinder binder;
		// A recycled view already carries its DataBinder in its tag. Only a new inflation creates
		// one and applies the font.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			grid = inflater.inflate(R.layout.gridview_image, null);

			// create a new "Data Binder"
			binder = new DataBinder();
			binder.playerImage = (ImageView) grid.findViewById(R.id.player_image);
			binder.playerName = (TextView) grid.findViewById(R.id.player_name);

			AppUtils.applyFont(mContext, (TextView) grid.findViewById(R.id.player_name));

			// associate the "Data Binder" with the grid layout
			grid.setTag(binder);
		} else {
			binder = (DataBinder) grid.getTag();
		}
		RRApplication rra = (RRApplication) mContext.getApplication();
		GamePlayer player = mPlayers.get(position);
		// Identity comparison with the room's own player. Only that request adds the signature built
		// from AccountUser.getPicUrl(). Both requests use the same 30-radius corners and
		// placeholder.
		if (rra.gr.me == player) {
			// Glide includes the signature in its cache key, so when the account's picture URL
			// changes, a cached avatar for the local player is not reused.
			Glide.with(mContext).load(player.getImurl()).signature(new ObjectKey(AccountUser.getPicUrl())).apply(RequestOptions.bitmapTransform(new RounderCorners(mContext, 30, 0, RounderCorners.CornerType.ALL))).placeholder(R.drawable.ref_user_50).into(binder.playerImage);
		} else {
			Glide.with(mContext).load(player.getImurl()).apply(RequestOptions.bitmapTransform(new RounderCorners(mContext, 30, 0, RounderCorners.CornerType.ALL))).placeholder(R.drawable.ref_user_50).into(binder.playerImage);
		}
		binder.playerName.setText(mPlayers.get(position).getName());

		return grid;
	}

	/**
	 * Holds the two child views of a row so they are looked up once for each inflated view.
	 */
	private class DataBinder {
		ImageView playerImage;
		TextView playerName;
	}
	
}
