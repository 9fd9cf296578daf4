package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): a local one whose user is the
 * one signed in on this machine.
 */
public final class FacebookSdk {

    private static final String TAG = "FacebookSdk";
    private static Context applicationContext = null;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        Log.d(TAG, "sdkInitialize");
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        Log.d(TAG, "autoLogAppEventsEnabled=" + enabled);
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        Log.d(TAG, "advertiserIDCollectionEnabled=" + enabled);
    }
}
