/*
 * Holds at most one rewarded ad. loadRewardedVideo starts a load only when no ad is stored and
 * none is loading, and the load callbacks store the ad or drop it and clear the loading flag.
 * showRewardedVideo hands the stored ad out once. Callers check isRewardedVideoLoaded before
 * showing and call loadRewardedVideo again afterwards, because showing does not start a new load.
 */
package com.mw.rouletteroyale;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * The "watch an ad for chips" video of the game screen: loads one rewarded ad at a time and, once
 * the player has watched it, hands the reward to RRGameActivity.giveRewardForAd.
 */
public class RewardedVideo {
    private final RRGameActivity activity;
    private RewardedAd rewardedAd = null;
    private boolean loading = false;

    public RewardedVideo(RRGameActivity activity) {
        this.activity = activity;
    }

    public void loadRewardedVideo() {
        // Repeated calls while a load is pending or an ad is waiting do nothing.
        if (rewardedAd != null || loading) return;
        loading = true;
        RewardedAd.load(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        loading = false;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Clearing loading lets a later call try the load again after a failure.
                        rewardedAd = null;
                        loading = false;
                    }
                });
    }

    public boolean isRewardedVideoLoaded() {
        return rewardedAd != null;
    }

    public void showRewardedVideo() {
        if (rewardedAd == null) return;
        RewardedAd ad = rewardedAd;
        // An ad is shown once; the next one has to be loaded again.
        rewardedAd = null;
        ad.show(activity, rewardItem -> activity.giveRewardForAd(rewardItem));
    }
}
