/*
 * Named event hooks, one per SDK action, each passing a fixed event name and the url, reason or
 * record id to report. Nothing leaves the process: report writes a debug log line only while
 * ReportConfig's debug flag is on, so with the flag off every hook does nothing.
 */
package com.brimemex.pinchface.report;

import android.content.Context;
import android.util.Log;

/**
 * The SDK's usage events. No analytics service is joined to the SDK here: in debug mode each
 * event is written to the log.
 */
public class EventReporter {

    /**
     * The line is built by string concatenation, so a null value prints as null; for example
     * onFaceDeleted(context, 42) logs "event face_deleted: 42" under the One_PinchFaceSDK tag.
     */
    private static void report(String event, Object value) {
        if (ReportConfig.isDebug()) {
            Log.d("One_PinchFaceSDK", "event " + event + ": " + value);
        }
    }

    public static void onImageUploaded(Context context, String url) {
        report("image_uploaded", url);
    }

    public static void onImageUploadFailed(Context context, String reason) {
        report("image_upload_failed", reason);
    }

    public static void onFaceUploaded(Context context) {
        report("face_uploaded", "");
    }

    public static void onFaceDeleted(Context context, long id) {
        report("face_deleted", id);
    }

    public static void onScoreAdded(Context context, long id) {
        report("score_added", id);
    }

    public static void onScoreReduced(Context context, long id) {
        report("score_reduced", id);
    }

    public static void onCollected(Context context, long id) {
        report("collected", id);
    }

    public static void onUncollected(Context context, long id) {
        report("uncollected", id);
    }

    public static void onLiked(Context context, long id) {
        report("liked", id);
    }

    public static void onUnliked(Context context, long id) {
        report("unliked", id);
    }

    public static void onFaceQueried(Context context, long id) {
        report("face_queried", id);
    }
}
