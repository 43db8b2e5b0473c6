/*
 * Stand-in for the network SDK's logger (com.one.networksdk.utils.Logger): writes to android.util.Log.
 */
package com.one.networksdk.utils;

import android.util.Log;

public final class Logger {

    private static final String TAG = "networksdk";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
