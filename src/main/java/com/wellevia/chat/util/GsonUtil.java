/*
 * Static wrappers around one shared Gson instance that every caller uses. fromJson returns null
 * for null or empty input.
 */
package com.wellevia.chat.util;

import com.google.gson.Gson;

/**
 * The one Gson instance the chat code serialises with.
 */
public final class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
