/*
 * Hour-precision time helpers sharing one static formatter, plus a download folder path bucketed
 * by the current hour.
 */
package com.wellevia.cos.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    /**
     * The pattern stops at the hour, so parsed stamps and folder names change once per hour.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
    public DateUtils() {
    }

    public static long hoursBetween(String fromDate, String toDate) {
        long hours = 0L;
        try {
            Date from = dateFormat.parse(fromDate);
            Date to = dateFormat.parse(toDate);
            long fromTime = from.getTime();
            long toTime = to.getTime();
            // Order of the arguments does not matter; the absolute gap is taken before dividing by
            // milliseconds per hour, so stamps three hours apart give 3 either way.
            long diff = fromTime < toTime ? toTime - fromTime : fromTime - toTime;
            hours = diff / 3600000L;
        } catch (ParseException e) {
            // Unparseable input leaves hours at 0, so callers cannot tell a bad stamp from two
            // equal ones.
            e.printStackTrace();
        }
        return hours;
    }

    public static String currentHour() {
        return dateFormat.format(new Date());
    }

    public static String getDownloadDirectory(Context context) {
        // Yields filesDir/cos_down/ followed by the currentHour stamp, so files land in a new
        // subfolder each hour.
        return context.getApplicationContext().getFilesDir().getPath() + "/cos_down" + "/" + currentHour();
    }
}
