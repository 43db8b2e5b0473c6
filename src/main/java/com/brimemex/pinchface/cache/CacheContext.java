/*
 * Holds the application context once init has run; getContext returns null before that.
 */
package com.brimemex.pinchface.cache;

import android.content.Context;

/**
 * The application context that the caches and stores of the SDK write through.
 */
public class CacheContext {

    private static final CacheContext instance = new CacheContext();

    private volatile Context context;

    public static CacheContext getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Only the application context is kept, so an Activity passed in is not held.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
