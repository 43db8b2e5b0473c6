/*
 * Helpers for the live player's views: the app's context, and rounded corners made by an outline
 * that clips the view.
 */
package com.tortatix.activity.video.live;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.tortatix.activity.manager.AppContextManager;
import com.tortatix.activity.manager.DisplayManager;

/**
 * View helpers of the live player.
 */
public class LiveViewUtils {

    public static Context getContext() {
        // The app-wide context held by AppContextManager, not an activity.
        return AppContextManager.getInstance().getContext();
    }

    /**
     * Rounds the view's corners by radius dp.
     */
    public static void setCornerRadius(View view, float radius) {
        if (radius <= 0) {
            // A radius of zero or less returns early and leaves any outline already set.
            return;
        }
        // Converted once here; size changes are still followed, because getOutline reads the
        // view's current width and height.
        final int px = DisplayManager.getInstance().dp2px(view.getContext(), radius);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), px);
            }
        });
        // Without clipping, the outline would shape only the shadow and the content would keep
        // square corners.
        view.setClipToOutline(true);
    }
}
