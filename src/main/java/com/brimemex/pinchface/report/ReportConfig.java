/*
 * Process-wide debug flag; it is volatile, so a change made on one thread is seen by the others.
 */
package com.brimemex.pinchface.report;

public class ReportConfig {

    private static volatile boolean debug;

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static boolean isDebug() {
        return debug;
    }
}
