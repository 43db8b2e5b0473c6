/*
 * Holds a fixed app id string and hands it out unchanged.
 */
package com.brimemex.pinchface.util;

/**
 * Values fixed when the SDK is built.
 */
public class BuildInfo {

    private static final String APP_ID = "0";

    public static String getAppId() {
        return APP_ID;
    }
}
