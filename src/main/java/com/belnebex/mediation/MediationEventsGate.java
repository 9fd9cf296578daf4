/*
 * Single sink for module events. Most events are only logged; SDK start, ad close and rewarded
 * close drive the next steps. A network's SDK start precaches that network's interstitial and
 * rewarded video. A closed ad schedules a refill on its own network through the main looper. A
 * rewarded close hands its outcome to the stored listener and clears it. Load failures are only
 * logged here; any back-off is left to the module's silent state.
 */
package com.belnebex.mediation;

import android.os.Handler;
import android.os.Looper;

import com.belnebex.ads.interstitial.AdInterstitial;
import com.belnebex.ads.rwvideo.AdRewardedVideo;
import com.belnebex.ads.rwvideo.AdRewardedVideoListener;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdNetwork;
import com.belnebex.enums.RewardedVideoFinishState;

/**
 * Every module fires its events here. The gate logs them and drives the mediation: an initialized
 * network precaches its ads, a closed ad is precached again, and a closed rewarded video goes to the
 * listener that AdRewardedVideo.playVideo was given.
 */
public class MediationEventsGate {
    private final static String TAG = "Mediation.EventsGate";

    private static MediationEventsGate sInstance = null;
    private MediationEventsGate() {}
    /**
     * Lazily created, synchronized singleton shared by all modules and by AdRewardedVideo.
     */
    public synchronized static MediationEventsGate getInstance() {
        if (sInstance == null) {
            sInstance = new MediationEventsGate();
        }
        return sInstance;
    }

    /**
     * Holds at most one listener: a new playVideo replaces any listener that has not been called
     * yet.
     */
    private AdRewardedVideoListener rewardedVideoListener = null;

    /**
     * The listener of the video that is playing now. It hears that video's close, once.
     */
    public void setRewardedVideoListener(AdRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /**
     * A module drops its closed ad after it fires the close, so the next precache waits for the
     * main looper.
     */
    private void precacheLater(Runnable precache) {
        // Uses a new Handler on the main looper each time. The precache runs after the current
        // message, for example after the close callback returns, even when posted from another
        // thread.
        new Handler(Looper.getMainLooper()).post(precache);
    }

    private void log(String event, AdNetwork adNetwork, String details) {
        // The network name and the details are joined as they are, so details start with a space,
        // such as " #" followed by the code and the message.
        Logger.debug(TAG, event, adNetwork + details);
    }

    //-----------------------------------------------------------------------------------------------------------------
    // SDK
    //-----------------------------------------------------------------------------------------------------------------

    public void onSdkInitialized(AdNetwork adNetwork) {
        log("onSdkInitialized", adNetwork, "");
        // Only the network that just started is asked, so networks that started earlier are not
        // asked again.
        AdInterstitial.precacheAd(adNetwork);
        AdRewardedVideo.precacheAd(adNetwork);
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Banner
    //-----------------------------------------------------------------------------------------------------------------

    public void onBannerAdStartLoading(AdNetwork adNetwork) {
        log("onBannerAdStartLoading", adNetwork, "");
    }

    public void onBannerAdLoaded(AdNetwork adNetwork) {
        log("onBannerAdLoaded", adNetwork, "");
    }

    public void onBannerAdFailedToLoad(AdNetwork adNetwork, int errorCode, String errorMessage) {
        // Logged only; a failed banner triggers no retry here.
        log("onBannerAdFailedToLoad", adNetwork, " #" + errorCode + " " + errorMessage);
    }

    public void onBannerAdClicked(AdNetwork adNetwork) {
        log("onBannerAdClicked", adNetwork, "");
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Interstitial
    //-----------------------------------------------------------------------------------------------------------------

    public void onInterstitialAdStartCache(AdNetwork adNetwork) {
        log("onInterstitialAdStartCache", adNetwork, "");
    }

    public void onInterstitialAdLoaded(AdNetwork adNetwork) {
        log("onInterstitialAdLoaded", adNetwork, "");
    }

    public void onInterstitialAdFailedToLoad(AdNetwork adNetwork, int errorCode, String errorMessage) {
        // No retry here; for Chartboost, the module's silent state keeps it from asking again for
        // a while.
        log("onInterstitialAdFailedToLoad", adNetwork, " #" + errorCode + " " + errorMessage);
    }

    public void onInterstitialAdOpened(AdNetwork adNetwork) {
        log("onInterstitialAdOpened", adNetwork, "");
    }

    public void onInterstitialAdClicked(AdNetwork adNetwork) {
        log("onInterstitialAdClicked", adNetwork, "");
    }

    public void onInterstitialAdClosed(AdNetwork adNetwork) {
        log("onInterstitialAdClosed", adNetwork, "");
        // Deferred so the module has dropped the closed ad before precacheAd checks isReadyAd.
        // Only the network that closed is refilled.
        precacheLater(() -> AdInterstitial.precacheAd(adNetwork));
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Rewarded video
    //-----------------------------------------------------------------------------------------------------------------

    public void onRewardedVideoAdStartCache(AdNetwork adNetwork) {
        log("onRewardedVideoAdStartCache", adNetwork, "");
    }

    public void onRewardedVideoAdLoaded(AdNetwork adNetwork) {
        log("onRewardedVideoAdLoaded", adNetwork, "");
    }

    public void onRewardedVideoAdFailedToLoad(AdNetwork adNetwork, int errorCode, String errorMessage) {
        log("onRewardedVideoAdFailedToLoad", adNetwork, " #" + errorCode + " " + errorMessage);
    }

    public void onRewardedVideoAdOpened(AdNetwork adNetwork) {
        log("onRewardedVideoAdOpened", adNetwork, "");
    }

    public void onRewardedVideoAdClicked(AdNetwork adNetwork) {
        log("onRewardedVideoAdClicked", adNetwork, "");
    }

    public void onRewardedVideoAdClosed(AdNetwork adNetwork, RewardedVideoFinishState finishState,
                                        int rewardAmount, String rewardCurrency) {
        log("onRewardedVideoAdClosed", adNetwork, " " + finishState + " " + rewardAmount + " " + rewardCurrency);
        // Taken and cleared before the call, so a listener that starts another video through
        // playVideo keeps its new listener, and a repeated close reaches nobody.
        AdRewardedVideoListener listener = rewardedVideoListener;
        rewardedVideoListener = null;
        if (listener != null) {
            listener.onRewardedVideoAdClosed(adNetwork, finishState, rewardAmount, rewardCurrency);
        }
        // The refill comes after the listener has run, deferred to the main looper as in the
        // interstitial case.
        precacheLater(() -> AdRewardedVideo.precacheAd(adNetwork));
    }

}
