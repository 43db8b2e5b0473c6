/*
 * Forwards error and debug messages to LogUtil, either under a given tag or under the fixed tag
 * "FatiguePlatform", and asks LogUtil whether debug logging is on.
 */
package com.brimemex.fatigue.util;

import com.brimemex.onesdk.onesdkcore.util.LogUtil;

/**
 * Wraps LogUtil so that logging never throws into the caller. Error is caught too, so a linkage
 * failure in the logging library is only printed.
 */
public class Logger {
    /**
     * Reports false whenever LogUtil itself fails.
     */
    public static boolean isDebug() {
        // LogUtil调用失败时返回false
        try {
            return LogUtil.isDebug();
        } catch (Error e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static void logError(String message) {
        // The one-argument forms delegate to the two-argument ones, so the catch logic lives in
        // one place.
        logError("FatiguePlatform", message);
    }

    public static void logDebug(String message) {
        logDebug("FatiguePlatform", message);
    }

    public static void logError(String tag, String message) {
        try {
            LogUtil.e(tag, message);
        } catch (Error error) {
            // A failure is printed to standard error instead of reaching the caller, and the
            // message itself is then not logged.
            error.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void logDebug(String tag, String message) {
        try {
            // Errors are caught here as in logError, so a missing LogUtil class does not crash a
            // debug call.
            LogUtil.d(tag, message);
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
