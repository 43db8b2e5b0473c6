/*
 * Gives the live player's size limits in pixels, taken from the context's display metrics.
 */
package com.tortatix.activity.video.live;

import android.content.Context;

/**
 * The largest size the live player may take: the screen's.
 */
public class LiveShowView {

    public static int getMaxWidth(Context context) {
        // Pixels, not dp, read again on every call.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getMaxHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
