/*
 * Static, volatile holder of the base URL. It is null until setBaseUrl runs, and
 * FaceDataServiceImpl checks it before every request.
 */
package com.brimemex.pinchface.config;

/**
 * Base URL of the PinchFace service for the chosen environment.
 */
public class UrlConfig {

    private static volatile String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
