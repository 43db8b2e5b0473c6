/*
 * Resolves a Uri to a file path, reading file URIs directly and querying the content resolver's
 * DATA column for all others.
 */
package com.tortatix.activity.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a content or file URI; "" when there is none.
 */
public class UriUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            // A file URI needs no query, because its path is the file path.
            return uri.getPath();
        }
        // Any other scheme, and a Uri with no scheme, is queried for its DATA column.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // A missing row, a null column and a failed query all end in "", so callers should
                // test for an empty path, not null.
                return path == null ? "" : path;
            }
        } catch (Exception e) {
            Logger.e("getPath " + e.getMessage());
        }
        return "";
    }
}
