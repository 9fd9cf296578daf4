/*
 * Static entry point of the mediation: it stores the activity in Controller, starts every provider
 * in a fixed order, and passes the activity's lifecycle on to each provider. The ad classes reach
 * the networks through firstModule and eachModule. Both walk getProviders in that same order and
 * skip providers that are not initialized. The user id and the purchase list live in static fields
 * for the life of the process and are only logged.
 */
package com.belnebex;

import android.app.Activity;

import com.belnebex.core.Controller;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdNetwork;
import com.belnebex.interfaces.IActivityEvents;
import com.belnebex.mediation.MediationProvider;
import com.belnebex.mediation.admob.AdmobProvider;
import com.belnebex.mediation.chartboost.ChartboostProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The mediation's entry point. There is no mediation backend: the session's settings are logged,
 * and its user id and purchases are kept here for the session and logged.
 */
public class BelneBex {
    private final static String TAG = "BelneBex";

    public enum Orientation {
        PORTRAIT,
        LANDSCAPE
    }

    /**
     * Null until setUserCustomId runs; string concatenation then logs it as "null" in
     * fixInAppPurchase.
     */
    private static String userCustomId = null;
    /**
     * Grows by one entry per fixInAppPurchase and nothing here clears it, so each log line shows
     * every purchase of the session so far.
     */
    private static final List<String> inAppPurchases = new ArrayList<>();

    public static void setDebugLog(boolean enabled) {
        Logger.isDebugLogEnabled = enabled;
    }

    /**
     * Logs the session's settings, then initializes the providers in their order.
     */
    public static void setAppIdAndSecret(Activity activity, String appId, String appSecret, Orientation orientation) {
        // Stored first, so the activity is already in Controller before any provider's
        // initializeSdk runs.
        Controller.setAppActivity(activity);
        Logger.debug(TAG, "setAppIdAndSecret", "appId=" + appId + ", orientation=" + orientation);

        // isInitialized is logged right after initializeSdk returns, so the line shows the state
        // at that moment.
        for (MediationProvider provider : getProviders()) {
            provider.initializeSdk();
            Logger.debug(TAG, "initializeSdk", provider.getAdNetwork() + " initialized=" + provider.isInitialized());
        }
    }

    /**
     * Every provider, in the order the mediation asks them: AdMob first, then Chartboost.
     */
    public static List<MediationProvider> getProviders() {
        // Builds a new fixed-size list on each call. The order is the mediation's priority:
        // swapping the entries changes which network firstModule picks.
        return Arrays.asList(AdmobProvider.getInstance(), ChartboostProvider.getInstance());
    }

    /**
     * The module of the first initialized provider that has one and passes the test, or null.
     */
    public static <M> M firstModule(Function<MediationProvider, M> moduleOf, Predicate<M> test) {
        for (MediationProvider provider : getProviders()) {
            // moduleOf is not called for a provider that is not initialized. A null module, from a
            // network without that ad type, is skipped as well.
            M module = provider.isInitialized() ? moduleOf.apply(provider) : null;
            // test may have side effects (AdBanner passes loadAd), so it runs once per candidate
            // and the loop stops at the first true.
            if (module != null && test.test(module)) {
                return module;
            }
        }
        return null;
    }

    /**
     * Calls the module of each initialized provider that has one: on the given network, or on
     * every network for null.
     */
    public static <M> void eachModule(AdNetwork adNetwork, Function<MediationProvider, M> moduleOf, Consumer<M> call) {
        // Wraps moduleOf so that providers on other networks yield null, and firstModule skips
        // them.
        Function<MediationProvider, M> moduleOnNetwork = provider ->
                (adNetwork == null || adNetwork == provider.getAdNetwork()) ? moduleOf.apply(provider) : null;
        // The test always returns false, so firstModule never stops early: it calls every matching
        // module once and returns null.
        firstModule(moduleOnNetwork, module -> {
            call.accept(module);
            return false;
        });
    }

    //-----------------------------------------------------------------------------------------------------------------
    // Activity's Events methods
    //-----------------------------------------------------------------------------------------------------------------

    public static void onCreate(Activity activity) {
        // The new activity replaces the stored one before any provider hears the event.
        Controller.setAppActivity(activity);
        toEveryProvider("onCreate", IActivityEvents::onActivityCreate);
    }

    public static void onResume(Activity activity) {
        Controller.setAppActivity(activity);
        toEveryProvider("onResume", IActivityEvents::onActivityResume);
    }

    public static void onPause(Activity activity) {
        toEveryProvider("onPause", IActivityEvents::onActivityPause);
    }

    public static void onDestroy(Activity activity) {
        toEveryProvider("onDestroy", IActivityEvents::onActivityDestroy);
        // Dropped only after the providers are told, and only if it is still the stored activity.
        Controller.dropAppActivity(activity);
    }

    private static void toEveryProvider(String event, Consumer<IActivityEvents> call) {
        for (MediationProvider provider : getProviders()) {
            Logger.debug(TAG, event, String.valueOf(provider.getAdNetwork()));
            // Every provider must implement IActivityEvents, or this cast throws
            // ClassCastException.
            call.accept((IActivityEvents) provider);
        }
    }

    //-----------------------------------------------------------------------------------------------------------------
    // User and purchases
    //-----------------------------------------------------------------------------------------------------------------

    public static void setUserCustomId(String userId) {
        userCustomId = userId;
        Logger.debug(TAG, "setUserCustomId", "userCustomId=" + userCustomId);
    }

    public static void fixInAppPurchase(String productId, float price, String currency) {
        // One string per purchase: productId "coins", price 0.99f and currency "USD" are stored as
        // "coins 0.99 USD".
        inAppPurchases.add(productId + " " + price + " " + currency);
        Logger.debug(TAG, "fixInAppPurchase", "user " + userCustomId + " bought " + inAppPurchases);
    }

}
