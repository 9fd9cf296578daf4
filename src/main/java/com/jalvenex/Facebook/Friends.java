/*
 * Fetches the logged-in user's friend list from the Graph API and hands it to the game as JSON
 * text through Gateway.onFetchFriends.
 */
package com.jalvenex.Facebook;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;

public class Friends {

	/**
	 * Asks the graph for the user's friends. False when not logged in; the list goes to
	 * onFetchFriends.
	 */
	public static boolean fetchFriends() {

		if(!Login.isLoggedIn()) {
			return false;
		}

		GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
			@Override
			public void onCompleted(JSONArray objects, GraphResponse response) {
				// A failed request gives a null array, which is only logged, so the game gets no
				// callback at all even though fetchFriends already returned true when the request
				// was queued.
				if(objects == null) {
					Facebook.LOG("Friends: no answer");
					return;
				}
				Gateway.onFetchFriends(objects.toString());
			}
		}).executeAsync();
		return true;
	}

}
