/*
 * Thin wrapper over android.util.Log: debug lines go out only while the debug flag is on, and
 * exceptions always go out at error level with their stack trace.
 */
package com.belnebex.core;

import android.util.Log;

public class Logger {

    /**
     * Set by BelneBex.setDebugLog. Exceptions are logged either way.
     */
    public static boolean isDebugLogEnabled = false;
    /**
     * Turns on the Chartboost SDK's own logging.
     */
    public static boolean isDebugLogEnabled_MediatorChartboost = false;

    public static void debug(String tag, String method, String message) {
        if (isDebugLogEnabled) {
            Log.d(tag, method + ": " + message);
        }
    }

    public static void exception(String tag, String method, Exception e) {
        Log.e(tag, method + ": " + e, e);
    }

}
