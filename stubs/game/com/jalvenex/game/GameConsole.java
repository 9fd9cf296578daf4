package com.jalvenex.game;

import com.jalvenex.Device;
import com.jalvenex.Gateway.AdsGateway;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The game side's console (stand-in for the C++ game, which is not rebuilt). It boots the app in
 * Robolectric, then takes the game's calls one a line, fields split by '|':
 *
 *   ads|COMMAND|DATA1|DATA2              AdsGateway.execute
 *   facebook|METHOD|DATA1|...|DATA5      com.jalvenex.Facebook.Gateway.execute
 *   iap|METHOD|ARG                       com.jalvenex.InAppPurchase.Gateway.METHOD
 *   device|METHOD|ARG                    Device.METHOD
 *   activity|pause / resume / destroy    the activity's lifecycle
 *
 * It prints each answer after "< ", lets the main looper run, and prints each native callback.
 * Lines that are empty or start with '#' are skipped.
 */
public class GameConsole {

    public static void main(String[] args) {
        System.setProperty("game.input", args.length > 0 ? args[0] : "-");
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {

        private static final Map<String, Class<?>> GATEWAYS = new HashMap<>();
        static {
            GATEWAYS.put("ads", AdsGateway.class);
            GATEWAYS.put("facebook", com.jalvenex.Facebook.Gateway.class);
            GATEWAYS.put("iap", com.jalvenex.InAppPurchase.Gateway.class);
            GATEWAYS.put("device", Device.class);
        }

        @Test
        public void run() throws Exception {
            System.setProperty("iap.verify.url", VerifyServer.start());
            NativeCallbacks.print = true;
            ActivityController<AppActivity> activity = GameHost.start();

            String input = System.getProperty("game.input");
            try (BufferedReader in = new BufferedReader(input.equals("-")
                    ? new InputStreamReader(System.in) : new FileReader(input))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.isBlank() || line.startsWith("#")) continue;
                    System.out.println("> " + line);
                    System.out.println("< " + call(activity, line.split("\\|", -1)));
                    GameHost.settle();
                }
            }
        }

        private static String call(ActivityController<AppActivity> activity, String[] fields) throws Exception {
            if (fields[0].equals("activity") && fields.length > 1) {
                switch (fields[1]) {
                    case "pause": activity.pause(); return "paused";
                    case "resume": activity.resume(); return "resumed";
                    case "destroy": activity.pause().stop().destroy(); return "destroyed";
                }
            }
            Class<?> gateway = GATEWAYS.get(fields[0]);
            if (gateway == null || fields.length < 2) return "unknown line";
            // the ads and Facebook gateways take the method as execute's first argument
            boolean viaExecute = gateway == AdsGateway.class || gateway == com.jalvenex.Facebook.Gateway.class;
            String name = viaExecute ? "execute" : fields[1];
            String[] args = Arrays.copyOfRange(fields, viaExecute ? 1 : 2, fields.length);
            for (Method method : gateway.getMethods()) {
                if (method.getName().equals(name)) {
                    Object[] values = new Object[method.getParameterCount()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = i < args.length ? args[i] : "";
                    }
                    Object answer = method.invoke(null, values);
                    return method.getReturnType() == void.class ? "(done)" : String.valueOf(answer);
                }
            }
            return "unknown method";
        }
    }
}
