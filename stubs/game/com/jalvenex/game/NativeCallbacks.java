package com.jalvenex.game;

import com.jalvenex.Gateway.AdsGateway;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The game side (stand-in for the C++ game, which is not rebuilt): the gateways' native callbacks,
 * as Robolectric shadows. Each call is kept, and printed by the console.
 */
public class NativeCallbacks {

    public static final List<String> calls = new ArrayList<>();
    static boolean print = false;

    static void called(String name, String... args) {
        String call = name + "(" + String.join(", ", args) + ")";
        calls.add(call);
        if (print) {
            System.out.println("native " + call);
        }
    }

    @Implements(AdsGateway.class)
    public static class Ads {
        @Implementation
        public static void rewardedVideoDidCompleteRewardedVideo(String result) {
            called("rewardedVideoDidCompleteRewardedVideo", result);
        }
    }

    @Implements(com.jalvenex.Facebook.Gateway.class)
    public static class Facebook {
        @Implementation
        protected static void onLoginSuccess() {
            called("onLoginSuccess");
        }

        @Implementation
        protected static void onLoginFailed(String reason) {
            called("onLoginFailed", reason);
        }

        @Implementation
        protected static void onRequestProfileMe(String dataJson) {
            called("onRequestProfileMe", dataJson);
        }

        @Implementation
        protected static void onShareMessageSuccess() {
            called("onShareMessageSuccess");
        }

        @Implementation
        protected static void onShareMessageFailed(String reason) {
            called("onShareMessageFailed", reason);
        }

        @Implementation
        protected static void onFetchFriends(String dataJson) {
            called("onFetchFriends", dataJson);
        }
    }

    @Implements(com.jalvenex.InAppPurchase.Gateway.class)
    public static class InAppPurchase {
        @Implementation
        protected static void notifyPurchaseDidSuccessComplete() {
            called("notifyPurchaseDidSuccessComplete");
        }

        @Implementation
        protected static void notifyPurchaseDidStatePending() {
            called("notifyPurchaseDidStatePending");
        }

        @Implementation
        protected static void notifyPurchaseDidFailed() {
            called("notifyPurchaseDidFailed");
        }
    }
}
