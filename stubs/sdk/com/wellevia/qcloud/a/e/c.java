/*
 * Stand-in for the COS SDK's executors (com.wellevia.qcloud.a.e.c, name kept): c and e are
 * background pools, d runs each task on the main thread.
 */
package com.wellevia.qcloud.a.e;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class c {

    public static final ExecutorService c = Executors.newCachedThreadPool();

    public static final ExecutorService e = Executors.newFixedThreadPool(2);

    public static final Executor d = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private c() {
    }
}
