/*
 * Retrofit interface whose paths are relative, so they resolve against the base URL of the
 * Retrofit instance. Each method returns a Call that must be executed or enqueued. The query map
 * carries the request parameters, such as the appId that SdkState adds.
 */
package com.wellevia.cos.net.service;

import com.wellevia.cos.bean.BaseHttpResponse;
import com.wellevia.cos.config.CosConfig;
import com.wellevia.cos.config.RuleConfig;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * The config server. The headers carry change_base_url, the configured domain.
 */
public interface CosApiService {

    @GET("cos/ruleConfig")
    Call<BaseHttpResponse<RuleConfig>> getRuleConfig(@HeaderMap Map<String, String> headers,
                                                     @QueryMap Map<String, String> params);

    @GET("cos/tmpSecret")
    Call<BaseHttpResponse<CosConfig>> getTmpSecret(@HeaderMap Map<String, String> headers,
                                                   @QueryMap Map<String, String> params);
}
