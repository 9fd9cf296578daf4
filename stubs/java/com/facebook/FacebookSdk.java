package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): a local one whose user is the
 * one signed in on this machine.
 */
public final class FacebookSdk {

    private static final String TAG = "FacebookSdk";
    /**
     * Only writes to the log, unlike the real SDK, which sets itself up here for later calls.
     */
    public static void sdkInitialize(Context context) {
        Log.d(TAG, "sdkInitialize");
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        Log.d(TAG, "autoLogAppEventsEnabled=" + enabled);
    }

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        Log.d(TAG, "advertiserIDCollectionEnabled=" + enabled);
    }
}
