/*
 * Wraps one shared Gson instance that serializes beans and parses JSON, turning parse failures
 * into null.
 */
package com.tortatix.activity.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON to and from beans; text that does not parse gives null.
 */
public class JsonUtils {

    /**
     * Gson is thread-safe, so one instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return fromJson(json, (Type) type);
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            Logger.e("JsonUtils fromJson " + e.getMessage());
            // Gson also gives null for null or empty input, so a caller cannot tell a failure from
            // an empty document.
            return null;
        }
    }
}
