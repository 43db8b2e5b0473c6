/*
 * A HEAD response has no body, so Retrofit needs Call<Void>; the object's headers are read from
 * the Response.
 */
package com.wellevia.cos.net.service;

import retrofit2.Call;
import retrofit2.http.HEAD;
import retrofit2.http.Url;

/**
 * An object's headers, by full URL.
 */
public interface CosGetHeadService {

    @HEAD
    Call<Void> getHeadsInfoByUrl(@Url String url);
}
