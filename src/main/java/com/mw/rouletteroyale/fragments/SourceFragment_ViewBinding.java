/*
 * Implements the ButterKnife binding for SourceFragment: the constructor finds each of the nine
 * views by resource id in the inflated layout, checks its type and stores it in the matching
 * fragment field. unbind releases the fragment and nulls the same fields. It can run only once per
 * binding.
 */
package com.mw.rouletteroyale.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mw.rouletteroyale.R;

import butterknife.internal.Utils;

public class SourceFragment_ViewBinding implements Unbinder {
    private SourceFragment target;

    public SourceFragment_ViewBinding(SourceFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different class,
        // naming the field in the message.
        target.imageView = (ImageView) Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.nameView = (TextView) Utils.findRequiredViewAsType(source, R.id.title_view, "field 'nameView'", TextView.class);
        target.coinsView = (TextView) Utils.findRequiredViewAsType(source, R.id.coins_view, "field 'coinsView'", TextView.class);
        target.coinsImage = (ImageView) Utils.findRequiredViewAsType(source, R.id.coin_image, "field 'coinsImage'", ImageView.class);

        target.level_starimg = (ImageView) Utils.findRequiredViewAsType(source, R.id.level_starimg, "field 'level_starimg'", ImageView.class);
        target.levelVal = (TextView) Utils.findRequiredViewAsType(source, R.id.level_val, "field 'levelVal'", TextView.class);
        target.levelpb = (ProgressBar) Utils.findRequiredViewAsType(source, R.id.level_progressBar, "field 'levelpb'", ProgressBar.class);
        target.xpval = (TextView) Utils.findRequiredViewAsType(source, R.id.xp_val, "field 'xpval'", TextView.class);
        target.playerbadge = (ImageView) Utils.findRequiredViewAsType(source, R.id.player_badge, "field 'playerbadge'", ImageView.class);
    }

    @Override
    public void unbind() {
        SourceFragment target = this.target;
        // A second unbind finds target already null and throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.nameView = null;
        target.coinsView = null;
        target.coinsImage = null;
        target.level_starimg = null;
        target.levelVal = null;
        target.levelpb = null;
        target.xpval = null;
        target.playerbadge = null;
    }
}
