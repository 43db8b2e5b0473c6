/*
 * Stand-in for the OneSDK server (login, orders, channel user info): an HTTP server on 127.0.0.1
 * that knows the apps it is told of (id and key), checks each form's app and signature (MD5 of
 * the values in order, then the app key), makes one OneSDK account per channel user with a new
 * token on each login, places orders only for a signed-in account's current token, and keeps the
 * orders and channel user info it is sent.
 */
package com.evrivel.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSDKServer {

    private final Map<String, String> appKeys = new ConcurrentHashMap<>();
    /** OneSDK user id by app, channel and channel user. */
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    /** Current token by OneSDK user id. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> channelUserInfo = new ConcurrentHashMap<>();
    private HttpServer server;

    public OneSDKServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void addApp(int appId, String appKey) {
        appKeys.put(String.valueOf(appId), appKey);
    }

    /** The orders placed, by order id; each holds the form it was placed with. */
    public Map<String, Map<String, String>> orders() {
        return orders;
    }

    /** The last channel user info sent for the OneSDK user id. */
    public Map<String, String> channelUserInfo(String userId) {
        return channelUserInfo.get(userId);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> form = ObjectStoreServer.form(new String(ObjectStoreServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        JSONObject answer;
        try {
            answer = answer(exchange, form);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(HttpExchange exchange, Map<String, String> form) throws JSONException {
        String appKey = appKeys.get(String.valueOf(form.get("app_id")));
        if (appKey == null) {
            return refuse(1, "unknown app");
        }
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (!field.getKey().equals("sign")) {
                signed.append(field.getValue());
            }
        }
        if (!md5(signed + appKey).equals(form.get("sign"))) {
            return refuse(2, "bad sign");
        }
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/login")) {
            if (form.getOrDefault("channel_token", "").isEmpty()) {
                return refuse(3, "no channel token");
            }
            String userId = userIds.computeIfAbsent(form.get("app_id") + "/" + form.get("channel_id") + "/" + form.get("channel_uid"),
                key -> String.valueOf(100000 + userIds.size()));
            String token = UUID.randomUUID().toString();
            tokens.put(userId, token);
            return new JSONObject().put("code", 0).put("user_id", userId).put("token", token)
                .put("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
        }
        if (!form.getOrDefault("token", "").equals(tokens.get(String.valueOf(form.get("user_id"))))) {
            return refuse(4, "not signed in");
        }
        if (path.equals("/order")) {
            String orderId = "O" + (1000 + orders.size());
            orders.put(orderId, form);
            return new JSONObject().put("code", 0).put("order_id", orderId).put("extras", form.get("extra"));
        }
        if (path.equals("/channel_user_info")) {
            channelUserInfo.put(form.get("user_id"), form);
            return new JSONObject().put("code", 0);
        }
        return refuse(5, "no such service");
    }

    private static JSONObject refuse(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
