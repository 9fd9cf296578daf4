/*
 * Provides the one activity the modules draw on, through shared() and getContext(), and forwards
 * its lifecycle to JalvenexLibs. Modules are told after the framework on creation and resume, and
 * before it on pause and destroy, so they always work while the activity is fully alive.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvenex.JalvenexLibs;

/**
 * The game's activity. It hands its lifecycle to JalvenexLibs, which passes it on to every module.
 */
public class AppActivity extends Activity {

    /**
     * Set in onCreate to the newest instance; being static, every module reads the same activity.
     */
    protected static AppActivity _sharedActivity = null;

    /**
     * Returns null until onCreate has run.
     */
    public static AppActivity shared() {
        return _sharedActivity;
    }

    /**
     * Returns the same instance as shared(), typed as a Context, so it is also null before
     * onCreate.
     */
    public static Context getContext() {
        return _sharedActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before JalvenexLibs.onCreate so the modules' creation code finds the activity
        // through shared().
        _sharedActivity = this;

        JalvenexLibs.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JalvenexLibs.onResume();
    }

    @Override
    protected void onPause() {
        JalvenexLibs.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        JalvenexLibs.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The framework's own handling runs only when no module has claimed the result.
        if (!JalvenexLibs.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
