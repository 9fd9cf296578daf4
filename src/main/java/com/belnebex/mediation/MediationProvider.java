/*
 * A provider is asked for modules only once isInitialized is true, and getProviders fixes its
 * priority against the other providers.
 */
package com.belnebex.mediation;

import com.belnebex.enums.AdNetwork;

/**
 * One ad network: its SDK's start and its modules (null where the network has none).
 */
public interface MediationProvider {
    AdNetwork getAdNetwork();
    boolean isInitialized();
    void initializeSdk();
    MediationModuleBanner getInstanceModuleBanner();
    MediationModuleInterstitial getInstanceModuleInterstitial();
    MediationModuleRewardedVideo getInstanceModuleRewardedVideo();
}
