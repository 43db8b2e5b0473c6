/*
 * Sends requests through the given Call.Factory on a shared pool and turns every outcome into
 * exactly one callback. A 2xx answer gives its body bytes; anything else gives a PFHttpException.
 * GETs and JSON POSTs share the same execution path.
 */
package com.brimemex.pinchface.frame;

import com.brimemex.pinchface.network.converter.ResponseBodyConverter;
import com.brimemex.pinchface.util.SdkLog;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs requests off the UI thread and hands the answer's bytes, or the failure, to the callback.
 */
public class HttpRequester {

    /**
     * The pool is static, so all requesters share it. A cached pool starts threads as needed, so
     * requests run in parallel and callbacks can come from any of its threads.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Call.Factory client;

    public HttpRequester(Call.Factory client) {
        this.client = client;
    }

    /**
     * GETs the URL; one that does not parse is reported as an error.
     */
    public void request(String url, HttpCallback<byte[]> callback) {
        // A null or unparsable URL is reported at once on the caller's thread and never reaches
        // the pool.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            callback.onError(new PFHttpException("invalid url: " + url));
            return;
        }
        execute(new Request.Builder().url(httpUrl).build(), callback);
    }

    public void post(String url, String json, HttpCallback<byte[]> callback) {
        // The body is sent with a UTF-8 JSON content type.
        execute(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build(), callback);
    }

    private void execute(final Request request, final HttpCallback<byte[]> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SdkLog.info("request %s %s", request.method(), request.url());
                byte[] body;
                try (Response response = client.newCall(request).execute()) {
                    // A non-2xx answer is reported with its status and URL; its body is not read.
                    if (!response.isSuccessful()) {
                        callback.onError(new PFHttpException("HTTP " + response.code() + " " + request.url()));
                        return;
                    }
                    body = ResponseBodyConverter.bytesConverter().convert(response.body());
                } catch (IOException e) {
                    // Connection and read failures end up here, with the exception text as the
                    // message.
                    callback.onError(new PFHttpException(e.toString()));
                    return;
                }
                // Called after the response is closed, so a slow callback does not hold the
                // connection open.
                callback.onResponse(body);
            }
        });
    }
}
