/*
 * Holds one process-wide application context, set by init, and hands out Handlers bound to the
 * main looper.
 */
package com.tortatix.activity.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The application context the SDK was started with, and the main-thread handler.
 */
public class AppContextManager {

    private static final AppContextManager INSTANCE = new AppContextManager();

    private Context context;

    public static AppContextManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, not the one passed in, so an Activity given here is not
        // held; getContext returns null until init runs.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public Handler getMainHandler() {
        // Each call builds a new Handler, and every one of them posts to the same main queue.
        return new Handler(Looper.getMainLooper());
    }

    public Handler getHandler() {
        return getMainHandler();
    }
}
