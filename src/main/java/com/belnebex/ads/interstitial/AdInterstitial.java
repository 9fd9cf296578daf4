/*
 * Routes interstitial calls to the providers' interstitial modules through BelneBex. Only
 * initialized networks take part, and the first one in priority order wins.
 */
package com.belnebex.ads.interstitial;

import com.belnebex.BelneBex;
import com.belnebex.enums.AdNetwork;
import com.belnebex.mediation.MediationModuleInterstitial;
import com.belnebex.mediation.MediationProvider;

/**
 * Interstitials over the initialized providers, in their order.
 */
public class AdInterstitial {

    /**
     * When no network holds an ad, every one is asked to precache (a silent module ignores it).
     */
    public static boolean isReady() {
        if (readyModule() != null) {
            return true;
        }
        precacheAd(null);
        return false;
    }

    /**
     * The first ready network shows its ad.
     */
    public static boolean showAd() {
        MediationModuleInterstitial module = readyModule();
        if (module == null) {
            precacheAd(null);
            return false;
        }
        // The result is the module's own; a failed show starts no precache here.
        return module.showAd();
    }

    /**
     * Precaches on the given network, or on every initialized one for null.
     */
    public static void precacheAd(AdNetwork adNetwork) {
        // eachModule filters by network. MediationEventsGate calls this with a single network
        // after that network's SDK starts or its ad closes.
        BelneBex.eachModule(adNetwork, MediationProvider::getInstanceModuleInterstitial, MediationModuleInterstitial::precacheAd);
    }

    private static MediationModuleInterstitial readyModule() {
        return BelneBex.firstModule(MediationProvider::getInstanceModuleInterstitial, MediationModuleInterstitial::isReadyAd);
    }

}
