/*
 * Connects the Chartboost SDK to the mediation layer through one lazily created instance. It
 * reports its network and hands out the interstitial and rewarded-video module singletons, with no
 * banner module. It starts the SDK once, when an app activity exists and both the app id and
 * signature are set, then registers itself as the SDK delegate. After that, each ad callback from
 * the SDK is forwarded with its location to the matching module. A successful start also notifies
 * MediationEventsGate, and the activity hooks it then calls are empty.
 */
package com.belnebex.mediation.chartboost;

import com.belnebex.core.Cfg;
import com.belnebex.core.Controller;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdNetwork;
import com.belnebex.interfaces.IActivityEvents;
import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.mediation.MediationModuleBanner;
import com.belnebex.mediation.MediationModuleInterstitial;
import com.belnebex.mediation.MediationModuleRewardedVideo;
import com.belnebex.mediation.MediationProvider;
import com.belnebex.utils.UtilsString;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

public class ChartboostProvider extends ChartboostDelegate implements IActivityEvents, MediationProvider {

  private static final String TAG = "Mediation.ChartboostProvider";
  private static final AdNetwork adNetwork = AdNetwork.CHARTBOOST;



  /* Singleton */
  private static ChartboostProvider sInstance = null;
  /**
   * Synchronized, so two threads racing on the first call still get the same single instance.
   */
  public static synchronized ChartboostProvider getInstance() {
    if (sInstance == null) sInstance = new ChartboostProvider();
    return sInstance;
  }
  private ChartboostProvider() {
  }



  /// MEDIATION PROVIDER ///

  @Override
  public AdNetwork getAdNetwork() {
    return adNetwork;
  }

  @Override
  public MediationModuleBanner getInstanceModuleBanner() {
    // This network has no banner module, so callers must handle null here.
    return null;
  }

  @Override
  public MediationModuleInterstitial getInstanceModuleInterstitial() {
    return ChartboostModuleInterstitial.getInstance();
  }

  @Override
  public MediationModuleRewardedVideo getInstanceModuleRewardedVideo() {
    return ChartboostModuleRewardedVideo.getInstance();
  }



  /// LIFECYCLE ///
  private boolean isInitialized = false;

  @Override
  public boolean isInitialized() {
    return this.isInitialized;
  }

  @Override
  public void initializeSdk() {
    // Each early return below leaves isInitialized false, so a later call can retry once the
    // activity or config values are present.
    try {

      // already init ?
      if (this.isInitialized()) {
        return;
      }

      // activity ?
      if (Controller.getAppActivity() == null) {
        return;
      }

      // cfg ?
      if (UtilsString.isNullOrEmpty(Cfg.Chartboost_appId)
              || UtilsString.isNullOrEmpty(Cfg.Chartboost_appSignature)) {
        return;
      }

      // init now
      Chartboost.startWithAppId(
              Controller.getAppContext(),
              Cfg.Chartboost_appId,
              Cfg.Chartboost_appSignature);

      if (Logger.isDebugLogEnabled_MediatorChartboost) {
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
      }

      // The flag is set only after start and delegate registration succeed, so onSdkInitialized
      // fires at most once per successful start.
      Chartboost.setDelegate(this);
      this.isInitialized = true;
      MediationEventsGate.getInstance().onSdkInitialized(adNetwork);
      this.onActivityCreate();
      this.onActivityResume();

    } catch(Exception e) {
      Logger.exception(TAG, "initializeSdk", e);
      // Also undoes the flag if anything after it throws, such as the gate notification, so
      // initialization can be attempted again.
      this.isInitialized = false;
    }
  }



  /// ACTIVITY EVENTS ///

  @Override
  public void onActivityCreate() {
  }

  @Override
  public void onActivityResume() {
  }

  @Override
  public void onActivityPause() {
  }

  @Override
  public void onActivityDestroy() {
  }




  /// DELEGATE ///

  @Override
  public void didCacheInterstitial(String location) {
    // Delegate callbacks pass the SDK's location string through unchanged to the module singleton.
    ChartboostModuleInterstitial.getInstance().onAdLoaded(location);
  }
  @Override
  public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
    ChartboostModuleInterstitial.getInstance().onAdFailedToLoad(location, error);
  }
  /**
   * Will-display and dismiss events are ignored; opening is reported on did-display and closing on
   * didClose.
   */
  @Override
  public void willDisplayInterstitial(String location) {}
  @Override
  public void didDisplayInterstitial(String location) {
    ChartboostModuleInterstitial.getInstance().onAdOpened(location);
  }
  @Override
  public void didClickInterstitial(String location) {
    ChartboostModuleInterstitial.getInstance().onAdClicked(location);
  }
  @Override
  public void didCloseInterstitial(String location) {
    ChartboostModuleInterstitial.getInstance().onAdClosed(location);
  }
  @Override
  public void didDismissInterstitial(String location) {}





  @Override
  public void didCacheRewardedVideo(String location) {
    ChartboostModuleRewardedVideo.getInstance().onAdLoaded(location);
  }
  @Override
  public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
    ChartboostModuleRewardedVideo.getInstance().onAdFailedToLoad(location, error);
  }
  @Override
  public void didDisplayRewardedVideo(String location) {
    ChartboostModuleRewardedVideo.getInstance().onAdOpened(location);
  }
  @Override
  public void didCompleteRewardedVideo(String location, int reward) {
    // The reward amount given by the SDK is passed on as is.
    ChartboostModuleRewardedVideo.getInstance().onUserReward(location, reward);
  }
  @Override
  public void didClickRewardedVideo(String location) {
    ChartboostModuleRewardedVideo.getInstance().onAdClicked(location);
  }
  @Override
  public void didCloseRewardedVideo(String location) {
    ChartboostModuleRewardedVideo.getInstance().onAdClosed(location);
  }
  @Override
  public void didDismissRewardedVideo(String location) {}

}
