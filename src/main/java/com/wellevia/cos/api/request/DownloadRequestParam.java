/*
 * Holds the parameters of one download request, assembled by a Builder that requires the object
 * path and unique file name and takes everything else optionally. The private constructor copies
 * the builder into the inherited fields plus three of its own, so instances come only from
 * build().
 */
package com.wellevia.cos.api.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.wellevia.cos.config.RuleConfig;

public class DownloadRequestParam extends BaseRequestParam {

    private int                 bucketAcl;
    private String              cutRule;
    private String              uid;
    

    private DownloadRequestParam(Builder builder) {
        this.cosPath = builder.cosPath;
        this.businessFolder = builder.businessFolder;
        // The builder defaults apiType to "0", but setApiType(null) or "" would clear it; this
        // maps both back to "0". businessFolder gets no such mapping, so setBusinessFolder(null)
        // stays null.
        this.apiType = TextUtils.isEmpty(builder.apiType) ? "0" : builder.apiType;
        this.uniFileName = builder.uniFileName;
        this.cutRule = builder.cutRule;
        this.ruleConfig = builder.ruleConfig;
        this.uid = builder.uid;
        this.bucketAcl = builder.bucketAcl;
        this.signResult = builder.signResult;
    }

    public int getBucketAcl() {
        return bucketAcl;
    }

    public String getCutRule() {
        return cutRule;
    }

    public String getUid() {
        return uid;
    }

    public static final class Builder {

        private String      cosPath;
        /**
         * These defaults stand when their setters are not called; bucketAcl defaults to 0 and the
         * remaining fields to null.
         */
        private String      businessFolder = "0";
        private String      apiType = "0";
        private String      uniFileName;
        private String      cutRule;
        private RuleConfig  ruleConfig;
        private String      uid;
        private int         bucketAcl;
        private String      signResult;

        public Builder(@NonNull String cosPath, @NonNull String uniFileName) {
            this.cosPath = cosPath;
            this.uniFileName = uniFileName;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several params.
         */
        public final DownloadRequestParam build() {
            return new DownloadRequestParam(this);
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

        public final Builder setCutRule(String cutRule) {
            this.cutRule = cutRule;
            return this;
        }

        public final Builder setRuleConfig(RuleConfig ruleConfig) {
            this.ruleConfig = ruleConfig;
            return this;
        }

        public final Builder setSignResult(String signResult) {
            this.signResult = signResult;
            return this;
        }

        public final Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }
    }
}
