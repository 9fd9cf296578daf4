/*
 * Static billing controller driven through Gateway. startSession stores the product ids and
 * connects the billing client; once setup succeeds, it loads product details into a map and
 * consumes purchases the store still reports as owned. Connection failures and disconnects retry
 * every 5 seconds until setup succeeds. launchPurchaseFlow opens a purchase for a cached product
 * and records the user id. The store's answer comes back to purchasesUpdatedListener, which has
 * each purchase checked by the verification server, reports the result through Gateway's native
 * methods and consumes verified purchases. The callbacks share state through static fields.
 */
package com.jalvenex.InAppPurchase;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jalvenex.JalvenexLibs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.cpp.AppActivity;

public class InAppPurchase {

    /**
     * Holds the ids from the last startSession; requestSkuDetails asks the store for exactly
     * these.
     */
    private static List<String> allProductIds = new ArrayList<>();
    /**
     * Stays null until the first product-details response; the getters and launchPurchaseFlow
     * treat null as "no products".
     */
    private static Map<String, SkuDetails> allProductSkus = null;
    /**
     * Built once and reused across reconnects, so the purchase listener is registered only once.
     */
    private static BillingClient billingClient;
    /**
     * Set by the last launchPurchaseFlow and sent with every purchase that handlePurchase verifies
     * after that.
     */
    private static String iapUserId;

    /**
     * Listener to the updates that happen when purchase flow was used to buy an item.
     */
    private static PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
            LOG("onPurchasesUpdated: Code #" + billingResult.getResponseCode());

            // Each purchase in a successful update is verified separately. Any other code, such as
            // a cancelled purchase, or a null list gives a single failure notification.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else {
                Gateway.notifyPurchaseDidFailed();
                LOG("onPurchasesUpdated: Failed");
            }
        }
    };

    // NATIVE EVENTS ---------------------------------------------------------------------------------

    public static void onCreate() {
        LOG("onCreate");
    }

    public static void onDestroy() {
        LOG("onDestroy");
    }

    /**
     * Always returns false, telling the caller the result was not handled here.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG("onActivityResult");

        // В данном случае обрабатывать не требуется.
        return false;
    }

    // PUBLIC METHODS --------------------------------------------------------------------------------

    public static void startSession(String productIds) {
        LOG("startSession");
        // Example: "a;b;c" gives three ids. split drops trailing empty strings, so ";;" gives
        // none, and the method returns before connecting.
        if (productIds.equals("")) {
            LOG("startSession: productsIds is empty");
            return;
        }
        allProductIds = new ArrayList<>(Arrays.asList(productIds.split(";")));
        LOG("startSession: Added ALL_PRODUCTS_IDS data. Count=" + allProductIds.size());
        if (allProductIds.size() == 0) {
            LOG("startSession: No ALL_PRODUCTS_IDS data. Exit!");
            return;
        }
        connectToBillingService();
    }

    public static int getProductsCount() {
        LOG("getProductsCount");
        try {
            if (allProductSkus==null) return 0;
            final int skuCount = allProductSkus.size();
            LOG("getProductsCount: skuCount="+skuCount);
            return skuCount;
        } catch (Exception e) {
             return 0;
        }
    }

    public static String getProductPrice(String productId) {
        LOG("getProductPrice: "+productId);
        try {
            if (allProductSkus!=null && allProductSkus.containsKey(productId)) {
                // The price is the store's formatted text; an unknown id or unloaded details give
                // "".
                return allProductSkus.get(productId).getPrice();
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static boolean launchPurchaseFlow(String userId, String productId) {
        LOG("launchPurchaseFlow");
        boolean isLaunch = false;
        // Only products whose details have loaded can be bought. The map is filled by a billing
        // callback, so billingClient already exists when this branch runs.
        if (allProductSkus!=null && allProductSkus.containsKey(productId)) {
            // get SkuDetails object
            iapUserId = userId;
            SkuDetails sku = allProductSkus.get(productId);

            BillingFlowParams billingParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(sku)
                    .build();

            LOG("launchPurchaseFlow: launch");

            BillingResult result = billingClient.launchBillingFlow(AppActivity.shared(), billingParams);
            final int response = result.getResponseCode();
            LOG("launchPurchaseFlow: result-code #" + response);
            // OK only means the purchase screen was shown; the purchase's result arrives later in
            // onPurchasesUpdated.
            isLaunch = (response == BillingClient.BillingResponseCode.OK);
        }
        return isLaunch;
    }

    // PRIVATE METHODS --------------------------------------------------------------------------------

    protected static void LOG(String message) {
        // Messages are tagged "InAppPurchase".
        JalvenexLibs.LOG("InAppPurchase", message);
    }

    // PRIVATE IMPLEMENTATION --------------------------------------------------------------------------------

    /**
     * Setup billing client, connect, etc...
     */
    private static void connectToBillingService() {
        LOG("connectToBillingService");

        // Reconnects reuse the existing client instead of building a new one.
        if (billingClient == null) {
            billingClient = BillingClient
                    .newBuilder(AppActivity.getContext())
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
        }

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LOG("connectToBillingService: onBillingSetupFinished: OK");
                    // Both requests start only after setup succeeds, because the client cannot
                    // serve queries before that.
                    requestSkuDetails();
                    consumeAllProductsOnLaunch();
                } else {
                    LOG("connectToBillingService: onBillingSetupFinished: ERROR #" + billingResult.getResponseCode());
                    reconnectWithDelay();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                LOG("connectToBillingService: onBillingServiceDisconnected");
                // Попытка переподключиться с отложенным таймером
                reconnectWithDelay();
            }
        });
    }

    private static void reconnectWithDelay() {
        // Each retry uses a new Timer and runs connectToBillingService on that timer's thread
        // after 5000 ms; retries continue until setup returns OK.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                connectToBillingService();
            }
        }, 5000);
    }

    private static void requestSkuDetails() {
        LOG("requestSkuDetails");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(allProductIds).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        // Process the result.
                        LOG("requestSkuDetails: onSkuDetailsResponse");
                        LOG("Done! Had info for " + skuDetailsList.size() + " items");
                        // The map is replaced, not merged, on each response and is keyed by store
                        // product id; ids the store does not return are absent.
                        allProductSkus = new HashMap<>();
                        for (SkuDetails details : skuDetailsList) {
                            allProductSkus.put(details.getSku(), details);
                        }
                    }
                });
    }

    /**
     * Consumes every in-app purchase the store lists as owned, without asking the server, so items
     * left unconsumed by an earlier session can be bought again.
     */
    private static void consumeAllProductsOnLaunch() {
        LOG("consumeAllProductsOnLaunch");
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                        LOG("consumeAllProductsOnLaunch: Code #" + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Process the result.
                            for (Purchase purchase : purchases) {
                                consumeProduct(purchase);
                            }
                        } else {
                            LOG("consumeAllProductsOnLaunch: Failed");
                        }
                    }
                });
    }

    private static void handlePurchase(Purchase purchase) {
        LOG("handlePurchase");
        try {

            // Only the first product id of the purchase is verified and reported.
            if (purchase.getSkus().size() == 0) throw new Exception("Cannot detect product Sku(s)");
            String iapId = purchase.getSkus().get(0);

            String result = IAPVerifyCenter.verifyPurchase(iapUserId, iapId, purchase);
            // Only "IAP_SUCCESS" consumes the purchase; a pending purchase is notified but left
            // unconsumed.
            switch (result) {
                case "IAP_SUCCESS": {
                    Gateway.notifyPurchaseDidSuccessComplete();
                    consumeProduct(purchase);
                    break;
                }
                case "IAP_PENDING": {
                    Gateway.notifyPurchaseDidStatePending();
                    break;
                }
                case "IAP_FAILED": {
                    // Throwing sends "IAP_FAILED" through the same catch as other errors, so each
                    // failure gives one notifyPurchaseDidFailed call.
                    throw new Exception("IAP_FAILED");
                }
                default: {
                    // Unknown verification answer: no notification
                    break;
                }
            }

        } catch (Exception e) {
            LOG("handlePurchase: Error: " + e.getMessage());
            Gateway.notifyPurchaseDidFailed();
        }
    }

    /**
     * Consumption uses only the purchase token. The result is only logged, so a failed consume is
     * not retried here.
     */
    private static void consumeProduct(Purchase purchase) {
        LOG("consumeProduct");

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                LOG("consumeProduct: Code #" + billingResult.getResponseCode());
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

}
