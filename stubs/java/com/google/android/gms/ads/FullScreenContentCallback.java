package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: a full-screen ad's show.
 */
public abstract class FullScreenContentCallback {
    /**
     * Has no onAdImpression or onAdClicked, unlike the SDK's callback.
     */
    public void onAdShowedFullScreenContent() {}
    public void onAdFailedToShowFullScreenContent(AdError adError) {}
    public void onAdDismissedFullScreenContent() {}
}
