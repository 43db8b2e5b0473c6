/*
 * Gson binds the credential answer's JSON keys to these public fields by name. cosPath is a nested
 * object whose faceImg field Gson fills from the same answer.
 */
package com.brimemex.pinchface.model;

/**
 * Temporary object-store credentials from the server; times are in seconds.
 */
public class CredentialVo {
    public String bucket;
    public String downloadHost;
    public long expiredTime;
    public String region;
    public String tmpSecretId;
    public String tmpSecretKey;
    public String token;
    public String uploadHost;
    public long serverTime;
    public CosPath cosPath;

    public static class CosPath {
        public String faceImg;
    }
}
