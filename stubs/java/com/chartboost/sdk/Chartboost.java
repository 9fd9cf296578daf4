package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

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

    /**
     * The level is only logged and changes nothing, whereas the SDK's call sets how much it logs.
     */
    public static void setLoggingLevel(CBLogging.Level level) {
        Log.d(TAG, "logging level " + level);
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * Fills the cache at the location once the network is started.
     */
    private static void cache(Set<String> cached, String location, Consumer<String> didCache,
                              BiConsumer<String, CBImpressionError> didFail) {
        post(() -> {
            if (!started) {
                didFail.accept(location, CBImpressionError.SESSION_NOT_STARTED);
                return;
            }
            cached.add(location);
            didCache.accept(location);
        });
    }

    /**
     * A shown ad leaves the cache; without one the show fails as NO_AD_FOUND.
     */
    private static void show(Set<String> cached, String location, Runnable shown,
                             BiConsumer<String, CBImpressionError> didFail) {
        post(() -> {
            if (cached.remove(location)) {
                shown.run();
            } else {
                didFail.accept(location, CBImpressionError.NO_AD_FOUND);
            }
        });
    }

    public static void cacheInterstitial(String location) {
        cache(interstitials, location, delegate::didCacheInterstitial, delegate::didFailToLoadInterstitial);
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void showInterstitial(String location) {
        show(interstitials, location, () -> {
            delegate.willDisplayInterstitial(location);
            delegate.didDisplayInterstitial(location);
            delegate.didCloseInterstitial(location);
            delegate.didDismissInterstitial(location);
        }, delegate::didFailToLoadInterstitial);
    }

    public static void cacheRewardedVideo(String location) {
        cache(rewardedVideos, location, delegate::didCacheRewardedVideo, delegate::didFailToLoadRewardedVideo);
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    /**
     * The video plays to its end: the reward comes before the close.
     */
    public static void showRewardedVideo(String location) {
        show(rewardedVideos, location, () -> {
            delegate.didDisplayRewardedVideo(location);
            delegate.didCompleteRewardedVideo(location, REWARD);
            delegate.didCloseRewardedVideo(location);
            delegate.didDismissRewardedVideo(location);
        }, delegate::didFailToLoadRewardedVideo);
    }
}
