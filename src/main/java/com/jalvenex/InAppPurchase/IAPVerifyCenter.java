/*
 * Reports a purchase to a verification server and returns the server's answer as text. It builds a
 * URL with the user, product and purchase state in the query, posts the purchase's JSON through
 * IAPVerifyCenter_Notify and blocks until that background task finishes. Any exception gives
 * "IAP_FAILED".
 */
package com.jalvenex.InAppPurchase;

import com.android.billingclient.api.Purchase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class IAPVerifyCenter {

    // The system property iap.verify.url points it at another server, such as one on this machine.
    static final String REQUEST_URL_CONFIRM       = System.getProperty("iap.verify.url", "https://api.backend.example/pay/android/verify");

    static public String verifyPurchase(String userId, String productId, Purchase purchase) {
        try {
            String format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
            // The build value is a timestamp plus a random number from 0 to 999998, so repeated
            // requests get distinct URLs.
            format = format + "-" + (new Random()).nextInt(999999);

            String verifyUrl = REQUEST_URL_CONFIRM + "?build=" + format;
            verifyUrl += "&usid=" + userId;
            verifyUrl += "&iapid=" + productId;
            // Only the state name travels in the query; the full purchase record is sent as the
            // POST body.
            int state = purchase.getPurchaseState();
            switch (state) {
                case Purchase.PurchaseState.PURCHASED:
                    verifyUrl += "&state=PURCHASED";
                    break;
                case Purchase.PurchaseState.PENDING:
                    verifyUrl += "&state=PENDING";
                    break;
                case Purchase.PurchaseState.UNSPECIFIED_STATE:
                    verifyUrl += "&state=UNSPECIFIED_STATE";
                    break;
                default:
                    verifyUrl += "&state=UNDEFINED";
                    break;
            }
            IAPVerifyCenter_Notify task = new IAPVerifyCenter_Notify();
            task.execute(verifyUrl, purchase.getOriginalJson());
            // get() blocks the calling thread until doInBackground returns, then passes on the
            // server's text or "ERROR" unchanged.
            return task.get();
        } catch (Exception e) {
            return "IAP_FAILED";
        }
    }

}
