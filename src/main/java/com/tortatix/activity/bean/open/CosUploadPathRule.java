/*
 * Read-only rule with getters and no setters, so its values come from JSON parsing of the
 * backend's answer. A fresh instance has null strings and zero numbers, and
 * CosRequestHelper.resolveRule hands out such an instance before a rule is loaded.
 */
package com.tortatix.activity.bean.open;

/**
 * The game backend's upload rule of a business type: the bucket's host, the folder to upload to,
 * the bucket and its ACL (1 private), the isUpload flag (1: report uploads) and the cut rule.
 */
public class CosUploadPathRule {

    private String host;
    private String uploadUrl;
    private String bucket;
    private int bucketAcl;
    private int isUpload;
    private String cutRule;

    public String getHost() {
        return host;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getBucket() {
        return bucket;
    }

    public int getBucketAcl() {
        return bucketAcl;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public String getCutRule() {
        return cutRule;
    }
}
