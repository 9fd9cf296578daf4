/*
 * Each call reaches AdMob's provider before Chartboost's, following the order of getProviders.
 */
package com.belnebex.interfaces;

/**
 * The activity's lifecycle, as BelneBex hands it to every provider.
 */
public interface IActivityEvents {
    void onActivityCreate();
    void onActivityResume();
    void onActivityPause();
    void onActivityDestroy();
}
