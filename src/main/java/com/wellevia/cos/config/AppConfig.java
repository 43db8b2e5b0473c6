/*
 * Mutable holder; SdkState keeps this instance itself, so changing appId after initialization
 * changes what later requests send.
 */
package com.wellevia.cos.config;

/**
 * The game's identity for the config server, given to CosManager.initAppConfig.
 */
public class AppConfig {

    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
