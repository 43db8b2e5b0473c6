/*
 * Stand-in for the COS config server: on the object store's HTTP server (127.0.0.1) it answers
 * /cos/ruleConfig with the rule config kept for a business type (its bucket's host in the store)
 * and /cos/tmpSecret with temporary credentials valid for 30 minutes, whose encrypt key is made
 * once per uid, business type and object type and kept.
 */
package com.evrivel.host;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class CosConfigServer {

    private final ObjectStoreServer store;
    private final Map<String, Map<String, Object>> rules = new ConcurrentHashMap<>();
    private final Map<String, String> encryptKeys = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public CosConfigServer(ObjectStoreServer store) {
        this.store = store;
        store.handle("/cos/", this::serve);
    }

    /**
     * The config server's base URL, for CosManager.setDomain.
     */
    public String domain() {
        return store.url() + "/";
    }

    /**
     * Keeps the rule of a business type: its bucket (a folder of the store), the bucket's ACL (1
     * private), the isUpload flag and the cut rule.
     */
    public void putRule(String businessType, String bucketAcl, int isUpload, String cutRule) {
        Map<String, Object> rule = new LinkedHashMap<>();
        String bucket = businessType + "-bucket";
        rule.put("bucket", bucket);
        rule.put("bucketAcl", bucketAcl);
        rule.put("isUpload", isUpload);
        rule.put("cutRule", cutRule);
        rule.put("region", "local");
        rule.put("cdnHost", store.url() + "/" + bucket);
        rule.put("defaultPicture", store.url() + "/" + bucket + "/default.png");
        rule.put("spamPicture", store.url() + "/" + bucket + "/spam.png");
        rules.put(businessType, rule);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> query = ObjectStoreServer.form(exchange.getRequestURI().getRawQuery());
        Map<String, Object> answer = new LinkedHashMap<>();
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/ruleConfig") && rules.containsKey(String.valueOf(query.get("businessType")))) {
            answer.put("code", 0);
            answer.put("result", rules.get(query.get("businessType")));
        } else if (path.endsWith("/tmpSecret") && query.get("uid") != null) {
            String owner = query.get("uid") + "/" + query.get("businessType") + "/" + query.get("objectType");
            long now = System.currentTimeMillis() / 1000L;
            SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            rfc822.setTimeZone(TimeZone.getTimeZone("GMT"));
            Map<String, Object> secret = new LinkedHashMap<>();
            secret.put("tmpSecretId", token());
            secret.put("tmpSecretKey", token());
            secret.put("sessionToken", token());
            secret.put("encryptkey", encryptKeys.computeIfAbsent(owner, k -> token()));
            secret.put("currentTime", rfc822.format(new Date()));
            secret.put("startTime", now);
            secret.put("expiredTime", now + 1800);
            answer.put("code", 0);
            answer.put("result", secret);
        } else {
            answer.put("code", 404);
            answer.put("message", "no " + path + " for " + query);
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

}
