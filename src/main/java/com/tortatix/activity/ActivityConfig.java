/*
 * Mutable settings shared by the web-page classes. ActivitySDK keeps the one instance passed to
 * init and writes into it later (mUrl, the survey listener), so every dialog sees the same object.
 * The Builder fills a single instance and build returns that instance, so building twice gives the
 * same object and later builder calls still change it.
 */
package com.tortatix.activity;

import java.util.HashMap;

/**
 * Settings of the web pages: signature keys by app id, request headers, ids and listeners.
 */
public class ActivityConfig {

    public HashMap<String, String> mSignatureInfo = new HashMap<>();
    public HashMap<String, String> mHeaderInfo = new HashMap<>();
    public String mChannelId;
    public String mMediaId;
    /**
     * The page last opened.
     */
    public String mUrl;
    public String[] mWebSecurityDomains;
    public ActivitySDK.OnJsActionListener mOnJsActionListener;
    public ActivitySDK.OnWebCloseListener mOnWebCloseListener;
    public ActivitySDK.OnSurveyFinishListener mOnSurveyFinishListener;

    public static class Builder {

        private final ActivityConfig config = new ActivityConfig();

        public Builder addSignInfo(String appId, String appKey) {
            // A second key for the same app id replaces the first.
            config.mSignatureInfo.put(appId, appKey);
            return this;
        }

        public Builder setOnJsActionListener(ActivitySDK.OnJsActionListener listener) {
            config.mOnJsActionListener = listener;
            return this;
        }

        public Builder setWebSecurityDomains(String[] domains) {
            config.mWebSecurityDomains = domains;
            return this;
        }

        public Builder setOnWebCloseListener(ActivitySDK.OnWebCloseListener listener) {
            config.mOnWebCloseListener = listener;
            return this;
        }

        public ActivityConfig build() {
            return config;
        }
    }
}
