/*
 * Sends SDK messages to Android's Log at the debug, verbose, warning and error levels.
 */
package com.tortatix.activity.utils;

import android.util.Log;

/**
 * Log output of the activity SDK, under one tag unless a tag is given.
 */
public class Logger {

    private static final String TAG = "ActivitySDK";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null", so Log is never given null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        // Warnings have no tag overload and always use the SDK tag.
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
