/*
 * Shows or hides the players strip by changing its visibility only. The strip's rows are bound
 * again only when it comes back from being hidden.
 */
package com.mw.rouletteroyale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mw.rouletteroyale.utils.PLayersListAdapter;

/**
 * The players strip of the multiplayer table (tournament_overlay/recycler_view). It is shown
 * (expanded) while the table rests on its main cell at normal scale, and put away (contracted)
 * while the board is zoomed in or moved to another cell, so it does not cover the table.
 */
public class RRRecyclerView extends RecyclerView {
    public RRRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the strip; when it was put away, its rows are bound again so they show the current
     * chips and bets.
     */
    public void expand(PLayersListAdapter adapter) {
        // Calling expand while the strip is already visible does nothing, so repeated calls do not
        // rebind every row.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            if (adapter != null) {
                // All rows are rebound, because nothing records which seats changed while the
                // strip was hidden.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Puts the strip away; it keeps its place and its rows, so seat positions stay readable.
     */
    public void contract(PLayersListAdapter adapter) {
        // INVISIBLE is used rather than GONE, so the strip keeps its space in the layout. The
        // adapter argument is not used here.
        setVisibility(View.INVISIBLE);
    }
}
