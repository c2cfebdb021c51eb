/*
 * A list item layout that hands touch events to normal RelativeLayout handling unless its attached
 * PLayersListAdapter reports it is not clickable.
 */
package com.mw.rouletteroyale.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RecyclerItemView extends RelativeLayout
{

	private PLayersListAdapter adapter;
	
	public RecyclerItemView(Context context) {
		this(context, null);
	}

	public RecyclerItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecyclerItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
    @Override
 	public boolean onTouchEvent(MotionEvent ev)
 	{
     	// Returning false declines the touch so the item's own click handling never sees it;
     	// without an adapter, touches behave as in RelativeLayout.
     	if (this.adapter != null)
     	{
			if (this.adapter.isClickable()){
				return super.onTouchEvent(ev);
			}
			else {
				return false;
			}
     	}
     	else {
			return super.onTouchEvent(ev);
		}
 	}

	public void setAdapter(PLayersListAdapter adapter) {
		this.adapter = adapter;
	}
}
