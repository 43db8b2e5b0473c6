/*
 * Stand-in for the network SDK's logger (com.one.networksdk.utils.Logger): writes to android.util.Log,
 * debug lines only in debug mode (InitConfig.Builder.setDebugMode).
 */
package com.one.networksdk.utils;

import android.util.Log;

public final class Logger {

    private static final String TAG = "networksdk";

    private static volatile boolean debug;

    private Logger() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
