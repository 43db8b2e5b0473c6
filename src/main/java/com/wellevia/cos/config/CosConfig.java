/*
 * Credentials holder mapped from the tmpSecret response by @SerializedName keys. It also has
 * setters, so a config can be built by hand, as uploadOuterConfigFile takes one from the caller.
 * The JSON key for the encrypt key is all lower case, matching the field name rather than camel
 * case.
 */
package com.wellevia.cos.config;

import com.google.gson.annotations.SerializedName;

/**
 * Temporary credentials from the config server: the id, key and session token an upload is signed
 * with, the key that encrypted objects use, the server's time (RFC 822) and the validity window in
 * seconds.
 */
public class CosConfig {

    /**
     * String fields stay null when their key is missing from the response.
     */
    @SerializedName("tmpSecretId")
    private String tmpSecretId;

    @SerializedName("tmpSecretKey")
    private String tmpSecretKey;

    @SerializedName("sessionToken")
    private String sessionToken;

    @SerializedName("encryptkey")
    private String encryptkey;

    @SerializedName("currentTime")
    private String currentTime;

    /**
     * Primitive longs default to 0 when their key is absent, so a missing time reads as 0 rather
     * than null.
     */
    @SerializedName("startTime")
    private long startTime;

    @SerializedName("expiredTime")
    private long expiredTime;

    public String getCurrentTime() {
        return currentTime;
    }

    public String getEncryptkey() {
        return encryptkey;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTmpSecretId() {
        return tmpSecretId;
    }

    public String getTmpSecretKey() {
        return tmpSecretKey;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setEncryptkey(String encryptkey) {
        this.encryptkey = encryptkey;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTmpSecretId(String tmpSecretId) {
        this.tmpSecretId = tmpSecretId;
    }

    public void setTmpSecretKey(String tmpSecretKey) {
        this.tmpSecretKey = tmpSecretKey;
    }
}
