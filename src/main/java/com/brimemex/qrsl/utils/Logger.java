/*
 * Thin wrapper that sends debug messages to android.util.Log under the QRSL tag.
 */
package com.brimemex.qrsl.utils;

import android.util.Log;

/**
 * The game glue's debug log, under one tag.
 */
public class Logger {
    private static final String TAG = "QRSL";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
