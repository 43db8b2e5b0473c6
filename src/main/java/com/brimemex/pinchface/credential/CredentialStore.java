/*
 * Process-wide holder of the temporary upload credentials, which UploadManager reads for every
 * file it puts. Values are set field by field. setServerTime also records the device's boot clock,
 * so isValid can estimate the server's current time without relying on the device's wall clock.
 */
package com.brimemex.pinchface.credential;

import android.os.SystemClock;

/**
 * The upload credentials last fetched from the server. They stay valid until their expiry time,
 * counted on the server's clock.
 */
public class CredentialStore {

    private static final CredentialStore instance = new CredentialStore();

    private String bucket;
    private String downloadHost;
    private long expiredTime;
    private String region;
    private String tmpSecretId;
    private String tmpSecretKey;
    private String token;
    private String uploadHost;
    private String faceImgPath;
    /**
     * Server time in seconds when the credentials were received; expiredTime uses the same scale.
     */
    private long serverTime;
    /**
     * Device clock (ms since boot) when the server time was set.
     */
    private long serverTimeSetAt;

    public static CredentialStore getInstance() {
        return instance;
    }

    /**
     * The credentials are kept in memory only: they are fetched again in each process.
     */
    public void save() {
    }

    /**
     * True while the server's present time is before the expiry time.
     */
    public boolean isValid() {
        // Milliseconds elapsed since setServerTime are added as whole seconds. Example: a
        // serverTime of 1000 set 30,500 ms ago gives 1030. Credentials expiring at 1031 are still
        // valid; those expiring at 1030 are not.
        long now = serverTime + (SystemClock.elapsedRealtime() - serverTimeSetAt) / 1000;
        return tmpSecretId != null && uploadHost != null && now < expiredTime;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getDownloadHost() {
        return downloadHost;
    }

    public void setDownloadHost(String downloadHost) {
        this.downloadHost = downloadHost;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getTmpSecretId() {
        return tmpSecretId;
    }

    public void setTmpSecretId(String tmpSecretId) {
        this.tmpSecretId = tmpSecretId;
    }

    public void setTmpSecretKey(String tmpSecretKey) {
        this.tmpSecretKey = tmpSecretKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUploadHost() {
        return uploadHost;
    }

    public void setUploadHost(String uploadHost) {
        this.uploadHost = uploadHost;
    }

    public String getFaceImgPath() {
        return faceImgPath;
    }

    public void setFaceImgPath(String faceImgPath) {
        this.faceImgPath = faceImgPath;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so the
        // elapsed time stays correct even if the user changes the clock.
        this.serverTimeSetAt = SystemClock.elapsedRealtime();
    }
}
