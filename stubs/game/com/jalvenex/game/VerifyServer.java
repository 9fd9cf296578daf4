package com.jalvenex.game;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the purchase-verification server (the game's server, not rebuilt): a small HTTP
 * server on 127.0.0.1. It answers IAP_SUCCESS for a PURCHASED purchase of the product asked for,
 * by a named user; IAP_PENDING for a PENDING one; IAP_FAILED otherwise.
 */
public class VerifyServer {

    public static final String PATH = "/pay/android/verify";

    /**
     * Starts the server on a free port and returns its verification URL.
     */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, VerifyServer::verify);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    static String answer(Map<String, String> query, String purchaseJson) {
        String product;
        try {
            product = new JSONObject(purchaseJson).optString("productId");
        } catch (Exception e) {
            return "IAP_FAILED";
        }
        boolean sameProduct = product.equals(query.get("iapid"));
        boolean namedUser = !query.getOrDefault("usid", "").isEmpty();
        if (sameProduct && namedUser && "PURCHASED".equals(query.get("state"))) return "IAP_SUCCESS";
        if (sameProduct && namedUser && "PENDING".equals(query.get("state"))) return "IAP_PENDING";
        return "IAP_FAILED";
    }

    private static void verify(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        String purchaseJson = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] body = answer(query, purchaseJson).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
