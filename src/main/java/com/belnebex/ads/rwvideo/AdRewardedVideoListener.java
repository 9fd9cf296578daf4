/*
 * Callback for the close of a rewarded video, carrying the network it played on, how it ended, and
 * the reward reported for it.
 */
package com.belnebex.ads.rwvideo;

import com.belnebex.enums.AdNetwork;
import com.belnebex.enums.RewardedVideoFinishState;

public interface AdRewardedVideoListener {
    void onRewardedVideoAdClosed(AdNetwork adWasDisplayedFrom, RewardedVideoFinishState finishState,
                                 int rewardValue, String rewardCurrency);
}
