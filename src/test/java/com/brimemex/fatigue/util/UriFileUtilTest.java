/*
 * Checks how UriFileUtil.getPathFromUri turns a URI into a file path. File URIs of images give
 * their own path, document URIs are copied into a new JPEG file whose path is returned, and media
 * URIs are looked up in the data column of a content provider. MediaProvider, registered under the
 * "media" authority, answers every query with one fixed path. The last test covers
 * StringBuilderWriter, which collects written text in memory.
 */
package com.brimemex.fatigue.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import com.brimemex.fatigue.util.io.StringBuilderWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UriFileUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A media store that knows one image, at /sdcard/DCIM/shot.png.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes the caller's projection as its columns and each row gets one value,
            // so the lookup must ask for exactly one column; MatrixCursor.addRow throws when the
            // row length and the column count differ.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/shot.png"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The write operations do nothing; the tests only query.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void fileImageUriIsItsOwnPath() {
        // A file URI with an image extension, here an upper-case JPG, gives its path unchanged.
        assertEquals("/sdcard/DCIM/a.JPG", UriFileUtil.getPathFromUri(context, Uri.parse("file:///sdcard/DCIM/a.JPG")));
        // a file that is no image (an image ending inside its name is not its type) is looked up
        // like any other uri, and no provider knows it
        assertNull(UriFileUtil.getPathFromUri(context, Uri.parse("file:///sdcard/a.gifts.txt")));
    }

    @Test
    public void documentUriIsCopiedToATempJpeg() throws Exception {
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        byte[] bytes = {1, 2, 3, 4, 5};
        // The shadow resolver hands these five bytes to whoever opens the document URI.
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));

        File copy = new File(UriFileUtil.getPathFromUri(context, uri));
        // The copy is named JPEG_, an eight-digit and a six-digit run of digits, an underscore,
        // any text, then .jpg.
        assertTrue(copy.getName(), copy.getName().matches("JPEG_\\d{8}_\\d{6}_.*\\.jpg"));
        // The copy holds exactly the document's bytes.
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void documentUriGivesNullWhenNoTempFileCanBeMade() throws Exception {
        // Marks external storage as mounted so getExternalFilesDir returns the pictures directory
        // that the next line spoils.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Replaces the pictures directory with a plain file of the same name, so no temporary file
        // can be made inside it; the lookup then answers null instead of throwing.
        assertTrue(pictures.delete() && pictures.createNewFile());
        assertNull(UriFileUtil.getPathFromUri(context, Uri.parse("content://com.android.providers.media.documents/document/image%3A7")));
    }

    @Test
    public void mediaUriIsLookedUpInTheDataColumn() {
        // Registers the provider under the "media" authority that the URI below names.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        assertEquals("/sdcard/DCIM/shot.png", UriFileUtil.getPathFromUri(context, Uri.parse("content://media/external/images/media/7")));
    }

    @Test
    public void stringBuilderWriterCollectsWhatIsWritten() {
        StringBuilderWriter writer = new StringBuilderWriter();
        PrintWriter printer = new PrintWriter(writer);
        printer.print("a=");
        printer.print(1);
        printer.close();
        // The writer still accepts text after the PrintWriter closed it, and a null string adds
        // nothing, so the text stays "a=1".
        writer.write((String) null);
        assertEquals("a=1", writer.toString());
    }
}
