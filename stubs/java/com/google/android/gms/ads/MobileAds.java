package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt): a plain local network that answers
 * every well-formed ad unit id with an ad, on the main looper.
 */
public class MobileAds {

    /**
     * Only writes to the log, unlike the SDK, which starts its services here.
     */
    public static void initialize(Context context) {
        Log.d("MobileAds", "initialize");
    }

    /**
     * Only logs the ids; requests in this stub never read them.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        Log.d("MobileAds", "test devices " + configuration.getTestDeviceIds());
    }

    /**
     * The stand-in's full-screen show, on the main looper: shown, the reward (for a rewarded ad,
     * unless the user leaves the activity first), then dismissed. Without an activity the show
     * fails.
     */
    public static void showFullScreen(Activity activity, FullScreenContentCallback callback, Runnable earnReward) {
        Handler main = new Handler(Looper.getMainLooper());
        if (activity == null) {
            main.post(() -> callback.onAdFailedToShowFullScreenContent(new AdError(0, "No activity to show in")));
            return;
        }
        main.post(callback::onAdShowedFullScreenContent);
        if (earnReward != null) main.post(() -> {
            if (!activity.isFinishing()) earnReward.run();
        });
        main.post(callback::onAdDismissedFullScreenContent);
    }
}
