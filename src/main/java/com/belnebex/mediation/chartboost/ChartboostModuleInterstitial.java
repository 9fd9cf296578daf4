/*
 * Interstitial module for Chartboost, driven from two sides. AdInterstitial calls precacheAd,
 * isReadyAd and showAd, and the package-private on* methods report Chartboost's callbacks to
 * MediationEventsGate. Every SDK call first checks that ChartboostProvider is initialized and logs
 * exceptions instead of throwing, so callers only ever see false or nothing. A failed load puts
 * the module in a silent state that blocks precacheAd for HlpSilent.SILENT_MS.
 */
package com.belnebex.mediation.chartboost;

import com.belnebex.core.Logger;
import com.belnebex.enums.AdModule;
import com.belnebex.enums.AdNetwork;
import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.mediation.MediationModuleInterstitial;
import com.belnebex.utils.HlpSilent;
import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Model.CBError;

/**
 * Singleton interstitial module. Chartboost keeps the cached ad itself, at the default location;
 * ChartboostProvider hands its delegate callbacks here.
 */
public class ChartboostModuleInterstitial implements MediationModuleInterstitial {
    private final static String TAG = "Mediation.Chartboost.Interstitial";
    private final static AdNetwork adNetwork = AdNetwork.CHARTBOOST;    //constant
    /**
     * All cache, check and show calls use this one location.
     */
    private final static String location = CBLocation.LOCATION_DEFAULT;

    /**
     * This silent state belongs to this instance; failures of the rewarded module do not silence
     * it.
     */
    private final HlpSilent hlpSilent = new HlpSilent(); //help support internal-silent-state

    private static ChartboostModuleInterstitial sInstance = null;
    private ChartboostModuleInterstitial () {}
    public synchronized static ChartboostModuleInterstitial getInstance() {
        if (sInstance == null) {
            sInstance = new ChartboostModuleInterstitial ();
        }
        return sInstance;
    }

    //-----------------------------------------------------------------------------------------------------------------
    // global call methods
    //-----------------------------------------------------------------------------------------------------------------

    @Override
    public void precacheAd() {
        // Before initialization the request is dropped without a log line;
        // MediationEventsGate.onSdkInitialized asks again once the SDK start is reported.
        if (!ChartboostProvider.getInstance().isInitialized())
            return;   //this ad-network not initialized yet
        try {
            // Checked before the silent state, so a cached ad is not requested again.
            if (isReadyAd())
                return; //already loaded
            if (hlpSilent.isSilent()) {
                Logger.debug(TAG, "precacheAd", "Ignore, because has silent-state");
                return;
            }

            // Loading is asynchronous; the outcome comes back through onAdLoaded or
            // onAdFailedToLoad.
            Chartboost.cacheInterstitial(location);

            //fire event
            MediationEventsGate.getInstance().onInterstitialAdStartCache(adNetwork);
        } catch (Exception e) {
            Logger.exception(TAG, "precacheAd", e);
        }
    }

    @Override
    public boolean isReadyAd() {
        if (!ChartboostProvider.getInstance().isInitialized())
            return false;   //this ad-network not initialized yet
        try {
            return Chartboost.hasInterstitial(location);
        } catch (Exception e) {
            Logger.exception(TAG, "isReadyAd", e);
            return false;
        }
    }

    @Override
    public boolean showAd() {
        // isReadyAd already covers the initialized check, so showAd returns false before
        // initialization.
        if (!isReadyAd())
            return false;
        try {
            Chartboost.showInterstitial(location);
            return true;
        } catch (Exception e) {
            Logger.exception(TAG, "showAd", e);
            return false;
        }
    }

    @Override
    public void destroyAd() {
        // nothing held here: a shown ad leaves Chartboost's cache
    }

    //-----------------------------------------------------------------------------------------------------------------
    // ChartboostDelegate methods
    //-----------------------------------------------------------------------------------------------------------------

    void onAdLoaded(String location) {
        MediationEventsGate.getInstance().onInterstitialAdLoaded(adNetwork);
    }

    void onAdFailedToLoad(String location, CBError.CBImpressionError error) {
        // The silent state is set before the failure is reported, so a precache started while
        // handling the event is ignored for 30 s.
        hlpSilent.fixAsSilent(adNetwork, AdModule.INTERSTITIAL, error.ordinal());
        // The error's ordinal is passed as the code and its name as the message.
        MediationEventsGate.getInstance().onInterstitialAdFailedToLoad(adNetwork, error.ordinal(), error.name());
    }

    void onAdOpened(String location) {
        MediationEventsGate.getInstance().onInterstitialAdOpened(adNetwork);
    }

    void onAdClicked(String location) {
        MediationEventsGate.getInstance().onInterstitialAdClicked(adNetwork);
    }

    void onAdClosed(String location) {
        // The gate schedules the refill for this network on the main looper.
        MediationEventsGate.getInstance().onInterstitialAdClosed(adNetwork);
    }

}
