/*
 * Shows one Google Mobile Ads banner for the mediation layer. loadAd builds an AdView sized from
 * the requested banner height, places it through AdBannerHolder, registers this object as its
 * listener and starts a load; destroyAd takes the view out of the holder and destroys it. The
 * listener callbacks forward loaded, failed and clicked results to MediationEventsGate. A failure
 * also feeds HlpSilent, so later loadAd calls can be refused while the silent state holds. Each of
 * loadAd and destroyAd first requires AdmobProvider to report the SDK as initialized, and the
 * shared mBannerView field ties the load, listener and destroy paths together.
 */
package com.belnebex.mediation.admob;

import android.view.View;

import com.belnebex.ads.banner.AdBannerHolder;
import com.belnebex.ads.banner.AdBannerIn;
import com.belnebex.core.Cfg;
import com.belnebex.core.Controller;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdModule;
import com.belnebex.enums.AdNetwork;
import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.mediation.MediationModuleBanner;
import com.belnebex.utils.HlpSilent;
import com.belnebex.utils.UtilsString;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdmobModuleBanner extends AdListener implements MediationModuleBanner {
    private final static String TAG = "Mediation.Admob.Banner";
    private final static AdNetwork adNetwork = AdNetwork.ADMOB;    //constant

    private final HlpSilent hlpSilent = new HlpSilent(); //help support internal-silent-state

    private static AdmobModuleBanner sInstance = null;
    private AdmobModuleBanner () {}
    /**
     * Lazily creates the one shared instance. It is synchronized so concurrent first calls cannot
     * build two modules, each with its own silent state and banner field.
     */
    public synchronized static AdmobModuleBanner getInstance () {
        if (sInstance == null) {
            sInstance = new AdmobModuleBanner ();
        }
        return sInstance;
    }

    //-----------------------------------------------------------------------------------------------------------------
    // global call methods
    //-----------------------------------------------------------------------------------------------------------------

    private AdView mBannerView = null;

    @Override
    public boolean loadAd () {
        if (!AdmobProvider.getInstance().isInitialized())
            return false;   //this ad-network not initialized yet
        try {
            if (UtilsString.isNullOrEmpty(Cfg.Admob_bannerUnitId))
                return false;  //empty cfg
            if (Controller.getAppContext() == null)
                return false;   //need for load ad
            // Silent state is set by onAdFailedToLoad through fixAsSilent with the error code;
            // while it holds, no view is created and false is returned.
            if (hlpSilent.isSilent()) {
                Logger.debug(TAG, "loadAd", "Ignore, because has silent-state");
                return false;
            }

            //map requested banner size to an Admob size
            AdSize adSize;
            // Only BANNER_HEIGHT_90 maps to LEADERBOARD; every other requested size falls back to
            // the standard BANNER size.
            switch (AdBannerIn.getInstance().getBannerSize()) {

                case BANNER_HEIGHT_90:
                    adSize = AdSize.LEADERBOARD;
                    break;

                default:
                    adSize = AdSize.BANNER;
                    break;
            }

            // The view is built on the application context, and its unit id and size are set
            // before it is placed or loaded.
            mBannerView = new AdView(Controller.getAppContext());
            mBannerView.setAdUnitId(Cfg.Admob_bannerUnitId);
            mBannerView.setAdSize(adSize);

            //add view to container
            if (!AdBannerHolder.getInstance().addBannerView(mBannerView)) {
                //no space for new mBannerView
                mBannerView = null;
                // If the holder refuses the view, the reference is cleared and neither the load
                // nor the start event happens.
                return false;
            }

            //set listener
            mBannerView.setAdListener(this);

            //load ad
            mBannerView.loadAd(AdmobProvider.getInstance().getAdRequest());

            //fire event
            MediationEventsGate.getInstance().onBannerAdStartLoading(adNetwork);

            //ok
            return true;

        } catch (Exception e) {
            // Any failure while building, placing or loading the view leaves no banner reference,
            // and false tells the mediation layer this network did not start loading.
            Logger.exception(TAG, "loadAd", e);
            mBannerView = null;
            return false;
        }
    }

    @Override
    public void destroyAd() {
        if (!AdmobProvider.getInstance().isInitialized())
            return;
        try {
            //drop all holders
            AdBannerHolder.getInstance().dropBannerView(mBannerView);
            //destroy current banner
            if (mBannerView != null) {
                mBannerView.setAdListener(null);
                mBannerView.destroy();
                mBannerView = null;
            }
        } catch (Exception e) {
            //any exception means banner must drop
            Logger.exception(TAG, "destroyAd", e);
            mBannerView = null;
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    // AdListener methods
    //-----------------------------------------------------------------------------------------------------------------

    @Override
    public void onAdLoaded() {
        try {
            if (mBannerView != null) {
                // Switching to GONE and back to VISIBLE forces a visibility change on the freshly
                // filled view inside its container.
                mBannerView.setVisibility(View.GONE);
                mBannerView.setVisibility(View.VISIBLE);
            }
            // Errors in this callback are caught and ignored, so the loaded event is skipped only
            // if something above throws.
            MediationEventsGate.getInstance().onBannerAdLoaded(adNetwork);
        } catch (Exception ex) {}
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // HlpSilent decides from the error code whether later loadAd calls are refused. The
        // failure is then forwarded with an empty message.
        hlpSilent.fixAsSilent(adNetwork, AdModule.BANNER, adError.getCode());
        MediationEventsGate.getInstance().onBannerAdFailedToLoad(adNetwork, adError.getCode(), "");
    }

    @Override
    public void onAdOpened() {
        // A tap fires onAdOpened and onAdClicked; the click is reported once, by onAdClicked.
    }

    @Override
    public void onAdClicked() {
        // Clicks are reported only here, because onAdOpened stays empty.
        MediationEventsGate.getInstance().onBannerAdClicked(adNetwork);
    }

    @Override
    public void onAdClosed() {
    }

}
