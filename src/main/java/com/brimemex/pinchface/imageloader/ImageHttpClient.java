/*
 * Delegates to its own OkHttpClient without adding any headers, unlike ApiHttpClient, so image
 * requests carry no device UUID.
 */
package com.brimemex.pinchface.imageloader;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Plain HTTP client for image downloads.
 */
public class ImageHttpClient implements Call.Factory {

    private final OkHttpClient client = new OkHttpClient();

    @Override
    public Call newCall(Request request) {
        return client.newCall(request);
    }
}
