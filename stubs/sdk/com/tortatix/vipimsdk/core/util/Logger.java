/*
 * Stand-in for the customer-service (VIP) SDK com.tortatix.vipimsdk: only the members that the
 * project calls.
 */
package com.tortatix.vipimsdk.core.util;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void info(String msg) {
        Log.i("WMKefu", msg);
    }
}
