/*
 * Shows the player's profile summary (avatar, name, chip count, level, XP bar and VIP badge) and
 * opens a detailed profile fragment when it is tapped. onCreateView inflates the layout and
 * creates the animation handler, onViewCreated binds the views through ButterKnife and attaches
 * click listeners, and updateUI fills them from global game data on creation and again on every
 * resume. XP changes go through increaseXPUI, which drives InvalidateHandler to step the progress
 * bar. The fields targetProgress, currentProgress and step are shared state between increaseXPUI
 * and the handler. Taps call showTargetFragment, which runs a shared-element transition into
 * TargetFragment.
 */
package com.mw.rouletteroyale.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.Fade;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.mw.commonutils.MWDeviceGlobals;
import com.mw.rouletteroyale.AppUtils;
import com.mw.rouletteroyale.R;
import com.mw.rouletteroyale.RRApplication;
import com.mw.rouletteroyale.RRGameActivity;
import com.mw.rouletteroyale.RRGlobalData;
import com.mw.rouletteroyale.RRRefreshActivity;
import com.mw.rouletteroyale.user.AccountUser;
import com.mw.rouletteroyale.utils.DetailsTransition;
import com.mw.rouletteroyale.utils.RounderCorners;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.signature.ObjectKey;

import com.snowplowanalytics.snowplow.tracker.Tracker;

import com.snowplowanalytics.snowplow.tracker.events.Structured;

public class SourceFragment extends Fragment implements View.OnClickListener {

    /**
     * Returned by ButterKnife.bind in onViewCreated and released in onDestroyView, which clears
     * the view fields.
     */
    private Unbinder unbinder;

    @BindView(R.id.image_view)
    public ImageView imageView;
    @BindView(R.id.title_view)
    TextView nameView;

    @BindView(R.id.coins_view)
    TextView coinsView;

    @BindView(R.id.coin_image)
    public ImageView coinsImage;


    @BindView(R.id.level_starimg)
    public ImageView level_starimg;

    @BindView(R.id.level_val)
    public TextView levelVal;

    @BindView(R.id.level_progressBar)
    public ProgressBar levelpb;

    @BindView(R.id.xp_val)
    public TextView xpval;

    @BindView(R.id.player_badge)
    public ImageView playerbadge;

    FrameLayout levelUpParent;

    public static SourceFragment create() {
        return new SourceFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The handler is created here, before onViewCreated calls updateUI and increaseXPUI, and
        // before onPause clears its messages.
        View itemView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.source_list_item, container, false);
        mHandler = new InvalidateHandler(this);
        return itemView;
    }


    public void onCreate(Bundle savedInstanceState, View savedOnCreate) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so a pending handler message that touches
        // levelpb throws; handleMessage swallows that error.
        unbinder.unbind();
    }

    /**
     * Progress values are in progress-bar units; updateUI feeds in the XP percentage.
     */
    private float targetProgress;
    private float currentProgress;
    private float step;

    // Animates the level progress bar towards the target progress, one step every 50 ms.
    public static class InvalidateHandler extends Handler {
        private SourceFragment fragment;

        public InvalidateHandler(SourceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        if (fragment.currentProgress >= fragment.targetProgress) {
                            fragment.levelpb.setProgress((int) fragment.targetProgress);
                            fragment.currentProgress = fragment.targetProgress;
                        } else {
                            fragment.currentProgress += fragment.step;
                            fragment.levelpb.setProgress((int) fragment.currentProgress);
                            this.sendEmptyMessageDelayed(0, 50);
                        }
                        break;
                    case 1:
                        fragment.currentProgress = fragment.targetProgress;
                        fragment.levelpb.setProgress((int) fragment.targetProgress);
                        break;
                }
            }catch (Throwable ignored){

            }
        }
    }

    /**
     * Number of ticks one animation is split into; it sets step in increaseXPUI.
     */
    private float totalSteps = 20;
    private InvalidateHandler mHandler;

    public void increaseXPUI(double levelProgress) {
        try {
            // Cancels any running animation chain so that only one chain of tick messages is ever
            // queued.
            mHandler.removeCallbacksAndMessages(null);
            targetProgress = (float) levelProgress;
            if (targetProgress > currentProgress) {
                step = (targetProgress - currentProgress) / totalSteps;
                mHandler.sendEmptyMessage(0);
            } else {
                mHandler.sendEmptyMessage(1);
            }
        }catch (Throwable ignored){

        }
    }

    @Override
    public void onClick(View view) {
        // The VIP badge opens the VIP popup; every other bound view opens the detailed profile
        // with showClose false.
        if (view == playerbadge) {
            try {
                ((RRRefreshActivity) getActivity()).getVipCentrePopup();
            }catch (Throwable ignored){

            }
        } else {
            showTarget(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the progress animation while the fragment is not visible; onResume restarts it
        // through updateUI.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * With no argument, showClose ends up true through the nine-argument overload.
     */
    public void showTarget() {
        showTargetFragment(imageView, nameView, coinsView, level_starimg, coinsImage, levelVal, levelpb, xpval, playerbadge);
    }

    public void showTarget(boolean showClose) {
        showTargetFragment(imageView, nameView, coinsView, level_starimg, coinsImage, levelVal, levelpb, xpval, playerbadge, showClose);
    }

    public void showTargetFragment(ImageView profile,
                                   TextView nameView,
                                   TextView coinsView,
                                   ImageView level_starimg,
                                   ImageView coinsImage,
                                   TextView levelVal,
                                   ProgressBar levelpb,
                                   TextView xpval,
                                   ImageView playerbadge) {
        showTargetFragment(profile, nameView, coinsView, level_starimg, coinsImage, levelVal, levelpb, xpval, playerbadge, true);
    }

    public void showTargetFragment(ImageView profile,
                                   TextView nameView,
                                   TextView coinsView,
                                   ImageView level_starimg,
                                   ImageView coinsImage,
                                   TextView levelVal,
                                   ProgressBar levelpb,
                                   TextView xpval,
                                   ImageView playerbadge,
                                   boolean showClose) {

        ((RRRefreshActivity) getActivity()).isPlayerFragmentShown = true;
        ((RRRefreshActivity) getActivity()).hideButtonGroups();

        // Each view's transition name is passed to TargetFragment, so its views can carry the same
        // names; the shared-element transition pairs views by these names.
        String stringProfile = ViewCompat.getTransitionName(profile);
        String stringName = ViewCompat.getTransitionName(nameView);
        String stringCoins = ViewCompat.getTransitionName(coinsView);
        String stringLStar = ViewCompat.getTransitionName(level_starimg);
        String stringCoinImg = ViewCompat.getTransitionName(coinsImage);
        String stringLevelVal = ViewCompat.getTransitionName(levelVal);
        String stringLevelPb = ViewCompat.getTransitionName(levelpb);
        String stringXPVal = ViewCompat.getTransitionName(xpval);
        String stringPBadge = ViewCompat.getTransitionName(playerbadge);

        TargetFragment fragment = TargetFragment.create(stringProfile, stringName,
                stringCoins,
                stringLStar,
                stringCoinImg,
                stringLevelVal,
                stringLevelPb,
                stringXPVal,
                stringPBadge);

        // The showClose flag is passed on as the fragment's hide-close setting.
        fragment.setHideClose(showClose);
        ((RRRefreshActivity) getActivity()).targetFragment = fragment;
        fragment.setSharedElementEnterTransition(new DetailsTransition());
        fragment.setEnterTransition(new Fade());
        fragment.setExitTransition(new Fade());
        fragment.setSharedElementReturnTransition(new DetailsTransition());

        // Replacing player_container with this fragment moves the nine views through
        // DetailsTransition. addToBackStack lets Back pop the profile and play the return
        // transition.
        getFragmentManager().beginTransaction()
                .replace(R.id.player_container, fragment)
                .addSharedElement(profile, stringProfile)
                .addSharedElement(nameView, stringName)
                .addSharedElement(coinsView, stringCoins)
                .addSharedElement(level_starimg, stringLStar)
                .addSharedElement(coinsImage, stringCoinImg)
                .addSharedElement(levelVal, stringLevelVal)
                .addSharedElement(levelpb, stringLevelPb)
                .addSharedElement(xpval, stringXPVal)
                .addSharedElement(playerbadge, stringPBadge)
                .addToBackStack(null)
                .commit();

        Tracker.instance().track(Structured.builder().category("PlayerProfile").action("launch_profile_popup").build());
    }


    public void onResume() {
        super.onResume();
        updateUI();
    }

    /**
     * Any exception stops the remaining steps without notice, so a failure early on leaves later
     * views (level, XP, badge) unchanged.
     */
    public void updateUI() {
        try {
            nameView.setText(RRGlobalData.getUserName());
            updateChipsUI();
            // The signature built from the account picture URL is part of Glide's cache key, so a
            // changed picture URL forces a reload instead of showing the cached bitmap.
            Glide
                    .with(getActivity())
                    .load(RRGlobalData.gamedata.getUser().getImageUrl())
                    .signature(new ObjectKey(AccountUser.getPicUrl()))
                    .apply(
                            RequestOptions
                                    .bitmapTransform(new RounderCorners(getActivity(), 30, 0, RounderCorners.CornerType.ALL)))
                    .placeholder(R.drawable.ref_user_50)
                    .into(imageView);

            AppUtils.applyFont(getActivity(), nameView);
            AppUtils.applyFont(getActivity(), coinsView);
            AppUtils.applyFont(getActivity(), levelVal);
            AppUtils.applyFont(getActivity(), xpval);
            // The same XP value sets the bar's target progress and the text below, so it is
            // treated as a percentage.
            increaseXPUI(((RRApplication) getActivity().getApplication()).mLevelManager.get_xp());
            levelVal.setText(RRGameActivity.insertCommas(((RRApplication) getActivity().getApplication()).mLevelManager.get_level()));
            // One decimal plus a literal percent sign, so 42.37 is shown as "42.4%".
            xpval.setText(String.format("%.1f%%", ((RRApplication) getActivity().getApplication()).mLevelManager.get_xp()));
            ((RRApplication) getActivity().getApplication()).mVipTierManager.set_tierImage(playerbadge, -1);
        }catch (Throwable ignored){

        }
    }

    public void updateChipsUI() {
        // Reads the chip balance as a long from the device config under this key, shows 0 when the
        // key is absent, and formats the number through insertCommas.
        coinsView.setText(RRGameActivity.insertCommas(MWDeviceGlobals.config.optLong("##s_chipworth_s##", 0)));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the listeners and updateUI, because the view fields are null
        // until ButterKnife assigns them.
        unbinder = ButterKnife.bind(this, view);
        imageView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        coinsView.setOnClickListener(this);
        coinsImage.setOnClickListener(this);
        level_starimg.setOnClickListener(this);
        levelVal.setOnClickListener(this);
        levelpb.setOnClickListener(this);
        xpval.setOnClickListener(this);
        playerbadge.setOnClickListener(this);
        updateUI();
    }
}
