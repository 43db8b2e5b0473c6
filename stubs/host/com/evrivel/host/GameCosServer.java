/*
 * Stand-in for the game backend's COS service: on the object store's HTTP server (127.0.0.1) it
 * answers /game/cos/uploadRule with the upload rule kept for a business type (its bucket's host in
 * the store, the folder "<businessType>/<uid>", the ACL, isUpload, cut rule), keeps each
 * /game/cos/report (uuid -> url) and answers /game/cos/download with the url reported for a uuid.
 */
package com.evrivel.host;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameCosServer {

    private final ObjectStoreServer store;
    private final Map<String, Map<String, Object>> rules = new ConcurrentHashMap<>();
    /**
     * The reported uploads: uuid -> url.
     */
    public final Map<String, String> reports = new ConcurrentHashMap<>();

    public GameCosServer(ObjectStoreServer store) {
        this.store = store;
        store.handle("/game/cos/", this::serve);
    }

    /**
     * Keeps the upload rule of a business type: its bucket's ACL (1 private), isUpload (1: the
     * game reports uploads) and the cut rule.
     */
    public void putRule(String businessType, int bucketAcl, int isUpload, String cutRule) {
        Map<String, Object> rule = new LinkedHashMap<>();
        rule.put("bucket", businessType + "-bucket");
        rule.put("host", store.url() + "/" + businessType + "-bucket");
        rule.put("bucketAcl", bucketAcl);
        rule.put("isUpload", isUpload);
        rule.put("cutRule", cutRule);
        rules.put(businessType, rule);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = ObjectStoreServer.form(exchange.getRequestURI().getRawQuery());
        params.putAll(ObjectStoreServer.form(new String(ObjectStoreServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> rule = rules.get(String.valueOf(params.get("businessType")));
        if (path.endsWith("/uploadRule") && rule != null) {
            Map<String, Object> result = new LinkedHashMap<>(rule);
            result.put("uploadUrl", params.get("businessType") + "/" + params.get("uid"));
            answer.put("code", 0);
            answer.put("result", result);
        } else if (path.endsWith("/report") && params.get("uuid") != null && params.get("url") != null) {
            reports.put(params.get("uuid"), params.get("url"));
            answer.put("code", 0);
        } else if (path.endsWith("/download") && reports.containsKey(String.valueOf(params.get("uuid")))) {
            answer.put("code", 0);
            answer.put("result", Map.of("url", reports.get(params.get("uuid"))));
        } else {
            answer.put("code", 404);
            answer.put("message", "no " + path + " for " + params);
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
