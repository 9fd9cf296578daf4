package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Chartboost SDK (an ad service, not rebuilt): a plain local network. Once
 * started it fills every cache; a shown ad leaves the cache; each answer reaches the delegate on
 * the main looper, as the network's would.
 */
public class Chartboost {

    private static final String TAG = "Chartboost";
    private static final int REWARD = 1;

    private static boolean started = false;
    private static ChartboostDelegate delegate = new ChartboostDelegate() {};
    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();

    public static void startWithAppId(Context context, String appId, String appSignature) {
        started = true;
        Log.d(TAG, "started with app id " + appId);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        Log.d(TAG, "logging level " + level);
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static void cacheInterstitial(String location) {
        post(() -> {
            if (!started) {
                delegate.didFailToLoadInterstitial(location, CBImpressionError.SESSION_NOT_STARTED);
                return;
            }
            interstitials.add(location);
            delegate.didCacheInterstitial(location);
        });
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void showInterstitial(String location) {
        post(() -> {
            if (!interstitials.remove(location)) {
                delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
                return;
            }
            delegate.willDisplayInterstitial(location);
            delegate.didDisplayInterstitial(location);
            delegate.didCloseInterstitial(location);
            delegate.didDismissInterstitial(location);
        });
    }

    public static void cacheRewardedVideo(String location) {
        post(() -> {
            if (!started) {
                delegate.didFailToLoadRewardedVideo(location, CBImpressionError.SESSION_NOT_STARTED);
                return;
            }
            rewardedVideos.add(location);
            delegate.didCacheRewardedVideo(location);
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    /**
     * The video plays to its end: the reward comes before the close.
     */
    public static void showRewardedVideo(String location) {
        post(() -> {
            if (!rewardedVideos.remove(location)) {
                delegate.didFailToLoadRewardedVideo(location, CBImpressionError.NO_AD_FOUND);
                return;
            }
            delegate.didDisplayRewardedVideo(location);
            delegate.didCompleteRewardedVideo(location, REWARD);
            delegate.didCloseRewardedVideo(location);
            delegate.didDismissRewardedVideo(location);
        });
    }
}
