package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play Billing (a billing service, not rebuilt): a local store whose catalogue
 * is billing-products.txt in stubs/. It answers unpaid: a launched flow ends USER_CANCELED and
 * nothing is owned, unless a test's own call to setNextPurchaseState sets the next purchase.
 * Answers come on the main looper.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final Map<String, String> catalogue = readCatalogue();
    /** The store's record of what the user owns, kept across clients. */
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<BillingClient> connected = new ArrayList<>();
    private static int nextPurchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private BillingClientStateListener stateListener = null;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * For tests only: the next launched flow ends in a purchase in this state (PURCHASED or
     * PENDING) instead of USER_CANCELED.
     */
    public static void setNextPurchaseState(int purchaseState) {
        nextPurchaseState = purchaseState;
    }

    /**
     * For tests only: the service drops every connection, as a store update would.
     */
    public static void dropConnections() {
        for (BillingClient client : connected) {
            BillingClientStateListener listener = client.stateListener;
            client.stateListener = null;
            post(listener::onBillingServiceDisconnected);
        }
        connected.clear();
    }

    private static Map<String, String> readCatalogue() {
        Map<String, String> products = new LinkedHashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                BillingClient.class.getResourceAsStream("/billing-products.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] product = line.split("=", 2);
                if (product.length == 2 && !line.startsWith("#")) {
                    products.put(product[0].trim(), product[1].trim());
                }
            }
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("billing-products.txt is not readable", e);
        }
        return products;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode);
    }

    /**
     * The context is ignored here, whereas the library's builder keeps it to bind to the Play
     * Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This call does nothing here, whereas in the library build() throws unless
         * enablePendingPurchases was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * A missing purchases listener is accepted here, whereas the library's build() throws when
         * no listener was set.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        stateListener = listener;
        if (!connected.contains(this)) connected.add(this);
        post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (stateListener == null) return result(BillingResponseCode.SERVICE_DISCONNECTED);
        if (params.skuDetails == null || activity == null) return result(BillingResponseCode.DEVELOPER_ERROR);
        final int purchaseState = nextPurchaseState;
        nextPurchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;
        post(() -> {
            if (purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
                return;
            }
            Purchase purchase;
            try {
                purchase = new Purchase(new JSONObject()
                        .put("orderId", "LOCAL." + UUID.randomUUID())
                        .put("productId", params.skuDetails.getSku())
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", purchaseState)
                        .put("purchaseToken", UUID.randomUUID().toString())
                        .toString(), "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            owned.add(purchase);
            purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase));
        });
        return result(BillingResponseCode.OK);
    }

    /**
     * This answers OK even before startConnection or after dropConnections, whereas the library
     * answers SERVICE_DISCONNECTED when it is not connected; queryPurchasesAsync and consumeAsync
     * below do the same.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skusList) {
            if (SkuType.INAPP.equals(params.skuType) && catalogue.containsKey(sku)) {
                details.add(new SkuDetails(sku, catalogue.get(sku)));
            }
        }
        post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details));
    }

    /**
     * The sku type is ignored, so every owned purchase comes back, whereas the library returns
     * only purchases of the asked type.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>(owned);
        post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        post(() -> {
            boolean consumed = owned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
            listener.onConsumeResponse(result(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED),
                    params.purchaseToken);
        });
    }
}
