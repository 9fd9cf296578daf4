package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's graph: "me" is the local user, and the friends a small list.
 * Answers come on the main looper.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private static final String[][] FRIENDS = {{"100000001", "Ann Lee"}, {"100000002", "Bo Chen"}};

    private final Runnable answer;

    private GraphRequest(Runnable answer) {
        this.answer = answer;
    }

    /**
     * Builds "me" from this machine's user name, with no network call, unlike the real SDK, which
     * asks the Graph API.
     */
    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(() -> {
            JSONObject me = new JSONObject();
            try {
                String name = System.getProperty("user.name");
                me.put("id", accessToken.getUserId()).put("name", name);
                if (accessToken.getPermissions().contains("email")) {
                    me.put("email", name + "@localhost");
                }
            } catch (JSONException e) {
                me = null;
            }
            callback.onCompleted(me, new GraphResponse());
        });
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(() -> {
            JSONArray friends = new JSONArray();
            try {
                for (String[] friend : FRIENDS) {
                    friends.put(new JSONObject().put("id", friend[0]).put("name", friend[1]));
                }
            } catch (JSONException e) {
                friends = null;
            }
            callback.onCompleted(friends, new GraphResponse());
        });
    }

    /**
     * Posts the fixed local answer to the main looper, where the real request goes over the
     * network first.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
