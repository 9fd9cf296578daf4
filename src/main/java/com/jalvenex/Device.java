/*
 * Returns device attributes looked up by string key: the ANDROID_ID, a name built from four Build
 * fields, the OS release, and the Google advertising ID. The advertising ID is fetched on a
 * background task and cached in a static field. GlobalAdId therefore reads "" until
 * detectGoogleAdId has been called and its task has finished.
 */
package com.jalvenex;

import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.cocos2dx.cpp.AppActivity;

public class Device {

    /**
     * Holds "" until detection completes, then either the advertising ID or the "failed-detect"
     * marker.
     */
    private static String globalAdId = "";

    public static void detectGoogleAdId() {
        new AsyncTask<Void, Void, String>() {
            // Runs off the UI thread because the advertising ID lookup blocks. A missing activity
            // or any exception yields null.
            protected String doInBackground(Void... params) {
                if(AppActivity.shared() == null) { return null; }
                try {
                    return AdvertisingIdClient.getAdvertisingIdInfo(AppActivity.shared()).getId();
                } catch(Exception e) { }
                return null;
            }
            // Runs on the UI thread. Null or empty maps to "failed-detect", which keeps a failed
            // lookup apart from the "" of a lookup not yet finished.
            protected void onPostExecute(String gid) {
                if(gid == null || gid.equals("")){
                    globalAdId = "failed-detect";
                } else {
                    globalAdId = gid;
                }
            }
        }.execute();
    }

    // returns the attribute value, or "" for an unknown key or on error
    public static String getDeviceAttrByKey(String attrKey) {
        String result = "";
        try {

            // A null key, a missing activity or any other exception is swallowed, and "" is
            // returned just as for an unknown key.
            if(attrKey.equals("DeviceId")) {
                if(AppActivity.shared() == null) {
                    throw new Exception("SharedActivity is NULL");
                }
                String id = Settings.Secure.getString(AppActivity.shared().getContentResolver(), Settings.Secure.ANDROID_ID);
                // A null ANDROID_ID becomes "undefined" rather than "".
                result = (id == null) ? "undefined" : id;
            } else if(attrKey.equals("DeviceName")) {
                String str = Build.MANUFACTURER;
                // Manufacturer, model, device and product are joined with "::" separators.
                str += "::" + Build.MODEL;
                str += "::" + Build.DEVICE;
                str += "::" + Build.PRODUCT;
                result = str;
            } else if(attrKey.equals("SystemVersion")) {
                result = String.valueOf(Build.VERSION.RELEASE);
            } else if(attrKey.equals("GlobalAdId")) {
                result = globalAdId;
            }

        } catch(Exception e) {
        }

        return result;
    }

}
