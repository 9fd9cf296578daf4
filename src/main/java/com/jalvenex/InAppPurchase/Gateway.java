/*
 * Bridges native code to the billing logic: each public static method takes and returns a string,
 * runs its work on the activity's UI thread and blocks until that work finishes. Every method
 * wraps its call in a FutureTask, posts it with runOnUiThread and waits on get(), so the caller
 * receives the real result. Any exception, including a missing activity, turns into a fixed
 * fallback string. The native methods at the end are the reverse path, through which InAppPurchase
 * reports purchase outcomes back to native code.
 */
package com.jalvenex.InAppPurchase;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.cocos2dx.cpp.AppActivity;

public class Gateway {

    static public String startSession(final String productIds) {
        try {
            if (AppActivity.shared()==null) throw new Exception("\u00a7 is NULL");
            // A FutureTask carries a result or exception from the UI thread back to this thread
            // through get(). When the caller is already on the UI thread, runOnUiThread runs the
            // task at once, so get() does not wait forever.
            FutureTask<String> task = new FutureTask<>(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    InAppPurchase.startSession(productIds);
                    return "";
                }});
            AppActivity.shared().runOnUiThread(task);
            return task.get();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The argument is ignored; the count is returned as decimal text, or "0" on any failure.
     */
    static public String getProductsCount(String dummy) {
        try {
            if (AppActivity.shared()==null) throw new Exception("SharedActivity is NULL");
            FutureTask<String> task = new FutureTask<>(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return String.valueOf(InAppPurchase.getProductsCount());
                }});
            AppActivity.shared().runOnUiThread(task);
            return task.get();
        } catch (Exception e) {
            return "0";
        }
    }

    static public String getProductPrice(final String productId) {
        try {
            if (AppActivity.shared()==null) throw new Exception("SharedActivity is NULL");
            FutureTask<String> task = new FutureTask<>(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return InAppPurchase.getProductPrice(productId);
                }});
            AppActivity.shared().runOnUiThread(task);
            return task.get();
        } catch (Exception e) {
            return "";
        }
    }

    static public String payForProduct(String userIdAndProductId) {
        // Формат userIdAndProductId =  <ID>:<PRODUCT-ID>
        try {
            if (AppActivity.shared()==null) throw new Exception("SharedActivity is NULL");
            // Example: "u1:prodA" gives user "u1" and product "prodA". Input with no colon makes
            // split[1] throw, which yields "IAP_LAUNCH_FAILED".
            String[] split = userIdAndProductId.split(":");
            final String userId = split[0];
            final String productId = split[1];
            FutureTask<String> task = new FutureTask<>(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    boolean ok = InAppPurchase.launchPurchaseFlow(userId, productId);
                    // Success only means the purchase screen opened; the final outcome arrives
                    // later through the native notify methods.
                    return ok ? "IAP_LAUNCH_SUCCESS":"IAP_LAUNCH_FAILED";
                }});
            AppActivity.shared().runOnUiThread(task);
            return task.get();
        } catch (Exception e) {
            return "IAP_LAUNCH_FAILED";
        }
    }

    // NATIVE METHODS ----------------------------------------------------------------------------

    protected static native void notifyPurchaseDidSuccessComplete();

    protected static native void notifyPurchaseDidStatePending();

    protected static native void notifyPurchaseDidFailed();
}
