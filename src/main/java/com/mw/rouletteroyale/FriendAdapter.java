/*
 * ListView adapter over one flat list of strings, in which a sorted set of positions marks the
 * section headers. Rows are only ever appended, so a header position recorded at insertion stays
 * valid. getItemViewType reads that set, and getView inflates and fills the matching layout.
 */
package com.mw.rouletteroyale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Rows of the friend center list: items (layout friend_item, text in R.id.text) and section
 * headers (layout friend_item_header, text in R.id.textSeparator), in the order they were added.
 */
public class FriendAdapter extends BaseAdapter {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;

    private final ArrayList<String> mData = new ArrayList<String>();
    private final TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
    private final LayoutInflater mInflater;

    public FriendAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void addItem(final String item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addSectionHeaderItem(final String item) {
        mData.add(item);
        // This is the index just added, and it stays correct because nothing inserts or removes
        // rows before it.
        sectionHeader.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of values getItemViewType returns, so that ListView recycles
        // headers and items in separate pools.
        return 2;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if rows ever change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean header = getItemViewType(position) == TYPE_SEPARATOR;
        // A recycled convertView was built for the same view type, so it already has the right
        // layout and text view id.
        if (convertView == null) {
            convertView = mInflater.inflate(header ? R.layout.friend_item_header : R.layout.friend_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(header ? R.id.textSeparator : R.id.text);
        text.setText(mData.get(position));
        return convertView;
    }
}
