/*
 * Loads and shows a Google Mobile Ads interstitial for the mediation layer, keeping at most one
 * loaded ad in mInterstitialAd. precacheAd starts an asynchronous load whose callback either
 * stores the ad or clears it and records the error in HlpSilent. isReadyAd reports whether an ad
 * is stored, and showAd attaches full-screen callbacks and shows the ad on the current activity.
 * Dismissing the ad, or failing to show it, drops it through destroyAd, so another precacheAd is
 * needed before the next show. Events go to MediationEventsGate. precacheAd, isReadyAd and showAd
 * return early while AdmobProvider reports the SDK as not initialized.
 */
package com.belnebex.mediation.admob;

import androidx.annotation.NonNull;

import com.belnebex.core.Cfg;
import com.belnebex.core.Controller;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdModule;
import com.belnebex.enums.AdNetwork;
import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.mediation.MediationModuleInterstitial;
import com.belnebex.utils.HlpSilent;
import com.belnebex.utils.UtilsString;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobModuleInterstitial extends AdListener implements MediationModuleInterstitial {
    private final static String TAG = "Mediation.Admob.Interstitial";
    private final static AdNetwork adNetwork = AdNetwork.ADMOB;    //constant

    private final HlpSilent hlpSilent = new HlpSilent(); //help support internal-silent-state

    private static AdmobModuleInterstitial sInstance = null;
    private AdmobModuleInterstitial () {}
    public synchronized static AdmobModuleInterstitial getInstance() {
        if (sInstance == null) {
            sInstance = new AdmobModuleInterstitial ();
        }
        return sInstance;
    }

    //-----------------------------------------------------------------------------------------------------------------
    // global call methods
    //-----------------------------------------------------------------------------------------------------------------

    private InterstitialAd mInterstitialAd = null;

    @Override
    public void precacheAd() {
        if (!AdmobProvider.getInstance().isInitialized())
            return;   //this ad-network not initialized yet
        try {
            // Both checks look at the same field, so a stored ad is kept rather than replaced.
            // While a load is in flight the field is still null, so another call starts another
            // load.
            if (mInterstitialAd != null)
                return; //already loaded
            if (isReadyAd())
                return; //already loaded
            if (Controller.getAppContext() == null)
                return;   //need for load ad
            if (UtilsString.isNullOrEmpty(Cfg.Admob_interstitialUnitId))
                return;  //empty cfg

            // The silent state comes from fixAsSilent in the failure callback below; while it
            // holds, no request is sent.
            if (hlpSilent.isSilent()) {
                Logger.debug(TAG, "precacheAd", "Ignore, because has silent-state");
                return;
            }

            // The load runs asynchronously. The start event below fires right after the request is
            // issued, before either callback runs.
            InterstitialAd.load(Controller.getAppContext(), Cfg.Admob_interstitialUnitId,
                    AdmobProvider.getInstance().getAdRequest(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // Storing the ad here is what makes isReadyAd true and lets showAd
                            // proceed.
                            mInterstitialAd = interstitialAd;
                            //fire event
                            MediationEventsGate.getInstance().onInterstitialAdLoaded(adNetwork);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // A failed load clears the field, records the code for the silent
                            // state and forwards both the code and the SDK message.
                            mInterstitialAd = null;
                            //process fails
                            hlpSilent.fixAsSilent(adNetwork, AdModule.INTERSTITIAL, loadAdError.getCode());
                            MediationEventsGate.getInstance().onInterstitialAdFailedToLoad(adNetwork, loadAdError.getCode(), loadAdError.getMessage());
                        }
                    });

            //fire event
            MediationEventsGate.getInstance().onInterstitialAdStartCache(adNetwork);

        } catch (Exception e) {
            Logger.exception(TAG, "precacheAd", e);
            mInterstitialAd = null;
        }
    }

    @Override
    public boolean isReadyAd() {
        if (!AdmobProvider.getInstance().isInitialized())
            return false;   //this ad-network not initialized yet
        try {
            return mInterstitialAd != null;
        } catch (Exception e) {
            Logger.exception(TAG, "isReadyAd", e);
            return false;
        }
    }

    @Override
    public boolean showAd() {
        if (!AdmobProvider.getInstance().isInitialized())
            return false;   //this ad-network not initialized yet
        try {
            // isReadyAd repeats the initialization check, so false here means no ad is stored.
            if (!isReadyAd())
                return false;

            // The callback is attached before show, so the opened, closed and failed-to-show
            // events all reach the gate.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdShowedFullScreenContent() {
                    //fire event
                    MediationEventsGate.getInstance().onInterstitialAdOpened(adNetwork);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failed show is reported as a close, the same end the mediation layer sees
                    // for a dismissal, and the ad is dropped in both cases.
                    MediationEventsGate.getInstance().onInterstitialAdClosed(adNetwork);
                    destroyAd();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    MediationEventsGate.getInstance().onInterstitialAdClosed(adNetwork);
                    destroyAd();
                }
            });

            // Shown on the activity Controller currently holds. True only means show was called,
            // since the open or failure arrives later through the callback.
            mInterstitialAd.show(Controller.getAppActivity());

            //ad is dropped by FullScreenContentCallback
            return true;
        } catch (Exception e) {
            Logger.exception(TAG, "showAd", e);
            return false;
        }
    }

    @Override
    public void destroyAd() {
        try {
            // Only drops the reference. This method has no initialization check, so the callbacks
            // above can always clear the ad.
            mInterstitialAd = null;
        } catch (Exception e) {
            //any exception means ad must drop
            Logger.exception(TAG, "destroyAd", e);
        }
    }

}
