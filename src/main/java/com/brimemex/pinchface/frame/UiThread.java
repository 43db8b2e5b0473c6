/*
 * Runs a Runnable later on the main thread, through a Handler bound to the main looper.
 */
package com.brimemex.pinchface.frame;

import android.os.Handler;
import android.os.Looper;

public class UiThread {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
