/*
 * Stand-in for the public face of OneSDK's analytics SDK; OneSDK only makes sure it exists.
 */
package com.brimemex.onesdk.analytics;

public class OneSDKAnalyticsAPI {
    private static final OneSDKAnalyticsAPI INSTANCE = new OneSDKAnalyticsAPI();

    public static OneSDKAnalyticsAPI getInstance() {
        return INSTANCE;
    }
}
