/*
 * Stand-in for the network SDK (com.one.networksdk.ApiServiceManager): a thin layer over Retrofit
 * and OkHttp. obtainService builds a Retrofit service with a Gson converter; a request's
 * change_base_url header names the base URL its relative path is resolved against, and a
 * ProgressListener tag receives the bytes read from the response body.
 */
package com.one.networksdk;

import android.content.Context;

import com.one.networksdk.progress.ProgressListener;
import com.one.networksdk.utils.Logger;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiServiceManager {

    private static final String BASE_URL_HEADER = "change_base_url";
    private static final ApiServiceManager INSTANCE = new ApiServiceManager();

    private Retrofit retrofit;

    private ApiServiceManager() {
    }

    public static ApiServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, InitConfig config) {
        Logger.setDebug(config.debugMode);
        retrofit = build(config);
    }

    public synchronized <T> T obtainService(Class<T> service) {
        if (retrofit == null) {
            retrofit = build(new InitConfig.Builder().build());
        }
        return retrofit.create(service);
    }

    private static Retrofit build(InitConfig config) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(ApiServiceManager::changeBaseUrl)
                .addNetworkInterceptor(ApiServiceManager::reportProgress)
                .build();
        return new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    private static Response changeBaseUrl(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String base = request.header(BASE_URL_HEADER);
        if (base == null) {
            return chain.proceed(request);
        }
        HttpUrl baseUrl = HttpUrl.get(base.endsWith("/") ? base : base + "/");
        String relative = request.url().encodedPath().substring(1);
        if (request.url().encodedQuery() != null) {
            relative += "?" + request.url().encodedQuery();
        }
        return chain.proceed(request.newBuilder().removeHeader(BASE_URL_HEADER)
                .url(baseUrl.resolve(relative)).build());
    }

    private static Response reportProgress(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ProgressListener listener = chain.request().tag(ProgressListener.class);
        if (listener == null || response.body() == null) {
            return response;
        }
        ResponseBody body = response.body();
        long total = body.contentLength();
        BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
            private long read;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, byteCount);
                if (n != -1) {
                    read += n;
                    listener.onProgress(read, total);
                }
                return n;
            }
        });
        MediaType type = body.contentType();
        return response.newBuilder().body(ResponseBody.create(type, total, source)).build();
    }
}
