/*
 * Copies sixteen views of a TargetFragment's layout into the fragment's fields and clears them
 * again. The constructor looks each view up under source by id and casts it to the field's type.
 * unbind nulls every field. The binding is single-use: once unbind has run, this object cannot
 * bind again.
 */
package com.mw.rouletteroyale.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.login.widget.LoginButton;
import com.mw.rouletteroyale.R;

import butterknife.internal.Utils;

public class TargetFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind; unbind reads it to find the
     * fragment whose fields it clears.
     */
    private TargetFragment target;

    /**
     * source must contain every id below. The lookups run in order, so if one fails, the fields
     * assigned before it stay set and the rest keep their old values.
     */
    public TargetFragment_ViewBinding(TargetFragment target, View source) {
        this.target = target;

        // One lookup per @BindView field of TargetFragment. Each fails immediately if the id is
        // missing or has a different type, and the quoted field name goes into that error.
        target.imageView = (ImageView) Utils.findRequiredViewAsType(source, R.id.picture, "field 'imageView'", ImageView.class);
        target.playerbadge = (ImageView) Utils.findRequiredViewAsType(source, R.id.player_badge, "field 'playerbadge'", ImageView.class);
        target.title_pleasantary = (TextView) Utils.findRequiredViewAsType(source, R.id.title_pleasantary, "field 'title_pleasantary'", TextView.class);
        // The field and id names differ here and in several lines below (nameView is bound to
        // title_text), so renaming a layout id means editing the id on its line, not the field
        // name.
        target.nameView = (TextView) Utils.findRequiredViewAsType(source, R.id.title_text, "field 'nameView'", TextView.class);
        target.coinsView = (TextView) Utils.findRequiredViewAsType(source, R.id.profile_coins_text, "field 'coinsView'", TextView.class);
        target.description = (TextView) Utils.findRequiredViewAsType(source, R.id.dtl_info_text_id_oa, "field 'description'", TextView.class);
        target.profileCoinImage = (ImageView) Utils.findRequiredViewAsType(source, R.id.profile_coin_ic, "field 'profileCoinImage'", ImageView.class);
        target.levelVal = (TextView) Utils.findRequiredViewAsType(source, R.id.levelval, "field 'levelVal'", TextView.class);
        target.xpval = (TextView) Utils.findRequiredViewAsType(source, R.id.xpval, "field 'xpval'", TextView.class);
        target.level_starimg = (ImageView) Utils.findRequiredViewAsType(source, R.id.level_star_img, "field 'level_starimg'", ImageView.class);
        target.levelpb = (ProgressBar) Utils.findRequiredViewAsType(source, R.id.img_pbVal, "field 'levelpb'", ProgressBar.class);
        target.addPhotoButton = (ImageButton) Utils.findRequiredViewAsType(source, R.id.add_photo, "field 'addPhotoButton'", ImageButton.class);
        target.editName = (ImageButton) Utils.findRequiredViewAsType(source, R.id.editName, "field 'editName'", ImageButton.class);
        target.guestButton = (Button) Utils.findRequiredViewAsType(source, R.id.guestButton, "field 'guestButton'", Button.class);
        target.closeButton = (Button) Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'closeButton'", Button.class);
        // LoginButton is the Facebook login widget class; the view with id login_button must be
        // that class or a subclass for the type check to pass.
        target.loginButton = (LoginButton) Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", LoginButton.class);
    }

    @Override
    public void unbind() {
        // Kept in a local variable because the field is nulled before the fragment's fields are
        // cleared.
        TargetFragment target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the fragment's references to views that are being destroyed.
        target.imageView = null;
        target.playerbadge = null;
        target.title_pleasantary = null;
        target.nameView = null;
        target.coinsView = null;
        target.description = null;
        target.profileCoinImage = null;
        target.levelVal = null;
        target.xpval = null;
        target.level_starimg = null;
        target.levelpb = null;
        target.addPhotoButton = null;
        target.editName = null;
        target.guestButton = null;
        target.closeButton = null;
        // After this the fragment must not use these fields until a new binding is made.
        target.loginButton = null;
    }
}
