/*
 * Routes rewarded-video calls through BelneBex to the first ready module in provider order. Before
 * a play, it registers the caller's listener with MediationEventsGate.
 */
package com.belnebex.ads.rwvideo;

import com.belnebex.BelneBex;
import com.belnebex.enums.AdNetwork;
import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.mediation.MediationModuleRewardedVideo;
import com.belnebex.mediation.MediationProvider;

/**
 * Rewarded videos over the initialized providers, in their order.
 */
public class AdRewardedVideo {

    /**
     * When no network holds a video, every one is asked to precache (a silent module ignores it).
     */
    public static boolean isReady() {
        if (readyModule() != null) {
            return true;
        }
        precacheAd(null);
        return false;
    }

    /**
     * The first ready network plays. The listener hears its close.
     */
    public static boolean playVideo(AdRewardedVideoListener listener) {
        MediationModuleRewardedVideo module = readyModule();
        if (module == null) {
            precacheAd(null);
            return false;
        }
        // Set before playAd so the close, which the gate hands to this listener, cannot arrive
        // first. If playAd returns false, the listener stays until the next play replaces it.
        MediationEventsGate.getInstance().setRewardedVideoListener(listener);
        return module.playAd();
    }

    /**
     * Precaches on the given network, or on every initialized one for null.
     */
    public static void precacheAd(AdNetwork adNetwork) {
        // Only initialized providers are reached, and a module in its silent state ignores the
        // call.
        BelneBex.eachModule(adNetwork, MediationProvider::getInstanceModuleRewardedVideo, MediationModuleRewardedVideo::precacheAd);
    }

    private static MediationModuleRewardedVideo readyModule() {
        return BelneBex.firstModule(MediationProvider::getInstanceModuleRewardedVideo, MediationModuleRewardedVideo::isReadyAd);
    }

}
