/*
 * Upload parameters that are read-only from outside. Builder collects the values, build() copies
 * them into a new instance in one step, and the param then exposes only getters. Builder starts
 * from a required uid and cos path, with businessFolder and apiType defaulting to "0"; every other
 * field stays null or 0 unless it is set. The tmpSecret given to the builder is the value later
 * read through getSignResult.
 */
package com.wellevia.cos.api.request;

import androidx.annotation.NonNull;

import com.wellevia.cos.config.RuleConfig;

/**
 * Upload parameters, built only through Builder. absolutePath, when set, is the folder URL the
 * object is put under; otherwise the rule config's host and the cos path are used. A tmpSecret is
 * a signature appended to the upload URL in place of the temporary credentials.
 */
public class UploadRequestParam extends BaseRequestParam {

    private String          uid;
    private String          absolutePath;
    private int             bucketAcl;
    private FileCommonInfo  fileCommonInfo;

    /**
     * Private, so Builder.build() is the only way to create one. Setting a builder field again
     * afterwards does not change a param that is already built, although the ruleConfig and
     * fileCommonInfo objects are shared, not copied.
     */
    private UploadRequestParam(Builder builder) {
        this.uid = builder.uid;
        this.cosPath = builder.cosPath;
        this.businessFolder = builder.businessFolder;
        this.apiType = builder.apiType;
        this.uniFileName = builder.uniFileName;
        // tmpSecret lands in the inherited signResult field, the only field whose name changes in
        // the copy.
        this.signResult = builder.tmpSecret;
        this.absolutePath = builder.absolutePath;
        this.ruleConfig = builder.ruleConfig;
        this.bucketAcl = builder.bucketAcl;
        this.fileCommonInfo = builder.fileCommonInfo;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public int getBucketAcl() {
        return bucketAcl;
    }

    public FileCommonInfo getFileCommonInfo() {
        return fileCommonInfo;
    }

    public String getUid() {
        return uid;
    }

    public static final class Builder {

        private String          uid;
        private String          cosPath;
        /**
         * Defaults to "0", so a param built without setBusinessFolder or setApiType still carries
         * a non-null value for both.
         */
        private String          businessFolder = "0";
        private String          apiType = "0";
        private String          uniFileName;
        private String          tmpSecret;
        private String          absolutePath;
        private RuleConfig      ruleConfig;
        private int             bucketAcl;
        private FileCommonInfo  fileCommonInfo;

        public Builder(@NonNull String uid, String cosPath) {
            this.uid = uid;
            this.cosPath = cosPath;
        }

        /**
         * Each call makes a new param, so one builder can produce several params that differ only
         * in the fields set between calls.
         */
        public final UploadRequestParam build() {
            return new UploadRequestParam(this);
        }

        /**
         * Setters return the same builder so calls chain; calling one twice keeps the last value.
         */
        public final Builder setAbsolutePath(String absolutePath) {
            this.absolutePath = absolutePath;
            return this;
        }

        public final Builder setApiType(String apiType) {
            this.apiType = apiType;
            return this;
        }

        public final Builder setBucketAcl(int bucketAcl) {
            this.bucketAcl = bucketAcl;
            return this;
        }

        public final Builder setBusinessFolder(String businessFolder) {
            this.businessFolder = businessFolder;
            return this;
        }

        public final Builder setFileCommonInfo(FileCommonInfo fileCommonInfo) {
            this.fileCommonInfo = fileCommonInfo;
            return this;
        }

        public final Builder setRuleConfig(RuleConfig ruleConfig) {
            this.ruleConfig = ruleConfig;
            return this;
        }

        public final Builder setTmpSecret(String tmpSecret) {
            this.tmpSecret = tmpSecret;
            return this;
        }

        public final Builder setUniFileName(String uniFileName) {
            this.uniFileName = uniFileName;
            return this;
        }
    }
}
