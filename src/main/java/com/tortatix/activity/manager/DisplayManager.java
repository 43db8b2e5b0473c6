/*
 * Singleton that scales dp values to pixels by the screen density.
 */
package com.tortatix.activity.manager;

import android.content.Context;

/**
 * Converts the page's dp values to pixels.
 */
public class DisplayManager {

    private static final DisplayManager INSTANCE = new DisplayManager();

    public static DisplayManager getInstance() {
        return INSTANCE;
    }

    public int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10.3 dp at density 1.5 is 15.45, which gives 15.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
