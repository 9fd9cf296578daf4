package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
