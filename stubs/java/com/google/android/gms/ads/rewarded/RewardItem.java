package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for Google Mobile Ads: what a rewarded ad gives.
 */
public interface RewardItem {
    int getAmount();
    String getType();
}
