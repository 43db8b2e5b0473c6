/*
 * Generic wrapper mapped from JSON through @SerializedName keys, where T is the payload type,
 * RuleConfig or CosConfig in CosApiService. The fields are private and have no setters, so they
 * are filled only by deserialization.
 */
package com.wellevia.cos.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The config server's answer: code 0 with a result, or another code with a message.
 */
public class BaseHttpResponse<T> {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("result")
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
