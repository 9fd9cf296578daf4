/*
 * Banner ad type of one network; loadAd also serves as the stop test in AdBanner's search.
 */
package com.belnebex.mediation;

public interface MediationModuleBanner {
    /**
     * True when a banner view was placed and its load started.
     */
    boolean loadAd();
    void destroyAd();
}
