/*
 * Dispatches ad and monetization commands named by a string from the native side onto BelneBex:
 * banner, interstitial, rewarded video, user id and purchase reporting. Each command runs on the
 * UI thread inside a FutureTask, and the caller blocks for its string result. startSession
 * configures BelneBex once from AppConfig in landscape orientation. The lifecycle methods forward
 * to BelneBex only after that session has started. Rewarded video outcomes arrive later through
 * the native rewardedVideoDidCompleteRewardedVideo.
 */
package com.jalvenex.Gateway;

import com.belnebex.BelneBex;
import com.belnebex.ads.banner.AdBanner;
import com.belnebex.ads.interstitial.AdInterstitial;
import com.belnebex.ads.rwvideo.AdRewardedVideo;
import com.belnebex.ads.rwvideo.AdRewardedVideoListener;
import com.belnebex.enums.AdNetwork;
import com.belnebex.enums.RewardedVideoFinishState;
import com.jalvenex.AppConfig;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.cocos2dx.cpp.AppActivity;

public class AdsGateway {

    // return: YES, NO (banner_getHeight returns the height in px)
    public static String execute(final String methodName, final String data1, final String data2) {

        try {

            if(AppActivity.shared() == null) {
                throw new Exception("SharedActivity is NULL");
            }

            FutureTask<String> futureRes = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() throws Exception {

                    final String YES = "YES";
                    final String NO = "NO";

                    // Commands without their own return fall through to the final YES; unknown
                    // names return NO.
                    switch (methodName) {

                        case "startSession":
                            startSession();
                        break;
                        case "banner_startRequestsAndShowIt":
                            AdBanner.startRequestAndShowBanner();
                        break;
                        case "banner_stopRequestsAndHideIt":
                            AdBanner.stopRequestsAndHideBanner();
                        break;
                        case "banner_getHeight":
                            // Measures the banner size detected at the moment of the call and
                            // returns the height in pixels as a decimal string, not YES/NO.
                            int bannerHeightPx = AdBanner.getBannerHeightPx(AdBanner.detectBestBannerSize());
                            return String.valueOf(bannerHeightPx);

                        case "interstitial_isReady":
                            if(AdInterstitial.isReady()) { return YES; }
                            return NO;
                        case "interstitial_showAdIfReady":
                            if(AdInterstitial.showAd()) { return YES; }
                            return NO;

                        case "rewardedVideo_isReady":
                            if (AdRewardedVideo.isReady()) {
                                return YES;
                            }
                            return NO;
                        case "rewardedVideo_play":
                            // YES only means playback started. When the ad closes, COMPLETED is
                            // reported as "YES" and any other finish state as "NO"; the reward
                            // value and currency are dropped.
                            if (AdRewardedVideo.playVideo(new AdRewardedVideoListener() {
                                @Override
                                public void onRewardedVideoAdClosed(AdNetwork adWasDisplayedFrom,
                                                                    RewardedVideoFinishState finishState, int rewardValue, String rewardCurrency) {

                                    rewardedVideoDidCompleteRewardedVideo(finishState == RewardedVideoFinishState.COMPLETED ? YES : NO);
                                }
                            })) {
                                return YES;
                            }
                            return NO;

                        case "setUserId":
                            BelneBex.setUserCustomId(data1);
                        break;
                        case "fixInAppPurchase":
                            try {
                                // data2 is parsed as a float, so "0.99" becomes 0.99f. A null or
                                // non-numeric value throws and returns NO. The currency is always
                                // "USD".
                                BelneBex.fixInAppPurchase(data1, Float.valueOf(data2), "USD");
                            } catch (Exception e) {
                                return NO;
                            }
                        break;

                        default:
                            return NO;

                    }


                    return YES;
                }
            });

            // The caller blocks until the UI thread has run the task; on the UI thread itself
            // runOnUiThread runs it inline.
            AppActivity.shared().runOnUiThread(futureRes);
            return futureRes.get();


        } catch (Exception e) { }

        // Returned when the activity is missing or when any exception occurs, including from
        // inside call.
        return "NO";
    }


    /**
     SESSION
     **/
    private static boolean isSessionStarted = false;
    /**
     * A second call does nothing. Without an activity it returns before setting the flag, so it
     * can be retried. Debug logging is always enabled.
     */
    public static void startSession() {
        if(isSessionStarted) { return; }
        if(AppActivity.shared() == null) { return; }

        BelneBex.setDebugLog(true);
        BelneBex.setAppIdAndSecret(AppActivity.shared(),
                AppConfig.BelneBex_appId,
                AppConfig.BelneBex_appSecret,
                BelneBex.Orientation.LANDSCAPE
        );

        // The flag must be set before onCreate and onResume, because both return early while it is
        // false.
        isSessionStarted = true;
        onCreate();
        onResume();
    }

    public static void onCreate() {
        // Lifecycle calls made before startSession are dropped, not queued.
        if(!isSessionStarted) { return; }
        BelneBex.onCreate(AppActivity.shared());
    }

    public static void onResume() {
        if(!isSessionStarted) { return; }
        BelneBex.onResume(AppActivity.shared());
    }

    public static void onPause() {
        if(!isSessionStarted) { return; }
        BelneBex.onPause(AppActivity.shared());
    }

    public static void onDestroy() {
        if(!isSessionStarted) { return; }
        BelneBex.onDestroy(AppActivity.shared());
    }


    /** CALLBACKS: **/
    public static native void rewardedVideoDidCompleteRewardedVideo(String result);

}
