package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: a banner's events.
 */
public abstract class AdListener {
    /**
     * Has no onAdImpression, unlike the SDK's AdListener.
     */
    public void onAdLoaded() {}
    public void onAdFailedToLoad(LoadAdError adError) {}
    public void onAdOpened() {}
    public void onAdClicked() {}
    public void onAdClosed() {}
}
