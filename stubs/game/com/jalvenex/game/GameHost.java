package com.jalvenex.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.cpp.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part of the game side (stand-in for the device, under Robolectric): starts the game's
 * activity, runs the main looper, and runs the screens that the game starts for a result.
 */
public class GameHost {

    /**
     * AppApplication is already created by Robolectric from the manifest. AsyncTasks run at once,
     * on the calling thread, so that a call's work is done when its answer is read.
     */
    public static ActivityController<AppActivity> start() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        settle();
        return controller;
    }

    /**
     * Runs the main looper until it is idle; a screen started for a result (the Facebook screen)
     * runs, and its result goes back to the game's activity.
     */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity game = shadowOf(AppActivity.shared());
        ShadowActivity.IntentForResult started;
        while ((started = game.getNextStartedActivityForResult()) != null) {
            Intent request = started.intent;
            try {
                Class<? extends Activity> screenClass =
                        Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class);
                Activity screen = Robolectric.buildActivity(screenClass, request).setup().get();
                game.receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            } catch (ClassNotFoundException e) {
                game.receiveResult(request, Activity.RESULT_CANCELED, null);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
