/*
 * Exercises the Facebook gateway's string commands end to end: login and logout, profile and
 * friends requests, and link sharing. Every call is settled so that the asynchronous Graph answers
 * and dialog results have reached NativeCallbacks.calls before the test reads them; the gateway
 * answers SUCCESS, FAILED, LOGGED-IN or NOT-LOGGED-IN.
 */
package com.jalvenex.Facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvenex.game.GameHost;
import com.jalvenex.game.NativeCallbacks;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FacebookGatewayTest {

    @Before
    public void startTheGame() {
        GameHost.start();
        assertEquals("SUCCESS", facebook("startSession"));
        // Logging out in setup makes every test start without a token, whatever an earlier test
        // left behind.
        assertEquals("SUCCESS", facebook("logout"));
        NativeCallbacks.calls.clear();
    }

    private static String facebook(String method, String... data) {
        // Arrays.copyOf pads missing arguments with null up to the gateway's five data slots;
        // facebook("login", "public_profile,email") passes that string and four nulls.
        String[] d = Arrays.copyOf(data, 5);
        String answer = Gateway.execute(method, d[0], d[1], d[2], d[3], d[4]);
        GameHost.settle();
        return answer;
    }

    private static String lastCall() {
        return NativeCallbacks.calls.get(NativeCallbacks.calls.size() - 1);
    }

    @Test
    public void loginThroughTheCallbackManagerThenLogout() {
        assertEquals("NOT-LOGGED-IN", facebook("isLoggedIn"));
        assertEquals("SUCCESS", facebook("login", "public_profile,email"));
        assertEquals(Collections.singletonList("onLoginSuccess()"), NativeCallbacks.calls);
        assertEquals("LOGGED-IN", facebook("isLoggedIn"));
        assertEquals("SUCCESS", facebook("logout"));
        assertEquals("NOT-LOGGED-IN", facebook("isLoggedIn"));
        assertEquals("FAILED", facebook("no_such_method"));
    }

    @Test
    public void profileAndFriendsOfTheLoggedInUser() throws Exception {
        facebook("login", "public_profile,email");
        assertEquals("SUCCESS", facebook("requestProfileMe"));
        // The callback is recorded as onRequestProfileMe(json); the regex keeps only the text
        // between the outer parentheses so it parses as JSON.
        JSONObject me = new JSONObject(lastCall().replaceFirst("^onRequestProfileMe\\((.*)\\)$", "$1"));
        // The test expects the profile's name to equal the JVM's user.name property and an email
        // field to be present.
        assertEquals(System.getProperty("user.name"), me.getString("name"));
        assertTrue(me.has("email"));

        assertEquals("SUCCESS", facebook("fetchFriends"));
        JSONArray friends = new JSONArray(lastCall().replaceFirst("^onFetchFriends\\((.*)\\)$", "$1"));
        assertTrue(friends.length() > 0);
    }

    @Test
    public void requestsFailWhenNotLoggedIn() {
        // Without a token both requests fail at once and nothing reaches the game.
        assertEquals("FAILED", facebook("requestProfileMe"));
        assertEquals("FAILED", facebook("fetchFriends"));
        assertTrue(NativeCallbacks.calls.isEmpty());
    }

    @Test
    public void shareOfALinkAndOfAnEmptyOne() {
        assertEquals("SUCCESS", facebook("shareViaDialog", "https://example.com/game", "Title", "Text", "", "Quote"));
        assertEquals(Collections.singletonList("onShareMessageSuccess()"), NativeCallbacks.calls);

        // A share with an empty link answers FAILED and also reports onShareMessageFailed to the
        // game.
        assertEquals("FAILED", facebook("shareViaDialog", "", "Title", "Text", "", "Quote"));
        assertTrue(lastCall().startsWith("onShareMessageFailed("));
    }
}
