/*
 * Maps files on disk to content URIs and back, so other apps can open, query and type them by URI.
 * getRoots re-reads the roots from the manifest meta-data XML on every lookup, caches nothing, and
 * stores each root in canonical form. getUriForFile turns a canonical file path into a root name
 * plus a relative path. getFileForUri reverses that, canonicalizes again and checks that the
 * result stays under its root. openFile and query both go through getFileForUri, getType works
 * from the URI's last segment without touching the disk, and every write is refused.
 */
package com.bilibili.bplus.followingshare.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves files as content URIs for other apps. The roots come from the xml named by the
 * provider's "android.support.FILE_PROVIDER_PATHS" meta-data; a URI is
 * content://authority/root-name/path-under-root.
 */
public class FileProvider extends ContentProvider {
    /**
     * Meta-data key read from the provider entry that is resolved by authority; the XML it names
     * holds the root tags.
     */
    private static final String META_DATA_FILE_PROVIDER_PATHS = "android.support.FILE_PROVIDER_PATHS";

    /**
     * Returns the content URI of a file under one of the provider's roots. The root holding the
     * longest part of the path wins. A file under no root throws IllegalArgumentException.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path;
        try {
            // The canonical form resolves "..", symlinks and relative parts, so the prefix
            // comparison against the canonical roots below is meaningful.
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        Map.Entry<String, File> best = null;
        for (Map.Entry<String, File> root : getRoots(context, authority).entrySet()) {
            String rootPath = root.getValue().getPath();
            // The longest matching root wins: with roots /a and /a/b, the file /a/b/c.png gets the
            // /a/b root and the relative path c.png. A tie in length keeps whichever root the
            // HashMap iterates first.
            if (isUnder(path, rootPath) && (best == null || rootPath.length() > best.getValue().getPath().length())) {
                best = root;
            }
        }
        if (best == null) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        String rootPath = best.getValue().getPath();
        // Skips the root and its separator: root /a/files (length 8) and path /a/files/img/x.png
        // give substring(9), which is img/x.png. A root that ends in "/" already includes the
        // separator.
        String relative = path.substring(rootPath.endsWith("/") ? rootPath.length() : rootPath.length() + 1);
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode(best.getKey()) + '/' + Uri.encode(relative, "/")).build();
    }

    /**
     * Reads the roots of the provider with this authority: files-path, cache-path and
     * external-path entries, each by its name.
     */
    private static Map<String, File> getRoots(Context context, String authority) {
        PackageManager packageManager = context.getPackageManager();
        // Without GET_META_DATA the ProviderInfo carries no meta-data and loadXmlMetaData would
        // find nothing.
        ProviderInfo info = packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        Map<String, File> roots = new HashMap<String, File>();
        // Any failure inside this block, including the missing-parser exception just below, leaves
        // the method as the parse-failure IllegalArgumentException with its cause attached.
        try (XmlResourceParser parser = info.loadXmlMetaData(packageManager, META_DATA_FILE_PROVIDER_PATHS)) {
            if (parser == null) {
                throw new IllegalArgumentException("Missing " + META_DATA_FILE_PROVIDER_PATHS + " meta-data");
            }
            int type;
            while ((type = parser.next()) != XmlResourceParser.END_DOCUMENT) {
                // Only start tags are examined; text and end tags are skipped, and so are elements
                // whose name matches none of the three root kinds.
                if (type != XmlResourceParser.START_TAG) {
                    continue;
                }
                File base = null;
                if ("files-path".equals(parser.getName())) {
                    base = context.getFilesDir();
                } else if ("cache-path".equals(parser.getName())) {
                    base = context.getCacheDir();
                } else if ("external-path".equals(parser.getName())) {
                    base = Environment.getExternalStorageDirectory();
                }
                // A missing path attribute makes the base directory itself the root. A repeated
                // name replaces the earlier root.
                if (base != null) {
                    String subPath = parser.getAttributeValue(null, "path");
                    roots.put(parser.getAttributeValue(null, "name"),
                            new File(base, subPath == null ? "" : subPath).getCanonicalFile());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to parse " + META_DATA_FILE_PROVIDER_PATHS + " meta-data", e);
        }
        return roots;
    }

    private static boolean isUnder(String path, String rootPath) {
        // The added separator stops sibling prefixes from matching: /a/files2/x is not under
        // /a/files, while /a/files/x and /a/files itself are.
        return path.equals(rootPath) || path.startsWith(rootPath.endsWith("/") ? rootPath : rootPath + '/');
    }

    /**
     * Maps a URI back to its file. A path that leaves its root (e.g. through "..") is refused.
     */
    private File getFileForUri(Uri uri) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        // The first path segment names the root; an empty path or an unknown name ends as
        // FileNotFoundException.
        File root = segments.isEmpty() ? null : getRoots(getContext(), uri.getAuthority()).get(segments.get(0));
        if (root == null) {
            throw new FileNotFoundException("Unable to find configured root for " + uri);
        }
        String encodedPath = uri.getEncodedPath();
        // Takes the encoded path after its second slash, then decodes it: /name/img%20a.png yields
        // "img a.png" under the root.
        File file = new File(root, Uri.decode(encodedPath.substring(encodedPath.indexOf('/', 1) + 1)));
        try {
            // Canonicalizing collapses "..", so name/../../x resolves outside the root and is
            // caught by the check below.
            file = file.getCanonicalFile();
        } catch (IOException e) {
            throw new FileNotFoundException("Failed to resolve canonical path for " + file);
        }
        if (!isUnder(file.getPath(), root.getPath())) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        // No setup is needed, because the roots are read per request.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns mode strings such as "r" or "rw" into open flags. The caller owns the
        // returned descriptor and must close it.
        return ParcelFileDescriptor.open(getFileForUri(uri), ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * Answers the display name and size of the file, the columns that callers of a shared file
     * read.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = getFileForUri(uri);
        } catch (FileNotFoundException e) {
            // An unknown root gives a null cursor rather than an exception. A SecurityException
            // raised for a path outside its root is not caught here and still propagates.
            return null;
        }
        // Projection, selection and sort order are ignored: the cursor always has these two
        // columns and exactly one row. length() is 0 for a file that does not exist.
        MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, 1);
        cursor.addRow(new Object[] {file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        // The extension is lowercased before lookup, so Photo.JPG and photo.jpg resolve alike. A
        // name with no dot, or an extension the map does not know, falls back to
        // application/octet-stream.
        String mime = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return mime != null ? mime : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert, delete and update all throw, so clients can only read through this provider.
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
