/*
 * Drives the Facebook login through LoginManager and reports its outcome to the game through
 * Gateway, while isLoggedIn and logout read and clear the SDK's current access token. A login
 * needs Facebook to be launched and AppActivity to exist, because the dialog is started from that
 * activity and its result only returns once the activity forwards onActivityResult to the callback
 * manager.
 */
package com.jalvenex.Facebook;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.List;

import org.cocos2dx.cpp.AppActivity;

public class Login {

	/**
	 * Starts the login with the read permissions. The result comes back through the callback
	 * manager (Facebook.onActivityResult) to onLoginSuccess or onLoginFailed.
	 */
	public static boolean login(List<String> permissions) {

		if(!Facebook._isLaunched || AppActivity.shared() == null) {
			return false;
		}

		// The callback is registered before the login starts so that the result routed through
		// Facebook._callbackManager finds it; cancel and error both end in onLoginFailed, with
		// "cancelled" or the exception's message as the reason.
		LoginManager.getInstance().registerCallback(Facebook._callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				Facebook.LOG("Login: success, user=" + loginResult.getAccessToken().getUserId());
				Gateway.onLoginSuccess();
			}

			@Override
			public void onCancel() {
				Facebook.LOG("Login: cancelled");
				Gateway.onLoginFailed("cancelled");
			}

			@Override
			public void onError(FacebookException error) {
				Facebook.LOG("Login: error=" + error.getMessage());
				Gateway.onLoginFailed(error.getMessage());
			}
		});

		LoginManager.getInstance().logInWithReadPermissions(AppActivity.shared(), permissions);
		return true;
	}

	/**
	 * A current token that has not expired.
	 */
	public static boolean isLoggedIn() {
		AccessToken token = AccessToken.getCurrentAccessToken();
		// An expired token still held by the SDK counts as logged out.
		return token != null && !token.isExpired();
	}

	public static boolean logout() {
		// Always answers true; after logOut the current token is gone, so isLoggedIn answers
		// false.
		LoginManager.getInstance().logOut();
		return true;
	}

}
