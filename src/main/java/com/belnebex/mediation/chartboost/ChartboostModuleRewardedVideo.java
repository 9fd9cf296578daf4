/*
 * Rewarded-video module for Chartboost. AdRewardedVideo calls precacheAd, isReadyAd and playAd,
 * and ChartboostProvider forwards delegate callbacks to the package-private on* methods. Each play
 * resets the pending outcome; onUserReward marks it completed with the amount, and onAdClosed
 * sends it to MediationEventsGate, which passes it to the listener. SDK calls require
 * ChartboostProvider to be initialized and log exceptions instead of throwing. A failed load
 * silences precacheAd for HlpSilent.SILENT_MS.
 */
package com.belnebex.mediation.chartboost;

import com.belnebex.core.Logger;
import com.belnebex.enums.AdModule;
import com.belnebex.enums.AdNetwork;
import com.belnebex.enums.RewardedVideoFinishState;
import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.mediation.MediationModuleRewardedVideo;
import com.belnebex.utils.HlpSilent;
import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Model.CBError;

/**
 * Singleton rewarded module. Chartboost keeps the cached video at the default location; the
 * outcome of the current play is reported when the video closes.
 */
public class ChartboostModuleRewardedVideo implements MediationModuleRewardedVideo {
    private final static String TAG = "Mediation.Chartboost.RewardedVideo";
    private final static AdNetwork adNetwork = AdNetwork.CHARTBOOST;    //constant
    private final static String location = CBLocation.LOCATION_DEFAULT;

    /**
     * Separate from the interstitial module's state, so each ad type backs off on its own.
     */
    private final HlpSilent hlpSilent = new HlpSilent(); //help support internal-silent-state

    private static ChartboostModuleRewardedVideo sInstance = null;
    private ChartboostModuleRewardedVideo () {}
    public synchronized static ChartboostModuleRewardedVideo getInstance() {
        if (sInstance == null) {
            sInstance = new ChartboostModuleRewardedVideo ();
        }
        return sInstance;
    }

    //-----------------------------------------------------------------------------------------------------------------
    // global call methods
    //-----------------------------------------------------------------------------------------------------------------

    /**
     * Outcome of the current play. playAd resets it, onUserReward sets it, and onAdClosed reads it.
     */
    private RewardedVideoFinishState lastFinishState = RewardedVideoFinishState.SKIPPED;
    /**
     * Reward amount for the current play; it stays 0 unless onUserReward runs.
     */
    private int lastRewardAmount = 0;

    @Override
    public void precacheAd() {
        if (!ChartboostProvider.getInstance().isInitialized())
            return;   //this ad-network not initialized yet
        try {
            // A cached video is not requested again; this check comes before the silent check.
            if (isReadyAd())
                return; //already loaded
            if (hlpSilent.isSilent()) {
                Logger.debug(TAG, "precacheAd", "Ignore, because has silent-state");
                return;
            }

            // Asynchronous; the result arrives through onAdLoaded or onAdFailedToLoad.
            Chartboost.cacheRewardedVideo(location);

            //fire event
            MediationEventsGate.getInstance().onRewardedVideoAdStartCache(adNetwork);
        } catch (Exception e) {
            Logger.exception(TAG, "precacheAd", e);
        }
    }

    @Override
    public boolean isReadyAd() {
        if (!ChartboostProvider.getInstance().isInitialized())
            return false;   //this ad-network not initialized yet
        try {
            return Chartboost.hasRewardedVideo(location);
        } catch (Exception e) {
            Logger.exception(TAG, "isReadyAd", e);
            return false;
        }
    }

    @Override
    public boolean playAd() {
        if (!isReadyAd())
            return false;
        try {
            // a close without didCompleteRewardedVideo reports SKIPPED
            lastFinishState = RewardedVideoFinishState.SKIPPED;
            // Reset before showing, so a reward from an earlier play cannot leak into this one: a
            // reward of 10 last time still reports 0 now.
            lastRewardAmount = 0;
            // If this throws, the state stays reset and false is returned.
            Chartboost.showRewardedVideo(location);
            return true;
        } catch (Exception e) {
            Logger.exception(TAG, "playAd", e);
            return false;
        }
    }

    @Override
    public void destroyAd() {
        // nothing held here: a played video leaves Chartboost's cache
    }

    //-----------------------------------------------------------------------------------------------------------------
    // ChartboostDelegate methods
    //-----------------------------------------------------------------------------------------------------------------

    void onAdLoaded(String location) {
        MediationEventsGate.getInstance().onRewardedVideoAdLoaded(adNetwork);
    }

    void onAdFailedToLoad(String location, CBError.CBImpressionError error) {
        // Silenced before reporting, so a precache started from the failure event is ignored for
        // 30 s.
        hlpSilent.fixAsSilent(adNetwork, AdModule.REWARDED_VIDEO, error.ordinal());
        MediationEventsGate.getInstance().onRewardedVideoAdFailedToLoad(adNetwork, error.ordinal(), error.name());
    }

    void onAdOpened(String location) {
        MediationEventsGate.getInstance().onRewardedVideoAdOpened(adNetwork);
    }

    void onAdClicked(String location) {
        MediationEventsGate.getInstance().onRewardedVideoAdClicked(adNetwork);
    }

    void onUserReward(String location, int reward) {
        // A reward of 10 followed by a close reports COMPLETED and 10; a close without a reward
        // reports SKIPPED and 0.
        lastFinishState = RewardedVideoFinishState.COMPLETED;
        lastRewardAmount = reward;
    }

    void onAdClosed(String location) {
        // Chartboost names no reward currency
        MediationEventsGate.getInstance().onRewardedVideoAdClosed(adNetwork, lastFinishState, lastRewardAmount, "");
    }

}
