/*
 * Call.Factory that wraps one OkHttpClient and tags each request with a device UUID header when
 * one is available.
 */
package com.brimemex.pinchface.api;

import android.content.Context;

import com.brimemex.framework.base.device.DeviceUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * HTTP client for the PinchFace API: each request carries the device UUID.
 */
public class ApiHttpClient implements Call.Factory {

    private final OkHttpClient client = new OkHttpClient();
    private final Context context;

    public ApiHttpClient(Context context) {
        this.context = context;
    }

    @Override
    public Call newCall(Request request) {
        String uuid = DeviceUtils.getDeviceUUID(context);
        // The UUID is looked up for every request. When it is null the request goes out unchanged,
        // and header() replaces any device-uuid value already set.
        return client.newCall(uuid == null ? request : request.newBuilder().header("device-uuid", uuid).build());
    }
}
