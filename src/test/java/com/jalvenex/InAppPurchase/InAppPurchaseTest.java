/*
 * Tests the in-app purchase gateway against a billing client whose next purchase state the test
 * sets and a local verification server, covering product loading, purchase launch, verification,
 * consumption, pending purchases and reconnection, plus the HTTP helper the verification uses.
 * Setup opens a store session for gems and coins and clears callbacks and log, so every count
 * starts from zero. Purchases are named as user and product, and the chosen purchase state decides
 * whether a launched purchase ends paid, pending or failed.
 */
package com.jalvenex.InAppPurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.jalvenex.game.GameHost;
import com.jalvenex.game.NativeCallbacks;
import com.jalvenex.game.VerifyServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {

    @BeforeClass
    public static void startTheVerificationServer() throws Exception {
        // Set once per class, before any session, so purchase verification goes to the local
        // server whose URL VerifyServer.start returns.
        System.setProperty("iap.verify.url", VerifyServer.start());
    }

    @Before
    public void startTheGameAndItsStore() {
        GameHost.start();
        // Product ids are separated by ';'.
        Gateway.startSession("gems;coins");
        GameHost.settle();
        NativeCallbacks.calls.clear();
        ShadowLog.clear();
    }

    /**
     * The argument is the user id and the product id joined by ':'.
     */
    private static String pay(String userIdAndProductId) {
        String answer = Gateway.payForProduct(userIdAndProductId);
        GameHost.settle();
        return answer;
    }

    private static long logged(String message) {
        return ShadowLog.getLogsForTag("InAppPurchase").stream().filter(log -> log.msg.equals(message)).count();
    }

    @Test
    public void sessionLoadsTheProducts() {
        // Counts and prices come back as strings; an unknown product's price is empty.
        assertEquals("2", Gateway.getProductsCount(""));
        assertEquals("$0.99", Gateway.getProductPrice("gems"));
        assertEquals("", Gateway.getProductPrice("no_such_product"));

        // An empty id list is logged and never connects to the billing service.
        Gateway.startSession("");
        GameHost.settle();
        assertEquals(1, logged("startSession: productsIds is empty"));
        assertEquals(0, logged("connectToBillingService"));
    }

    @Test
    public void unpaidPurchaseFails() {
        // With no purchase state set the launch succeeds but the purchase is not paid, so the game
        // hears of a failure; an argument without ':' fails to launch at all.
        assertEquals("IAP_LAUNCH_SUCCESS", pay("u1:gems"));
        assertEquals(Collections.singletonList("notifyPurchaseDidFailed()"), NativeCallbacks.calls);
        assertEquals("IAP_LAUNCH_FAILED", pay("u1gems"));
    }

    @Test
    public void purchaseIsVerifiedNotifiedAndConsumed() {
        BillingClient.setNextPurchaseState(Purchase.PurchaseState.PURCHASED);
        assertEquals("IAP_LAUNCH_SUCCESS", pay("u1:gems"));
        assertEquals(Collections.singletonList("notifyPurchaseDidSuccessComplete()"), NativeCallbacks.calls);
        // Code #0 is billing's OK response, logged once the verified purchase is consumed.
        assertEquals(1, logged("consumeProduct: Code #0"));
    }

    @Test
    public void pendingPurchaseStaysOwnedUntilTheNextSetup() {
        // A pending purchase is reported to the game but not consumed; the next session's setup
        // finds it owned and consumes it then.
        BillingClient.setNextPurchaseState(Purchase.PurchaseState.PENDING);
        assertEquals("IAP_LAUNCH_SUCCESS", pay("u1:coins"));
        assertEquals(Collections.singletonList("notifyPurchaseDidStatePending()"), NativeCallbacks.calls);
        assertEquals(0, logged("consumeProduct"));

        Gateway.startSession("gems;coins");
        GameHost.settle();
        assertEquals(1, logged("consumeProduct: Code #0"));
    }

    @Test
    public void purchaseTheServerRefusesFails() {
        BillingClient.setNextPurchaseState(Purchase.PurchaseState.PURCHASED);
        // the server verifies no purchase without a user
        assertEquals("IAP_LAUNCH_SUCCESS", pay(":gems"));
        assertEquals(Collections.singletonList("notifyPurchaseDidFailed()"), NativeCallbacks.calls);
        // A refused verification reports a failure and never consumes the purchase.
        assertEquals(0, logged("consumeProduct"));
    }

    @Test
    public void disconnectReconnectsAfterItsDelay() throws Exception {
        BillingClient.dropConnections();
        GameHost.settle();
        assertEquals(1, logged("connectToBillingService: onBillingServiceDisconnected"));
        // The reconnect is posted after a delay, so the test waits up to 15 s of real time,
        // running the main looper every 100 ms so posted work executes.
        long deadline = System.currentTimeMillis() + 15000;
        while (logged("connectToBillingService: onBillingSetupFinished: OK") == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, logged("connectToBillingService: onBillingSetupFinished: OK"));
    }

    @Test
    public void helperConnectionFormatsHeadersAndCookies() throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler echoes the request body and sends a repeated header and two cookies.
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("X-Tag", "a");
            exchange.getResponseHeaders().add("X-Tag", "b");
            exchange.getResponseHeaders().add("Set-Cookie", "sid=ab; path=/x; expires=Thu, 07-May-15 14:20:59 GMT");
            exchange.getResponseHeaders().add("Set-Cookie", "lang=en");
            byte[] body = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            HttpURLConnection conn = HelperConnection.createHttpURLConnection(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/echo");
            HelperConnection.setRequestMethod(conn, "POST");
            // connect answers 0 when the connection is made.
            assertEquals(0, HelperConnection.connect(conn));
            HelperConnection.sendRequest(conn, "ping".getBytes(StandardCharsets.UTF_8));

            assertEquals(200, HelperConnection.getResponseCode(conn));
            assertEquals("ping", new String(HelperConnection.getResponseContent(conn), StandardCharsets.UTF_8));
            // the JDK lists a header's values last first
            assertEquals("b,a", HelperConnection.getResponseHeaderByKey(conn, "x-tag"));
            // Index 0 is the status line, ended by a newline like every entry.
            assertEquals("HTTP/1.1 200 OK\n", HelperConnection.getResponseHeaderByIdx(conn, 0));
            // getResponseHeaders lists each header as name:values followed by a newline, with the
            // name in the form the JDK reports it.
            assertTrue(HelperConnection.getResponseHeaders(conn).contains("X-tag:b,a\n"));
            // Cookies come out one a line as tab-separated fields: host, FALSE, path, FALSE,
            // expiry in epoch seconds, name and value. A cookie without a path gets "/", one
            // without expires gets null, and sid's expires attribute becomes 1431008459.
            assertEquals("127.0.0.1\tFALSE\t/\tFALSE\tnull\tlang\ten\n"
                            + "127.0.0.1\tFALSE\t/x\tFALSE\t1431008459\tsid\tab\n",
                    HelperConnection.getResponseHeaderByKey(conn, "Set-Cookie"));
            HelperConnection.disconnect(conn);
        } finally {
            server.stop(0);
        }
    }
}
