/*
 * Supplies rows for an Android list of tournament rooms, built from TournmentData objects appended
 * through add. getView inflates a row layout only when no recycled view is offered, and caches the
 * row's text views in a DataBinder stored as the view's tag. Each bind then fills three title
 * lines, a background colour, and the buy-in and prize amounts. Even and odd positions get
 * different row backgrounds.
 */
package com.mw.rouletteroyale.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mw.rouletteroyale.AppUtils;
import com.mw.rouletteroyale.R;
import com.mw.rouletteroyale.data.TournmentData;

import java.util.ArrayList;
import java.util.List;

/**
 * The <Doc>TournmentCustomAdapter</Doc> class lists tournament rooms
 * 
 */
public class TournmentCustomAdapter extends BaseAdapter {
	/**
	 * A raw list; getItem casts every entry to TournmentData, so only add should put items here.
	 */
	List items = new ArrayList();
	Context mContext;

	public TournmentCustomAdapter(Context c, int type) {
		mContext = c;
	}

	public void add(TournmentData tournament) {
		items.add(tournament);

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public TournmentData getItem(int position) {
		return (TournmentData) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the index, so it follows the position rather than the tournament.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DataBinder data;
		// A fresh row is inflated and its holder built only when there is no recycled view;
		// recycled rows reuse the DataBinder held in their tag and skip the findViewById lookups.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.tournment_list_view_layout, parent, false);
			data = new DataBinder();
			data.game_type = (TextView) convertView.findViewById(R.id.game_type);
			data.buy_in_chips = (TextView) convertView.findViewById(R.id.buy_in_chips);
			data.prize_chips = (TextView) convertView.findViewById(R.id.prize_chips);
			data.t_name_text2 = (TextView) convertView.findViewById(R.id.t_name_text2);
			data.t_name_text3 = (TextView) convertView.findViewById(R.id.t_name_text3);

			// Fonts are applied once, at inflation, and recycled rows keep them.
			AppUtils.applyFont(mContext, (TextView) convertView.findViewById(R.id.game_type));
			AppUtils.applyFont(mContext, (TextView) convertView.findViewById(R.id.t_name_text2));
			AppUtils.applyFont(mContext, (TextView) convertView.findViewById(R.id.buyin_text_id));
			AppUtils.applyFont(mContext, (TextView) convertView.findViewById(R.id.buy_in_chips));
			AppUtils.applyFont(mContext, (TextView) convertView.findViewById(R.id.prize_text_id));
			AppUtils.applyFont(mContext, (TextView) convertView.findViewById(R.id.prize_chips));
			AppUtils.applyFont(mContext, (TextView) convertView.findViewById(R.id.t_name_text3));
			convertView.setTag(data);
		} else {
			data = (DataBinder) convertView.getTag();
		}
		TournmentData tournament = getItem(position);

		// Indices 0, 1 and 2 are all read below, so the room type array needs at least three
		// entries.
		String [] roomType= tournament.getRoomType();
		// Height 0 lets the parent LinearLayout size these views by weight: weight 1 for the
		// two-line form, 0.666 when the middle line is shown.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.666f);

		LinearLayout roomLayout = (LinearLayout) convertView.findViewById(R.id.room_layout);
		// Adding 0xFF000000 makes a plain RGB value fully opaque; for example a value of 0x336699
		// becomes the colour 0xFF336699.
		roomLayout.setBackgroundColor((int) tournament.getCv() + 0xFF000000);

		data.game_type.setText(roomType[0]);

		// An empty second entry hides the middle line and gives the remaining two lines the larger
		// weight.
		if ("".equals(roomType[1])) {
			data.t_name_text2.setVisibility(View.GONE);
			data.t_name_text3.setLayoutParams(params);
			data.game_type.setLayoutParams(params);
		} else {
			// Visibility is set again because a recycled row may have had this line hidden.
			data.t_name_text2.setVisibility(View.VISIBLE);
			data.t_name_text3.setLayoutParams(params2);
			data.game_type.setLayoutParams(params2);
			data.t_name_text2.setText(roomType[1]);
		}

		data.t_name_text3.setText(roomType[2]);
		data.buy_in_chips.setText(AppUtils.convertToShortForm(tournament.getBuyIn()));
		data.prize_chips.setText(AppUtils.convertToShortForm(tournament.getPrize()));
	
		LinearLayout rowLayout = (LinearLayout) convertView.findViewById(R.id.tournament_linearlayout_id);
		// Even positions are transparent and odd positions use the selector drawable, so the rows
		// alternate.
		if (position % 2 == 0) { 
			rowLayout.setBackgroundColor(AppUtils.getColor(mContext,
					android.R.color.transparent));
		} else {
			rowLayout.setBackgroundResource(R.drawable.mw_list_selector_bg); 
		}
		// Text colours are set on every bind, not only at inflation, so each row gets them whether
		// it was just inflated or recycled.
		data.game_type.setTextColor(AppUtils.getColor(mContext,R.color.colorContent_white1));
		data.t_name_text2.setTextColor(AppUtils.getColor(mContext,R.color.colorContent_white1));
		data.t_name_text3.setTextColor(AppUtils.getColor(mContext,R.color.colorContent_white1));
		TextView prizeText = (TextView) convertView.findViewById(R.id.prize_text_id);
		prizeText.setTextColor(AppUtils.getColor(mContext,R.color.colorSubTitleBg_black));
		TextView buyInText= (TextView) convertView.findViewById(R.id.buyin_text_id);
		buyInText.setTextColor(AppUtils.getColor(mContext,R.color.colorSubTitleBg_black));
		
		return convertView;
	}

	static class DataBinder {
		TextView game_type;
		TextView buy_in_chips;
		TextView prize_chips;
		TextView t_name_text2;
		TextView t_name_text3;
	}
}
