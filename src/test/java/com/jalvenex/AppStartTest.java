/*
 * Checks that the application's start and the activity's lifecycle reach each module, and what
 * Device reports for its attribute keys. Robolectric creates the application before each test,
 * GameHost.start then builds AppActivity, and the modules' log lines show which calls arrived.
 */
package com.jalvenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.provider.Settings;

import com.jalvenex.game.GameHost;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void appStartsAndItsLifecycleReachesTheModules() {
        // The application object exists before any activity, and Facebook's SDK is already
        // initialized by then.
        assertNotNull(AppApplication.shared());
        assertTrue(logged("FacebookSdk", "sdkInitialize"));

        ActivityController<AppActivity> activity = GameHost.start();
        assertSame(activity.get(), AppActivity.shared());
        assertTrue(logged("InAppPurchase", "onCreate"));
        assertTrue(logged("AppEventsLogger", "activateApp"));

        // Ending the activity must reach AppEventsLogger and InAppPurchase in turn.
        activity.pause().stop().destroy();
        assertTrue(logged("AppEventsLogger", "deactivateApp"));
        assertTrue(logged("InAppPurchase", "onDestroy"));
        // no ads session was started, so nothing reaches the mediation
        assertTrue(ShadowLog.getLogsForTag("BelneBex").isEmpty());
    }

    @Test
    public void deviceFacts() {
        AppActivity activity = GameHost.start().get();

        // DeviceName joins manufacturer, model, device and product with "::".
        assertEquals(Build.MANUFACTURER + "::" + Build.MODEL + "::" + Build.DEVICE + "::" + Build.PRODUCT,
                Device.getDeviceAttrByKey("DeviceName"));
        assertEquals(Build.VERSION.RELEASE, Device.getDeviceAttrByKey("SystemVersion"));
        // DeviceId answers "undefined" while ANDROID_ID is unset, and the stored value once one is
        // written.
        assertEquals("undefined", Device.getDeviceAttrByKey("DeviceId"));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", Device.getDeviceAttrByKey("DeviceId"));
        // Both an unknown key and a null key give an empty string.
        assertEquals("", Device.getDeviceAttrByKey("Unknown"));
        assertEquals("", Device.getDeviceAttrByKey(null));

        // GlobalAdId must hold a detected id, neither empty nor the "failed-detect" marker.
        String adId = Device.getDeviceAttrByKey("GlobalAdId");
        assertFalse(adId.isEmpty());
        assertNotEquals("failed-detect", adId);
    }
}
