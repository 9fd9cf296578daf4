/*
 * Background task that POSTs a UTF-8 body to a URL and returns the response body as text. It
 * returns "ERROR" when the status is not 200 or any step throws. params[0] is the URL and
 * params[1] is the body, and the connect and read timeouts are 30 seconds each.
 */
package com.jalvenex.InAppPurchase;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

public class IAPVerifyCenter_Notify extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
        String responseJSON = "ERROR";
        try {
            String serverURL = params[0];
            String fullPurchaseDataJSON = params[1];

            HttpURLConnection conn = HelperConnection.createHttpURLConnection(serverURL);
            HelperConnection.setReadAndConnectTimeout(conn, 30000, 30000);
            HelperConnection.setRequestMethod(conn, "POST");
            HelperConnection.connect(conn);

            HelperConnection.sendRequest(conn, fullPurchaseDataJSON.getBytes("UTF-8"));

            int responseCode = HelperConnection.getResponseCode(conn);
            if (responseCode == 200) {
                // Bytes are decoded with the platform default charset. A null body makes the
                // constructor throw; the exception is caught, and responseJSON stays "ERROR".
                responseJSON = new String(HelperConnection.getResponseContent(conn));
            }
            HelperConnection.disconnect(conn);

        } catch (UnsupportedEncodingException e) {
            InAppPurchase.LOG("Verify: Failed to verifyPurchase: " + e.toString());
        } catch (Exception e) {
            InAppPurchase.LOG("Verify: Failed to verifyPurchase: " + e.toString());
        }

        return responseJSON;
    }
}
