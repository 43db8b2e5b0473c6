/*
 * Stand-in for the analytics SDK (com.wellevia.dfga.sdk), whose collection service cannot be
 * had: once initialised for an app, each event is written to the log under the tag "Dfga"
 * instead of being uploaded. Events before initAppInfo are dropped.
 */
package com.wellevia.dfga.sdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class DfgaPlatform {

    private static final DfgaPlatform INSTANCE = new DfgaPlatform();

    private DfgaConfig config;

    public static DfgaPlatform getInstance() {
        return INSTANCE;
    }

    public void initAppInfo(Context context, DfgaConfig config) {
        this.config = config;
    }

    public void uploadEvent(Context context, int taskId, String eventId, Map<String, String> params) {
        if (config == null) {
            return;
        }
        Log.i("Dfga", "app " + config.appId + " task " + taskId + " event " + eventId + " " + new TreeMap<>(params));
    }
}
