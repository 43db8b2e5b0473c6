/*
 * In the stack trace, index 0 is this method, 1 is its caller and 2 is the caller's caller; a
 * shorter trace yields an empty string.
 */
package com.brimemex.pinchface.util;

public class StackUtils {

    /**
     * Name of the method that called the method calling this one.
     */
    public static String getCallerMethodName() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        return stack.length > 2 ? stack[2].getMethodName() : "";
    }
}
