/*
 * Holds each network's keys as public static mutable fields, which an app can overwrite before the
 * providers start.
 */
package com.belnebex.core;

/**
 * Each network's keys, read by its provider and modules. An empty app id leaves that network out.
 */
public class Cfg {

    /// ADMOB (Google's sample ids for test ads) ///
    public static String Admob_appId = "ca-app-pub-3940256099942544~3347511713";
    public static String Admob_testDeviceId = "";
    /**
     * Each AdMob ad type has its own unit id.
     */
    public static String Admob_bannerUnitId = "ca-app-pub-3940256099942544/6300978111";
    public static String Admob_interstitialUnitId = "ca-app-pub-3940256099942544/1033173712";
    public static String Admob_rewardedVideoUnitId = "ca-app-pub-3940256099942544/5224354917";

    /// CHARTBOOST ///
    public static String Chartboost_appId = "YOUR_CHARTBOOST_APP_ID";
    public static String Chartboost_appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";

}
