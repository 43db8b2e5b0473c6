/*
 * Collects a URL, a method, parameters, headers and files, and builds the OkHttp request from them
 * only when execute runs. All requests share one OkHttpClient. GET puts the parameters in the
 * query and ignores files. POST sends a url-encoded form, or a multipart form once any file has
 * been added. The result or any failure reaches a single HttpResponseCallback.
 */
package com.tortatix.activity.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tortatix.activity.manager.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * An HTTP request of the SDK: GET with the parameters in the query, POST as a form, or as a
 * multipart form when a file is added. execute answers on a worker thread.
 */
public class HttpRequest {

    public enum Method {
        GET, POST
    }

    /**
     * Shared by every request and by downloadBitmap, so they reuse one connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final Method method;
    /**
     * Insertion-ordered, so parameters go out in the order they were added; a repeated key keeps
     * only its last value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * Same rule for headers: one value per name, the last one set.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public HttpRequest(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    public void addParam(String key, String value) {
        // A null value is sent as an empty parameter rather than reaching the form or query
        // builder as null.
        params.put(key, value == null ? "" : value);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void addFile(String key, String path) {
        // The file is not checked here; a missing file fails only when the body is written inside
        // execute, and that error reaches onError.
        files.put(key, new File(path));
    }

    public void execute(final HttpResponseCallback<String> callback) {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // build also runs inside this try, so a malformed URL ends in onError too; the
                // response is closed when the block ends.
                try (Response response = CLIENT.newCall(build()).execute()) {
                    if (!response.isSuccessful()) {
                        // Non-2xx codes become errors: a 404 reports "HTTP 404" to onError and the
                        // body is dropped.
                        throw new IOException("HTTP " + response.code());
                    }
                    // An exception thrown by onResponse itself is caught below and also reported
                    // to onError.
                    callback.onResponse(response.body().string());
                } catch (Exception e) {
                    callback.onError(e);
                }
            }
        });
    }

    private Request build() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
        if (method == Method.GET) {
            // HttpUrl.get throws on a URL it cannot parse.
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                query.addQueryParameter(e.getKey(), e.getValue());
            }
            return builder.url(query.build()).build();
        }
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                // Every file is declared image/jpeg and named after its file name on disk,
                // whatever its content.
                multipart.addFormDataPart(e.getKey(), e.getValue().getName(),
                        RequestBody.create(MediaType.get("image/jpeg"), e.getValue()));
            }
            body = multipart.build();
        }
        // Only POST reaches this point, so any method other than GET is sent as POST.
        return builder.url(url).post(body).build();
    }

    /**
     * Downloads and decodes an image on the calling thread.
     */
    public static void downloadBitmap(String url, HttpResponseCallback<Bitmap> callback) {
        // Blocks until the download is done; on Android this must run off the main thread, which
        // rejects network calls.
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // A failed status and data that does not decode as an image both leave bitmap null and
            // end in the same error.
            Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
            if (bitmap == null) {
                throw new IOException("no image at " + url + " (HTTP " + response.code() + ")");
            }
            callback.onResponse(bitmap);
        } catch (Exception e) {
            callback.onError(e);
        }
    }
}
