/*
 * Entry point for the Google Mobile Ads network in the mediation layer. It hands out the banner,
 * interstitial and rewarded modules, initializes the SDK once and builds the AdRequest the modules
 * load with. The isInitialized flag set by initializeSdk gates the modules' load, show and ready
 * calls, so no ad is requested before initializeSdk succeeds. Activity events arrive through
 * IActivityEvents, and only destruction does any work: it drops the rewarded ad.
 */
package com.belnebex.mediation.admob;

import com.belnebex.core.Cfg;
import com.belnebex.core.Controller;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdNetwork;
import com.belnebex.interfaces.IActivityEvents;
import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.mediation.MediationModuleBanner;
import com.belnebex.mediation.MediationModuleInterstitial;
import com.belnebex.mediation.MediationModuleRewardedVideo;
import com.belnebex.mediation.MediationProvider;
import com.belnebex.utils.UtilsString;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;

public class AdmobProvider implements IActivityEvents, MediationProvider {
    private final static String TAG = "Mediation.AdmobProvider";
    private final static AdNetwork adNetwork = AdNetwork.ADMOB;    //constant

    private static AdmobProvider sInstance = null;
    public synchronized static AdmobProvider getInstance () {
        if (sInstance == null) {
            sInstance = new AdmobProvider ();
        }
        return sInstance;
    }

    @Override
    public AdNetwork getAdNetwork () {
        return adNetwork;
    }

    @Override
    public MediationModuleBanner getInstanceModuleBanner() { return AdmobModuleBanner.getInstance(); }

    @Override
    public MediationModuleInterstitial getInstanceModuleInterstitial() {
        return AdmobModuleInterstitial.getInstance();
    }

    @Override
    public MediationModuleRewardedVideo getInstanceModuleRewardedVideo() {
        return AdmobModuleRewardedVideo.getInstance();
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Services
    //-----------------------------------------------------------------------------------------------------------------

    private AdmobProvider() {}

    /**
     * Becomes true only after MobileAds.initialize returns without throwing, and is reset to false
     * on any exception in initializeSdk.
     */
    private boolean isInitialized = false;
    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public void initializeSdk() {
        try {
            // Returns quietly when already initialized, when there is no application context, or
            // when Cfg holds no app id. The flag stays false, so a later call can try again.
            if (isInitialized())
                return;
            if (Controller.getAppContext() == null)
                return;
            if (UtilsString.isNullOrEmpty(Cfg.Admob_appId))
                return;

            // Called without a completion listener, so the flag is set as soon as this call
            // returns.
            MobileAds.initialize(Controller.getAppContext());
            isInitialized = true;

            //notify sdk is ready
            MediationEventsGate.getInstance().onSdkInitialized(adNetwork);

            //initialize activity's events
            onActivityCreate();
            onActivityResume();
        } catch (Exception e) {
            Logger.exception(TAG, "initializeSdk", e);
            isInitialized = false;
        }
    }

    /**
     * Each call builds a fresh default request. A configured test-device id is applied through the
     * global MobileAds request configuration, not the request itself, so it also affects any
     * request made afterwards.
     */
    public AdRequest getAdRequest() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        //add test device
        if (!UtilsString.isNullOrEmpty(Cfg.Admob_testDeviceId)) {
            // Arrays.asList wraps the single configured id as a one-element list.
            List<String> testDeviceIds = Arrays.asList(Cfg.Admob_testDeviceId);
            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
        }

        return adRequestBuilder.build();
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Activity's Events methods
    //-----------------------------------------------------------------------------------------------------------------

    @Override
    public void onActivityCreate () {}
    @Override
    public void onActivityPause () {}
    @Override
    public void onActivityResume () {}

    @Override
    public void onActivityDestroy () {
        // Only the rewarded module reacts; a loaded banner or interstitial is not touched here.
        AdmobModuleRewardedVideo.getInstance().onActivityDestroy();
    }
}
