/*
 * Turns a Uri into a local file path by the first route that matches. A file: Uri ending in an
 * image extension returns its own path. A content: Uri from a documents provider is copied into a
 * new temp .jpg and that copy's path is returned. Any other Uri is resolved through its _data
 * column. createImageFile also gives callers a fresh temp image file, and each route reports
 * failure as null rather than throwing an IOException.
 */
package com.brimemex.fatigue.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.brimemex.fatigue.certify.util.RegexUtil;
import com.brimemex.fatigue.util.io.Streams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 将Uri解析为文件路径，文档类Uri会被复制到临时图片文件
 * */
public class UriFileUtil {
    /**
     * The uri must be non-null, because isImageUri calls toString on it before any other check.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (isImageUri(uri)) {
            return uri.getPath();
        }
        if (isDocumentUri(uri)) {
            return copyUriToTempFile(context, uri);
        }
        return queryDataPath(context, uri);
    }

    private static String queryDataPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String imagePath = null;
        // _data is the MediaStore file-path column. A provider without it makes
        // getColumnIndexOrThrow throw IllegalArgumentException, which propagates to the caller.
        String[] filePathColumn = {"_data"};

        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            // Only the first row is read; an empty result leaves the path null.
            if (cursor.moveToFirst()) {
                imagePath = cursor.getString(columnIndex);
            }
        } finally {
            // Closing in finally releases the cursor even when the column lookup throws.
            cursor.close();
        }
        return imagePath;
    }

    /**
     * The path is set only once the copy completes; null if no temp file can be made or the copy
     * fails.
     */
    private static String copyUriToTempFile(Context context, Uri uri) {
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        File tempImage = null;
        String tempPath = null;

        try {
            tempImage = createImageFile(context);
            if (tempImage == null) {
                return null;
            }
            // A missing document raises FileNotFoundException, an IOException, so the path stays
            // null while the already created temp file remains on disk.
            inputStream = context.getContentResolver().openInputStream(uri);
            outputStream = new FileOutputStream(tempImage);
            Streams.copy(inputStream, outputStream);
            tempPath = tempImage.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tempPath;
    }

    private static boolean isImageUri(Uri uri) {
        // The Uri must use the file: scheme and end in jpg, png, jpeg or gif; content: Uris and
        // other extensions fall through to the next route.
        String result = RegexUtil.find("file:.*\\.(jpg|png|jpeg|gif)$", uri.toString(), true);
        return !TextUtils.isEmpty(result);
    }

    public static File createImageFile(Context context) {
        // The timestamp only forms the name prefix, as "JPEG_yyyyMMdd_HHmmss_". createTempFile
        // adds a unique part, so two calls within one second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = null;
        // Uses the app-specific external Pictures folder when external storage is mounted, and the
        // internal files folder otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            storageDir = context.getFilesDir();
        }
        Logger.logDebug("FatiguePlatform", "storageDir = " + (storageDir != null ? storageDir.getAbsolutePath() : "null"));
        File imageFile = null;
        try {
            // getExternalFilesDir can return null; the public Pictures folder is then used without
            // creating it.
            if (storageDir == null) {
                storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            } else if (!storageDir.exists()) {
                // The mkdirs result is ignored. If the folder still does not exist, createTempFile
                // throws IOException and null is returned.
                storageDir.mkdirs();
            }
            imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.logDebug("FatiguePlatform", "createTempImage imageFile = " + imageFile);
        return imageFile;
    }

    private static boolean isDocumentUri(Uri uri) {
        String host = uri.getHost();
        // Both checks must hold, e.g. authority com.android.providers.media.documents with a
        // content: scheme.
        return host != null && host.endsWith(".documents") && uri.toString().startsWith("content:");
    }
}
