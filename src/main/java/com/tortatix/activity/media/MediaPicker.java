/*
 * A fluent builder of pick options. start stores the builder in the static pending slot and
 * launches MediaPickerActivity, which reads the type and count from it, runs the system picker,
 * and calls deliver with the chosen URIs. deliver copies each URI into a new cache file, applies
 * the count and size filters and the crop, and passes the list to the listener on the thread that
 * called it. Only one pick can be outstanding at a time, because a second start replaces pending
 * before the first result arrives.
 */
package com.tortatix.activity.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tortatix.activity.media.bean.MediasInfo;
import com.tortatix.activity.media.scanner.MediaType;
import com.tortatix.activity.utils.CosFileUtils;
import com.tortatix.activity.utils.FileUtils;
import com.tortatix.activity.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the system's picker (through MediaPickerActivity) and hands back what the user chose,
 * copied into the cache: at most maxPickedNum items, videos over the size limit left out, and a
 * square crop of each image when crop is set. A cancel hands back an empty list.
 */
public class MediaPicker {

    public interface OnSelectorListener {
        void onResult(List<MediasInfo> medias);
    }

    /**
     * Package-private hand-off to MediaPickerActivity, which clears it when a result comes back.
     */
    static MediaPicker pending;

    /**
     * Read by MediaPickerActivity: any value above 1 turns on multiple selection in the system
     * picker.
     */
    int maxPickedNum = 1;
    MediaType mediaType = MediaType.ALL;
    private boolean crop;
    /**
     * Long.MAX_VALUE leaves the size filter off until a limit is set.
     */
    private long videoLimitSize = Long.MAX_VALUE;
    private long videoLimitDuration = Long.MAX_VALUE;
    private OnSelectorListener listener;

    public static MediaPicker create() {
        return new MediaPicker();
    }

    public MediaPicker setMaxPickedNum(int maxPickedNum) {
        this.maxPickedNum = maxPickedNum;
        return this;
    }

    public MediaPicker setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public MediaPicker crop(boolean crop) {
        this.crop = crop;
        return this;
    }

    public MediaPicker setVideoLimitSize(long bytes) {
        this.videoLimitSize = bytes;
        return this;
    }

    /**
     * The longest video the page takes, in milliseconds; the system picker does not show
     * durations, so it is kept for the uploader.
     */
    public MediaPicker setVideoLimitDuration(long millis) {
        this.videoLimitDuration = millis;
        return this;
    }

    public MediaPicker addSelectorListener(OnSelectorListener listener) {
        this.listener = listener;
        return this;
    }

    public void start(Context context) {
        pending = this;
        // NEW_TASK lets a context that is not an Activity, such as the application context, start
        // the activity.
        context.startActivity(new Intent(context, MediaPickerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    void deliver(Context context, List<Uri> uris) {
        List<MediasInfo> medias = new ArrayList<>();
        for (Uri uri : uris) {
            // The cap counts only items kept, so a URI dropped for a failed copy or an oversized
            // video does not use up a slot. For example, with maxPickedNum 2 and three URIs where
            // the first fails to copy, the second and third are kept.
            if (medias.size() >= maxPickedNum) {
                break;
            }
            // The MIME type comes from the content resolver and may be null; a null type counts as
            // not a video, so that item can still be cropped.
            String mime = context.getContentResolver().getType(uri);
            // The nanoTime prefix keeps two picks with the same last path segment from writing to
            // the same file.
            File file = CosFileUtils.getCacheFile(context, "picked", System.nanoTime() + "_" + uri.getLastPathSegment());
            if (!copy(context, uri, file)) {
                continue;
            }
            boolean video = mime != null && mime.startsWith("video/");
            // The size is measured on the copied file, after the copy has been written.
            if (video && file.length() > videoLimitSize) {
                Logger.w("MediaPicker video over " + videoLimitSize + " bytes: " + uri);
                continue;
            }
            // If decoding or saving fails, cropPath is null, and the item is still delivered with
            // its full image.
            String cropPath = crop && !video ? cropSquare(file) : null;
            medias.add(new MediasInfo(file.getAbsolutePath(), cropPath, mime));
        }
        // An empty list still reaches the listener; this is how a cancel, or a pick where every
        // item failed, is reported.
        if (listener != null) {
            listener.onResult(medias);
        }
    }

    private static boolean copy(Context context, Uri uri, File file) {
        FileUtils.prepareFile(file);
        // If openInputStream returns null, the read fails inside the try and is reported as false,
        // like any other copy error.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            Logger.e("MediaPicker copy " + uri + ": " + e);
            return false;
        }
    }

    private static String cropSquare(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        // A centre crop: a 400×300 image gives a side of 300, starting at x = (400 − 300) / 2 = 50
        // and y = 0.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        // The crop is written beside the copy with a ".crop.jpg" suffix; null is returned if
        // saveBitmap reports failure.
        String path = file.getAbsolutePath() + ".crop.jpg";
        return CosFileUtils.saveBitmap(square, path, 90) ? path : null;
    }
}
