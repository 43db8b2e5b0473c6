/*
 * Static helpers that write images into the app's cache folder and read them from content URIs or
 * paths. An image from a URI or path is decoded, shrunk by scale to fit the given bounds, and
 * written as JPEG either to a new cache file or to a data URL string. Files are created through
 * FileUtils.prepareFile. Failures are logged and returned as false or null rather than thrown,
 * except in compressUriToString.
 */
package com.tortatix.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cache files, view captures and image compression.
 */
public class CosFileUtils {

    public static boolean isAndroidQ() {
        // True on Android 10 (API 29) and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * A file in the app's cache folder, under dir.
     */
    public static File getCacheFile(Context context, String dir, String name) {
        // Only builds the path; neither the folder nor the file is created here.
        return new File(new File(context.getCacheDir(), dir), name);
    }

    public static File createImageFile(Context context) {
        // The file is named from a millisecond stamp, so two calls in the same millisecond get the
        // same name and the second replaces the first's file.
        File file = getCacheFile(context, "camera", "JPEG_" + System.currentTimeMillis() + ".jpg");
        // Null when the file cannot be created, so callers must check before using it.
        return FileUtils.prepareFile(file) ? file : null;
    }

    /**
     * Draws the view into a bitmap of its size.
     */
    public static Bitmap captureView(View view) {
        // The view must be laid out first, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG; with toGallery the media scanner is told of the file.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, File file, boolean toGallery) {
        // Gallery saves always use full quality, 100.
        boolean saved = saveBitmap(bitmap, file.getAbsolutePath(), 100);
        if (saved && toGallery) {
            // Sent only after a successful write, so the scanner is never told of a file whose
            // write failed.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
        return saved;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            // compress reports its own failure as false; the stream is closed either way.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Logger.e("saveBitmap " + e.getMessage());
            return false;
        }
    }

    public static File compressUriToFile(Context context, Uri uri, int width, int height, int quality) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // A stream that does not decode gives a null bitmap, which writeCompressed turns into
            // null.
            return writeCompressed(context, BitmapFactory.decodeStream(in), width, height, quality);
        } catch (Exception e) {
            Logger.e("compressUriToFile " + e.getMessage());
            return null;
        }
    }

    public static File compressPathToFile(Context context, String path, int width, int height, int quality) {
        // Unlike the URI version this has no try; decodeFile gives null for a missing or
        // unreadable file, and that becomes null.
        return writeCompressed(context, BitmapFactory.decodeFile(path), width, height, quality);
    }

    /**
     * The compressed image as a JPEG data URL.
     */
    public static String compressUriToString(Context context, Uri uri, int width, int height, int quality) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = scale(BitmapFactory.decodeStream(in), width, height);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A quality of 0 or less falls back to 80, as in writeCompressed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality > 0 ? quality : 80, out);
            // NO_WRAP keeps the Base64 on one line, so the data URL has no line breaks.
            return "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }

    private static File writeCompressed(Context context, Bitmap bitmap, int width, int height, int quality) {
        if (bitmap == null) {
            return null;
        }
        // A nanoTime stamp makes name clashes between calls unlikely.
        File file = getCacheFile(context, "compress", "IMG_" + System.nanoTime() + ".jpg");
        // The result is not checked here; a failed create shows up as a failed write below.
        FileUtils.prepareFile(file);
        // A failed write gives null, so callers get either a written file or null.
        return saveBitmap(scale(bitmap, width, height), file.getAbsolutePath(), quality > 0 ? quality : 80) ? file : null;
    }

    /**
     * Shrinks the bitmap to fit the given width and height (a value of 0 or less leaves that side
     * free), keeping its proportions; it is never enlarged.
     */
    private static Bitmap scale(Bitmap bitmap, int width, int height) {
        float ratio = 1f;
        // For a 4000x3000 image in 1000x500 bounds the ratio is 0.25 here, but 3000 * 0.25 = 750
        // exceeds 500, so the next check lowers it to 500/3000 and the result is 667x500.
        if (width > 0 && bitmap.getWidth() > width) {
            ratio = (float) width / bitmap.getWidth();
        }
        // The height test uses the ratio already chosen for width, so both bounds hold at once.
        if (height > 0 && bitmap.getHeight() * ratio > height) {
            ratio = (float) height / bitmap.getHeight();
        }
        if (ratio >= 1f) {
            // When no shrinking is needed the same bitmap object is returned, not a copy.
            return bitmap;
        }
        // Math.max keeps each side at least one pixel for very thin images.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
    }
}
