/*
 * Loads and plays a Google Mobile Ads rewarded ad for the mediation layer, holding at most one
 * loaded ad in mRewardedAd. precacheAd issues an asynchronous load whose callback either stores
 * the ad or records the failure in HlpSilent. playAd resets the last-result fields, attaches
 * full-screen callbacks and shows the ad with a reward listener. The reward listener and the
 * dismissal callback share lastFinishState, lastRewardAmount and lastRewardCurrency: the listener
 * fills them, and the dismissal reports them to MediationEventsGate and drops the ad.
 * AdmobProvider forwards activity destruction here through onActivityDestroy, which also drops any
 * stored ad.
 */
package com.belnebex.mediation.admob;

import androidx.annotation.NonNull;

import com.belnebex.core.Cfg;
import com.belnebex.core.Controller;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdModule;
import com.belnebex.enums.AdNetwork;
import com.belnebex.enums.RewardedVideoFinishState;
import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.mediation.MediationModuleRewardedVideo;
import com.belnebex.utils.HlpSilent;
import com.belnebex.utils.UtilsString;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdmobModuleRewardedVideo implements MediationModuleRewardedVideo {
    private final static String TAG = "Mediation.Admob.RewardedVideo";
    private final static AdNetwork adNetwork = AdNetwork.ADMOB;    //constant

    private final HlpSilent hlpSilent = new HlpSilent(); //help support internal-silent-state

    private static AdmobModuleRewardedVideo sInstance = null;
    private AdmobModuleRewardedVideo () {}
    public synchronized static AdmobModuleRewardedVideo getInstance() {
        if (sInstance == null) {
            sInstance = new AdmobModuleRewardedVideo ();
        }
        return sInstance;
    }

    //-----------------------------------------------------------------------------------------------------------------
    // global call methods
    //-----------------------------------------------------------------------------------------------------------------

    private RewardedAd mRewardedAd = null;
    /**
     * Result of the current play. playAd resets it to SKIPPED, only the reward listener raises it
     * to COMPLETED, and the dismissal callback reads it.
     */
    private RewardedVideoFinishState lastFinishState;
    /**
     * Reward amount and type copied from RewardItem; they stay 0 and empty unless a reward is
     * earned and read without error.
     */
    private int lastRewardAmount;
    private String lastRewardCurrency;

    @Override
    public void precacheAd() {
        if (!AdmobProvider.getInstance().isInitialized())
            return;   //this ad-network not initialized yet
        try {
            // Both checks test the same field, so a stored ad is never replaced. During an
            // in-flight load the field is still null, so a repeat call issues another load.
            if (mRewardedAd != null)
                return; //already loaded
            if (isReadyAd())
                return; //already loaded
            if (Controller.getAppContext() == null)
                return;   //need for load ad
            if (UtilsString.isNullOrEmpty(Cfg.Admob_rewardedVideoUnitId))
                return;  //empty cfg

            // Silent state comes from fixAsSilent in the failure callback; while it holds, no
            // request is sent.
            if (hlpSilent.isSilent()) {
                Logger.debug(TAG, "precacheAd", "Ignore, because has silent-state");
                return;
            }

            // Asynchronous load. The start-cache event below fires as soon as the request is
            // issued, before either callback.
            RewardedAd.load(Controller.getAppContext(), Cfg.Admob_rewardedVideoUnitId,
                    AdmobProvider.getInstance().getAdRequest(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            mRewardedAd = rewardedAd;
                            //fire event
                            MediationEventsGate.getInstance().onRewardedVideoAdLoaded(adNetwork);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // On failure the field is cleared, the code is recorded for the silent
                            // state, and the code and SDK message are forwarded.
                            mRewardedAd = null;
                            //process fails
                            hlpSilent.fixAsSilent(adNetwork, AdModule.REWARDED_VIDEO, loadAdError.getCode());
                            MediationEventsGate.getInstance().onRewardedVideoAdFailedToLoad(adNetwork, loadAdError.getCode(), loadAdError.getMessage());
                        }
                    });

            //fire event
            MediationEventsGate.getInstance().onRewardedVideoAdStartCache(adNetwork);

        } catch (Exception e) {
            Logger.exception(TAG, "precacheAd", e);
            mRewardedAd = null;
        }
    }

    @Override
    public boolean isReadyAd() {
        if (!AdmobProvider.getInstance().isInitialized())
            return false;   //this ad-network not initialized yet
        try {
            return (mRewardedAd != null);
        } catch (Exception e) {
            Logger.exception(TAG, "isReadyAd", e);
            return false;
        }
    }

    @Override
    public boolean playAd() {
        if (!AdmobProvider.getInstance().isInitialized())
            return false;   //this ad-network not initialized yet
        try {
            // isReadyAd repeats the initialization check, so false here means no ad is stored.
            if (!isReadyAd())
                return false;

            // Resetting before each play keeps a previous play's result from leaking. Example: a
            // user who closes early without earning a reward produces SKIPPED, 0 and an empty
            // currency at dismissal.
            lastFinishState = RewardedVideoFinishState.SKIPPED; //assume skipped
            lastRewardAmount = 0;
            lastRewardCurrency = "";

            // The callback is attached before show, so open, close and show failure all reach the
            // gate.
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdShowedFullScreenContent() {
                    //fire event
                    MediationEventsGate.getInstance().onRewardedVideoAdOpened(adNetwork);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    //fire event
                    MediationEventsGate.getInstance().onRewardedVideoAdClosed(adNetwork,
                            RewardedVideoFinishState.ERROR, adError.getCode(), adError.getMessage());
                    destroyAd();
                }

                // Reports whatever the reward listener stored. Example: after a reward of amount
                // 10 and type "coins", the close event carries COMPLETED, 10 and "coins".
                @Override
                public void onAdDismissedFullScreenContent() {
                    //fire event
                    MediationEventsGate.getInstance().onRewardedVideoAdClosed(adNetwork,
                            lastFinishState, lastRewardAmount, lastRewardCurrency);
                    //and drop
                    destroyAd();
                    mRewardedAd = null;
                }
            });

            // True only means show was called; the open, reward, dismissal or failure arrive later
            // through the listener and callback.
            mRewardedAd.show(Controller.getAppActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // COMPLETED is set before the item is read, so a failure while reading it
                    // still reports completion, but with 0 and an empty currency.
                    lastFinishState = RewardedVideoFinishState.COMPLETED;
                    try {
                        lastRewardAmount = rewardItem.getAmount();
                        lastRewardCurrency = rewardItem.getType();
                    } catch (Exception e) {
                        lastRewardAmount = 0;
                        lastRewardCurrency = "";
                        Logger.exception(TAG, "onRewarded", e);
                    }
                }
            });
            return true;

        } catch (Exception e) {
            Logger.exception(TAG, "playAd", e);
            return false;
        }
    }

    @Override
    public void destroyAd() {
        try {
            // Only clears the stored reference, with no SDK release call. There is no
            // initialization check, so callbacks and activity destruction can always drop the ad.
            if (mRewardedAd == null)
                return;
            mRewardedAd = null;
        } catch (Exception e) {
            //any exception means ad must drop
            Logger.exception(TAG, "destroyAd", e);
        }
    }

    /**
     * Package-private hook called from AdmobProvider.onActivityDestroy. Afterwards isReadyAd is
     * false until a new precacheAd load completes.
     */
    void onActivityDestroy () {
        destroyAd();
    }
}
