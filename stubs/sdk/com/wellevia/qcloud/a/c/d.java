/*
 * Stand-in for the COS SDK's clock-offset helper (com.wellevia.qcloud.a.c.d, name kept): keeps the
 * server-minus-device offset in seconds and gives the device time corrected by it.
 */
package com.wellevia.qcloud.a.c;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class d {

    private static volatile long offsetSeconds;

    private d() {
    }

    /**
     * Records the offset between the server's RFC 822 date and the device date when it is at least
     * minOffsetSeconds either way; an unreadable date changes nothing.
     */
    public static void a(String rfc822ServerDate, Date deviceDate, int minOffsetSeconds) {
        if (rfc822ServerDate == null || deviceDate == null) {
            return;
        }
        try {
            Date serverDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(rfc822ServerDate);
            long offset = (serverDate.getTime() - deviceDate.getTime()) / 1000L;
            if (Math.abs(offset) >= minOffsetSeconds) {
                offsetSeconds = offset;
            }
        } catch (ParseException ignored) {
        }
    }

    /**
     * Sets the offset directly, in seconds.
     */
    public static void a(long offset) {
        offsetSeconds = offset;
    }

    /**
     * Device time in seconds plus the recorded offset.
     */
    public static long a() {
        return System.currentTimeMillis() / 1000L + offsetSeconds;
    }
}
