package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing: the answer's code.
 */
public final class BillingResult {

    /**
     * The result holds only a code, with no debug message, unlike the library's BillingResult.
     */
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
