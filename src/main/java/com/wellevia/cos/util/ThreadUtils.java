/*
 * Wraps one Handler bound to the main looper. post queues the runnable and returns at once, even
 * when called on the main thread, so the runnable never runs inline.
 */
package com.wellevia.cos.util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /**
     * Runs the task on the main thread, where callbacks are delivered.
     */
    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
