/*
 * Static wrapper around the Facebook SDK. onAppCreate initializes the SDK with the application,
 * creates the CallbackManager and sets _isLaunched. The resume, pause and activity-result hooks do
 * nothing unless that setup succeeded. startSession turns on automatic event logging and
 * advertiser ID collection.
 */
package com.jalvenex.Facebook;

import android.content.Intent;

import com.jalvenex.JalvenexLibs;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppApplication;

public class Facebook {

	protected static boolean _isLaunched = false;
	protected static CallbackManager _callbackManager = null;

	/* not in use */
	public static void onCreate() { }
	public static void onDestroy() { }

	public static void startSession() {
		FacebookSdk.setAutoLogAppEventsEnabled(true);
		FacebookSdk.setAdvertiserIDCollectionEnabled(true);
	}

	public static void onAppCreate() {

		try {

			if(AppApplication.shared() == null) {
				return;
			}

			// Any exception here leaves _isLaunched false, so every later hook returns early.
			FacebookSdk.sdkInitialize(AppApplication.shared());
			_callbackManager = CallbackManager.Factory.create();
			_isLaunched = true;

		} catch (Exception e) {
			_isLaunched = false;
		}
	}

	public static void onResume() {

		if(!_isLaunched) {
			return;
		}

		try {

			if (AppApplication.shared() == null) {
				return;
			}

			// activateApp and deactivateApp are paired on resume and pause, and exceptions from
			// either are swallowed.
			AppEventsLogger.activateApp(AppActivity.shared());

		} catch (Exception e) { }
	}

	public static void onPause() {

		if(!_isLaunched) {
			return;
		}

		try {

			if (AppApplication.shared() == null) {
				return;
			}

			AppEventsLogger.deactivateApp(AppActivity.shared());

		} catch (Exception e) { }
	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {

		// Without a successful onAppCreate the result is not forwarded at all.
		if(!_isLaunched || _callbackManager == null) {
			return false;
		}

		try {
			_callbackManager.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) { }

		// False is returned on every path, whether or not the callback manager handled the result.
		return false;
	}

	protected static void LOG(String msg) {
		JalvenexLibs.LOG("Facebook", msg);
	}

}
