package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for Google Mobile Ads: a loaded rewarded ad. Watched to its end, it earns one "reward".
 */
public class RewardedAd {

    private FullScreenContentCallback callback = new FullScreenContentCallback() {};

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        request.answer(adUnitId, () -> loadCallback.onAdLoaded(new RewardedAd()), loadCallback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Always gives an amount of 1 of type "reward", unlike the SDK, which takes the amount and
     * type from the ad unit's settings.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        RewardItem reward = new RewardItem() {
            @Override
            public int getAmount() {
                return 1;
            }

            @Override
            public String getType() {
                return "reward";
            }
        };
        MobileAds.showFullScreen(activity, callback, () -> listener.onUserEarnedReward(reward));
    }
}
