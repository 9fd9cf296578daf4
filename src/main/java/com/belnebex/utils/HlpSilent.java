/*
 * Per-module back-off timer on the monotonic SystemClock.elapsedRealtime clock, which keeps
 * counting while the device sleeps.
 */
package com.belnebex.utils;

import android.os.SystemClock;

import com.belnebex.core.Logger;
import com.belnebex.enums.AdModule;
import com.belnebex.enums.AdNetwork;

/**
 * The silent state of one module: after a failed load it asks its network for nothing until
 * SILENT_MS have passed on SystemClock.
 */
public class HlpSilent {
    private final static String TAG = "Mediation.HlpSilent";
    public final static long SILENT_MS = 30000;

    private long silentUntil = 0;

    public void fixAsSilent(AdNetwork adNetwork, AdModule adModule, int errorCode) {
        // Each failure restarts the window: a failure at 100000 ms silences until 130000 ms, and
        // another failure at 120000 ms extends it to 150000 ms.
        silentUntil = SystemClock.elapsedRealtime() + SILENT_MS;
        Logger.debug(TAG, "fixAsSilent", adNetwork + "." + adModule + " failed with #" + errorCode
                + ", silent for " + SILENT_MS + " ms");
    }

    public boolean isSilent() {
        // Strict comparison, so at exactly silentUntil the module may ask again.
        return SystemClock.elapsedRealtime() < silentUntil;
    }

}
