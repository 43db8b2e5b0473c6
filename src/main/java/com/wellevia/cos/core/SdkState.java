/*
 * Holds the one app config behind a volatile field. init can be called again to replace it, and
 * isInitialized only tells whether one is set.
 */
package com.wellevia.cos.core;

import com.wellevia.cos.config.AppConfig;

import java.util.Map;

/**
 * The app config given at initialization; its values go with every config-server request.
 */
public final class SdkState {

    private static volatile AppConfig appConfig;

    private SdkState() {
    }

    public static void init(AppConfig config) {
        appConfig = config;
    }

    public static boolean isInitialized() {
        return appConfig != null;
    }

    /**
     * Copies the field to a local first, so the null check and the read use the same config even
     * if init runs at the same time; before init, params are left unchanged.
     */
    public static void addCommonParams(Map<String, String> params) {
        AppConfig config = appConfig;
        if (config != null) {
            params.put("appId", config.getAppId());
        }
    }
}
