/*
 * Multidex-enabled Application that stores itself in a static field on creation, then runs a
 * library startup hook.
 */
package org.cocos2dx.cpp;

import androidx.multidex.MultiDexApplication;

import com.jalvenex.JalvenexLibs;

public class AppApplication extends MultiDexApplication {

    protected static AppApplication _sharedApplication = null;

    public static AppApplication shared() {
        return _sharedApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the hook runs, so shared() returns this instance from here on; before
        // onCreate it returns null.
        _sharedApplication = this;

        JalvenexLibs.onAppCreate();
    }

}
