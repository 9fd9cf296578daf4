/*
 * Dispatches Facebook operations named by a string from the native side. execute runs the named
 * operation on the UI thread inside a FutureTask and blocks the caller until it finishes. It
 * returns "SUCCESS" or "FAILED", or "LOGGED-IN"/"NOT-LOGGED-IN" for isLoggedIn. The native methods
 * declared at the end are the entry points for reporting results back to the native side.
 */
package com.jalvenex.Facebook;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.cocos2dx.cpp.AppActivity;

public class Gateway {


	// return: SUCCESS, FAILED
	public static String execute(final String methodName, final String data1, final String data2, final String data3, final String data4, final String data5) {

		Facebook.LOG("Gateway: Execute="+methodName);

		try {

			if(AppActivity.shared() == null) {
				throw new Exception("SharedActivity is NULL");
			}

			FutureTask<String> futureRes = new FutureTask<String>(new Callable<String>() {
				@Override
				public String call() throws Exception {
					boolean result = false;

					switch (methodName) {

						case "startSession":
							Facebook.startSession();
							result = true;
						break;
						case "login":
							// data1 is split on commas, so "a,b" gives ["a", "b"]. A null data1
							// throws inside call, which surfaces through get and ends in "FAILED".
							result = Login.login(Arrays.asList(data1.split(",")));
						break;
						case "isLoggedIn":
							// Returns directly and so bypasses the SUCCESS/FAILED mapping below.
							return Login.isLoggedIn() ? "LOGGED-IN" : "NOT-LOGGED-IN";
						case "logout":
							result = Login.logout();
						break;
						case "requestProfileMe":
							result = UserProfile.requestProfileMe();
						break;
						case "fetchFriends":
							result = Friends.fetchFriends();
						break;
						case "shareViaDialog":
							result = Share.shareViaDialog(data1, data2, data3, data4, data5);
						break;

						default:
							// unknown method: result stays false

					}


					return result ? "SUCCESS" : "FAILED";
				}
			});

			// When already on the UI thread, runOnUiThread runs the task immediately, so get does
			// not wait forever; from any other thread it blocks until the UI thread has run it.
			AppActivity.shared().runOnUiThread(futureRes);
			return futureRes.get();


		} catch (Exception e) {
			Facebook.LOG("Gateway: ERROR=" + e.getLocalizedMessage());
		}

		// Reached when the activity is missing or when any exception occurs, including ones thrown
		// inside call.
		return "FAILED";
	}

	/** CALLBACKS: **/
	protected static native void onLoginSuccess();
	protected static native void onLoginFailed(String reason);
	protected static native void onRequestProfileMe(String dataJson);
	protected static native void onShareMessageSuccess();
	protected static native void onShareMessageFailed(String reason);
	protected static native void onFetchFriends(String dataJson);
}
