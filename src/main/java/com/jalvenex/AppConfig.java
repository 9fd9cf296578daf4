package com.jalvenex;

/**
 * Read by AdsGateway.startSession when it starts the BelneBex session.
 */
public class AppConfig {

    /// SERENITY ///
    public static String BelneBex_appId = "YOUR_BELNEBEX_APP_ID";
    public static String BelneBex_appSecret = "YOUR_BELNEBEX_APP_SECRET";

}
