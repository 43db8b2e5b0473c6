/*
 * Closes a Closeable without throwing: null is skipped and any exception from close is swallowed,
 * which suits cleanup in finally blocks.
 */
package com.brimemex.pinchface.util;

import java.io.Closeable;

public class IOUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing left to do with a stream that will not close
            }
        }
    }
}
