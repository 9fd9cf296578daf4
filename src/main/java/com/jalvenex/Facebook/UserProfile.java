/*
 * Requests the logged-in user's own Graph profile and passes it to the game as JSON text through
 * Gateway.onRequestProfileMe.
 */
package com.jalvenex.Facebook;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public class UserProfile {

	/**
	 * Asks the graph for "me". False when not logged in; the answer goes to onRequestProfileMe.
	 */
	public static boolean requestProfileMe() {

		if(!Login.isLoggedIn()) {
			return false;
		}

		GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
			@Override
			public void onCompleted(JSONObject object, GraphResponse response) {
				// A failed request yields a null object and is only logged, so the game gets no
				// callback even though requestProfileMe returned true.
				if(object == null) {
					Facebook.LOG("UserProfile: no answer");
					return;
				}
				Gateway.onRequestProfileMe(object.toString());
			}
		}).executeAsync();
		return true;
	}

}
