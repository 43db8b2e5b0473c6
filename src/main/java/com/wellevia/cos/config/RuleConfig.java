/*
 * Gson-mapped rule settings for one storage target: bucket, ACL, path and cut rules, region, CDN
 * host and the default and spam pictures, plus two int flags. Because every field carries @Expose,
 * each is also kept when Gson is built to serialize only exposed fields.
 */
package com.wellevia.cos.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 规则配置
 */
public class RuleConfig {

    @Expose
    @SerializedName("bucket")
    private String bucket;

    @Expose
    @SerializedName("bucketAcl")
    private String bucketAcl;

    @Expose
    @SerializedName("pathRule")
    private String pathRule;

    @Expose
    @SerializedName("cutRule")
    private String cutRule;

    /**
     * Stored as an int exactly as it arrives in JSON; no range is enforced here.
     */
    @Expose
    @SerializedName("isSpam")
    private int isSpam;

    @Expose
    @SerializedName("isUpload")
    private int isUpload;

    @Expose
    @SerializedName("region")
    private String region;

    /**
     * The JSON key is cdnHost while the field, getter and setter spell it cndHost, so renaming the
     * field alone does not change the wire name.
     */
    @Expose
    @SerializedName("cdnHost")
    private String cndHost;

    @Expose
    @SerializedName("defaultPicture")
    private String defaultPicture;

    @Expose
    @SerializedName("spamPicture")
    private String spamPicture;

    public String getBucket() {
        return bucket;
    }

    public String getBucketAcl() {
        return bucketAcl;
    }

    public String getCndHost() {
        return cndHost;
    }

    public String getCutRule() {
        return cutRule;
    }

    public String getDefaultPicture() {
        return defaultPicture;
    }

    public int getIsSpam() {
        return isSpam;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public String getPathRule() {
        return pathRule;
    }

    public String getRegion() {
        return region;
    }

    public String getSpamPicture() {
        return spamPicture;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setBucketAcl(String bucketAcl) {
        this.bucketAcl = bucketAcl;
    }

    public void setCndHost(String cndHost) {
        this.cndHost = cndHost;
    }

    public void setCutRule(String cutRule) {
        this.cutRule = cutRule;
    }

    public void setDefaultPicture(String defaultPicture) {
        this.defaultPicture = defaultPicture;
    }

    public void setIsSpam(int spam) {
        isSpam = spam;
    }

    public void setIsUpload(int upload) {
        isUpload = upload;
    }

    public void setPathRule(String pathRule) {
        this.pathRule = pathRule;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSpamPicture(String spamPicture) {
        this.spamPicture = spamPicture;
    }

    /**
     * Covers only the flags, cut rule, pictures and host; bucket, bucketAcl, pathRule and region
     * are left out of the text.
     */
    @Override
    public String toString() {
        return "RuleConfig{" +
                "isSpam=" + isSpam +
                ", isUpload=" + isUpload +
                ", cutRule='" + cutRule + '\'' +
                ", defaultPicture='" + defaultPicture + '\'' +
                ", spamPicture='" + spamPicture + '\'' +
                ", cndHost='" + cndHost + '\'' +
                '}';
    }
}
