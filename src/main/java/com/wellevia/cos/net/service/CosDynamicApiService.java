/*
 * Every method takes a full @Url, so the Retrofit base URL is not used.
 */
package com.wellevia.cos.net.service;

import com.one.networksdk.progress.ProgressListener;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.PUT;
import retrofit2.http.Streaming;
import retrofit2.http.Tag;
import retrofit2.http.Url;

/**
 * Objects in the store, by full URL.
 */
public interface CosDynamicApiService {

    @Streaming
    @GET
    Call<ResponseBody> downLoadByUrl(@Url String url, @Tag ProgressListener progressListener);

    /**
     * The caller builds both the headers and the body, and the body is sent as given.
     */
    @PUT
    Call<ResponseBody> uploadByUrl(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);
}
