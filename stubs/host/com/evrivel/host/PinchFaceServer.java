/*
 * Stand-in for the PinchFace backend (the face-sculpt data service): HTTP paths under /face/ on
 * the object store's server. It keeps the faces, tags, likes, collections and scores it is sent,
 * answers the list and query calls from them, and hands out credentials that point uploads at
 * the object store. The caller is named by the query parameters uid and roleId.
 */
package com.evrivel.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class PinchFaceServer implements HttpHandler {

    private static final String BUCKET = "pinchface-face";

    private static final class Face {
        long id;
        String uid;
        String roleId;
        JsonObject sent;
        int score;
        final Set<String> likedBy = new HashSet<>();
        final Set<String> collectedBy = new HashSet<>();
    }

    private final ObjectStoreServer store;
    private final Gson gson = new Gson();
    private final Map<Long, Face> faces = new LinkedHashMap<>();
    private final Map<Integer, String> tags = new TreeMap<>();
    private long nextId = 1;

    public PinchFaceServer(ObjectStoreServer store) {
        this.store = store;
        store.handle("/face/", this);
    }

    /** The base URL to give PinchFaceSDK.setBaseUrl. */
    public String url() {
        return store.url() + "/";
    }

    public synchronized void addTag(int id, String name) {
        tags.put(id, name);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = ObjectStoreServer.form(exchange.getRequestURI().getRawQuery());
        JsonObject body = "POST".equals(exchange.getRequestMethod())
                ? JsonParser.parseString(new String(ObjectStoreServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        String name = exchange.getRequestURI().getPath().substring("/face/".length());
        JsonObject answer = new JsonObject();
        synchronized (this) {
            try {
                answer.add("data", answer(name, query, body));
                answer.addProperty("code", 0);
            } catch (IllegalArgumentException e) {
                answer.addProperty("code", 1);
                answer.addProperty("message", e.getMessage());
            }
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(String name, Map<String, String> query, JsonObject body) {
        String uid = query.get("uid");
        Map<String, String> page = new HashMap<>(query);
        Predicate<Face> gender = face -> !query.containsKey("gender")
                || query.get("gender").equals(String.valueOf(face.sent.get("gender")));
        Comparator<Face> newest = Comparator.comparingLong((Face face) -> face.id).reversed();
        Comparator<Face> hottest = Comparator.comparingInt((Face face) -> face.score + face.likedBy.size() + face.collectedBy.size()).reversed();
        switch (name) {
            case "credential":
                return credential();
            case "submit":
                return submit(uid, query.get("roleId"), body);
            case "detail":
                return toJson(face(Long.parseLong(query.get("id"))), uid);
            case "delete":
                faces.remove(face(body.get("id").getAsLong()).id);
                return null;
            case "score":
                face(body.get("id").getAsLong()).score += body.get("type").getAsInt() == 1 ? 1 : -1;
                return null;
            case "update":
                Face updated = face(body.get("id").getAsLong());
                updated.sent.add("tags", body.get("tags"));
                updated.sent.add("remark", body.get("remark"));
                return toJson(updated, uid);
            case "like":
            case "unlike":
            case "collect":
            case "uncollect":
                Face face = face(body.get("id").getAsLong());
                Set<String> set = name.endsWith("like") ? face.likedBy : face.collectedBy;
                if (name.startsWith("un")) {
                    set.remove(uid);
                } else {
                    set.add(uid);
                }
                return null;
            case "tags":
                return tagList();
            case "userCount":
                return userCount(query.get("roleId"));
            case "mine":
                return list(gender.and(f -> f.uid != null && f.uid.equals(uid)), newest, page, uid);
            case "newest":
                return list(gender, newest, page, uid);
            case "hottest":
                return list(gender, hottest, page, uid);
            case "liked":
                return list(gender.and(f -> f.likedBy.contains(uid)), newest, page, uid);
            case "collections":
                return list(f -> f.collectedBy.contains(uid), newest, page, uid);
            case "recommend":
                page.put("pageNum", "1");
                page.put("pageSize", "10");
                return list(f -> f.score > 0, Comparator.comparingInt((Face f) -> f.score).reversed(), page, uid);
            default:
                throw new IllegalArgumentException("unknown call " + name);
        }
    }

    private JsonElement credential() {
        long now = System.currentTimeMillis() / 1000;
        JsonObject credential = new JsonObject();
        credential.addProperty("bucket", BUCKET);
        credential.addProperty("region", "local");
        credential.addProperty("uploadHost", store.url());
        credential.addProperty("downloadHost", store.url());
        credential.addProperty("tmpSecretId", "tmp-" + UUID.randomUUID());
        credential.addProperty("tmpSecretKey", UUID.randomUUID().toString());
        credential.addProperty("token", UUID.randomUUID().toString());
        credential.addProperty("serverTime", now);
        credential.addProperty("expiredTime", now + 1800);
        JsonObject cosPath = new JsonObject();
        cosPath.addProperty("faceImg", "face/img");
        credential.add("cosPath", cosPath);
        return credential;
    }

    /** Takes a face whose images are all in the object store. */
    private JsonElement submit(String uid, String roleId, JsonObject sent) {
        for (JsonElement img : sent.getAsJsonArray("imgs")) {
            String path = URI.create(img.getAsJsonObject().get("url").getAsString()).getPath();
            if (store.object(path) == null) {
                throw new IllegalArgumentException("image not stored: " + path);
            }
        }
        Face face = new Face();
        face.id = nextId++;
        face.uid = uid;
        face.roleId = roleId;
        face.sent = sent;
        faces.put(face.id, face);
        JsonObject data = new JsonObject();
        data.addProperty("id", face.id);
        return data;
    }

    private Face face(long id) {
        Face face = faces.get(id);
        if (face == null) {
            throw new IllegalArgumentException("no face " + id);
        }
        return face;
    }

    private JsonObject toJson(Face face, String uid) {
        JsonObject json = face.sent.deepCopy();
        json.addProperty("id", face.id);
        json.addProperty("uid", face.uid);
        json.addProperty("roleId", face.roleId);
        json.addProperty("score", face.score);
        json.addProperty("likeCount", face.likedBy.size());
        json.addProperty("collectCount", face.collectedBy.size());
        json.addProperty("liked", face.likedBy.contains(uid));
        json.addProperty("collected", face.collectedBy.contains(uid));
        return json;
    }

    private JsonElement list(Predicate<Face> filter, Comparator<Face> order, Map<String, String> page, String uid) {
        List<Face> found = faces.values().stream().filter(filter).sorted(order).collect(Collectors.toList());
        int size = Integer.parseInt(page.getOrDefault("pageSize", "20"));
        int from = Math.min(found.size(), (Integer.parseInt(page.getOrDefault("pageNum", "1")) - 1) * size);
        JsonArray items = new JsonArray();
        for (Face face : found.subList(from, Math.min(found.size(), from + size))) {
            items.add(toJson(face, uid));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", found.size());
        data.add("list", items);
        return data;
    }

    private JsonElement tagList() {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, String> tag : tags.entrySet()) {
            JsonObject json = new JsonObject();
            json.addProperty("id", tag.getKey());
            json.addProperty("name", tag.getValue());
            list.add(json);
        }
        return list;
    }

    private JsonElement userCount(String roleId) {
        int count = 0;
        int likes = 0;
        int collects = 0;
        for (Face face : faces.values()) {
            if (roleId != null && roleId.equals(face.roleId)) {
                count++;
                likes += face.likedBy.size();
                collects += face.collectedBy.size();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("faceCount", count);
        data.addProperty("likeCount", likes);
        data.addProperty("collectCount", collects);
        return data;
    }

}
