/*
 * Fans the application and activity lifecycle out to the Facebook, in-app purchase and ads modules
 * in a fixed order. Creation and destruction reach Facebook, InAppPurchase and AdsGateway, while
 * resume and pause reach only Facebook and AdsGateway.
 */
package com.jalvenex;

import android.content.Intent;
import android.util.Log;

import com.jalvenex.Facebook.Facebook;
import com.jalvenex.Gateway.AdsGateway;
import com.jalvenex.InAppPurchase.InAppPurchase;

/**
 * Hands the application's start and the activity's lifecycle on to every module.
 */
public class JalvenexLibs {

    public static void LOG(String tag, String message) {
        Log.d(tag, message);
    }

    public static void onAppCreate() {
        LOG("JalvenexLibs", "onAppCreate");
        // Only Facebook takes part in the application's start, before any activity exists.
        Facebook.onAppCreate();
    }

    public static void onCreate() {
        LOG("JalvenexLibs", "onCreate");
        Facebook.onCreate();
        InAppPurchase.onCreate();
        AdsGateway.onCreate();
        // The advertising id lookup starts last, after every module has been created.
        Device.detectGoogleAdId();
    }

    public static void onResume() {
        LOG("JalvenexLibs", "onResume");
        Facebook.onResume();
        AdsGateway.onResume();
    }

    public static void onPause() {
        LOG("JalvenexLibs", "onPause");
        Facebook.onPause();
        AdsGateway.onPause();
    }

    public static void onDestroy() {
        LOG("JalvenexLibs", "onDestroy");
        Facebook.onDestroy();
        InAppPurchase.onDestroy();
        AdsGateway.onDestroy();
    }

    /**
     * True when a module has handled the result.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook's answer is kept in a variable first so that InAppPurchase is still called when
        // Facebook has handled the result; a plain || with Facebook on the left would skip it.
        boolean handled = Facebook.onActivityResult(requestCode, resultCode, data);
        return InAppPurchase.onActivityResult(requestCode, resultCode, data) || handled;
    }

}
