/*
 * Static flag shared across threads. volatile makes a setDebug on one thread visible to isDebug on
 * any other, and the flag starts false.
 */
package com.wellevia.cos.core;

/**
 * The SDK's debug-log flag, handed to the network module at initialization.
 */
public final class LogSwitch {

    private static volatile boolean debug;

    private LogSwitch() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }
}
