package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Stand-in for the Chartboost SDK: the events that the network sends to the game.
 */
public abstract class ChartboostDelegate {
    public void didCacheInterstitial(String location) {}
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {}
    public void willDisplayInterstitial(String location) {}
    public void didDisplayInterstitial(String location) {}
    public void didClickInterstitial(String location) {}
    public void didCloseInterstitial(String location) {}
    public void didDismissInterstitial(String location) {}

    public void didCacheRewardedVideo(String location) {}
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {}
    public void didDisplayRewardedVideo(String location) {}
    public void didCompleteRewardedVideo(String location, int reward) {}
    public void didClickRewardedVideo(String location) {}
    public void didCloseRewardedVideo(String location) {}
    public void didDismissRewardedVideo(String location) {}
}
