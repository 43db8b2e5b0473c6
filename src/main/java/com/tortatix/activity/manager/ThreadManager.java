/*
 * One shared cached pool for all background work. Idle threads are reused, and a new thread is
 * started whenever all of them are busy, so tasks never wait in a queue.
 */
package com.tortatix.activity.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread.
 */
public class ThreadManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
