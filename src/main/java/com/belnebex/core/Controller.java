/*
 * Keeps one static reference to the current activity. BelneBex sets it on create and resume and
 * drops it on destroy, and AdBannerHolder adds banners to it.
 */
package com.belnebex.core;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the running activity that the mediation shows its ads in.
 */
public class Controller {

    private static Activity appActivity = null;

    public static void setAppActivity(Activity activity) {
        appActivity = activity;
    }

    /**
     * Forgets the activity once it is destroyed, unless another one has taken its place.
     */
    public static void dropAppActivity(Activity activity) {
        if (appActivity == activity) {
            appActivity = null;
        }
    }

    public static Activity getAppActivity() {
        return appActivity;
    }

    public static Context getAppContext() {
        // The application context outlives the activity; this returns null when no activity is
        // held.
        return (appActivity == null) ? null : appActivity.getApplicationContext();
    }

}
