/*
 * Builds a new JSON object on each call, holding the platform, OS release, device model and brand,
 * package name, screen size, and the channel and media ids the caller gives.
 */
package com.tortatix.activity.models;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the page may learn of the device and the app.
 */
public class ClientData {

    private static final ClientData INSTANCE = new ClientData();

    public static ClientData getInstance() {
        return INSTANCE;
    }

    public JSONObject build(Context context, String channelId, String mediaId) {
        JSONObject object = new JSONObject();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        try {
            object.put("platform", "android");
            object.put("osVersion", Build.VERSION.RELEASE);
            object.put("model", Build.MODEL);
            object.put("brand", Build.BRAND);
            object.put("packageName", context.getPackageName());
            // In pixels, read from the given context's current display metrics.
            object.put("screenWidth", metrics.widthPixels);
            object.put("screenHeight", metrics.heightPixels);
            // With org.json, putting a null value removes the key, so a null channelId or mediaId
            // leaves that key out.
            object.put("channelId", channelId);
            object.put("mediaId", mediaId);
        } catch (JSONException e) {
            // A failure is turned into an unchecked exception, so build declares no checked one.
            throw new IllegalStateException(e);
        }
        return object;
    }
}
