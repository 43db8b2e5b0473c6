/*
 * Checks that FileProvider maps a file under the app's files directory to a percent-encoded
 * content URI under the given authority, and that it refuses both a file outside its roots and a
 * URI that climbs out of them with "..".
 */
package com.bilibili.bplus.followingshare.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileProviderTest {
    private static final String AUTHORITY = "com.brimemex.onesdk.qrsl.share-to-follow-file-provider";

    @Test
    public void servesOnlyFilesUnderItsRoots() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, new File(context.getFilesDir(), "shots/a b.png"));
        // The files directory maps to the "files" segment, and the space in the name becomes %20.
        assertEquals("content://" + AUTHORITY + "/files/shots/a%20b.png", uri.toString());

        assertThrows(IllegalArgumentException.class,
                () -> FileProvider.getUriForFile(context, AUTHORITY, new File("/etc/hosts")));
        // Opening through the content resolver reaches the provider, which rejects the dot-dot
        // path with a SecurityException rather than resolving it.
        assertThrows(SecurityException.class,
                () -> context.getContentResolver().openInputStream(Uri.parse("content://" + AUTHORITY + "/files/../../x")));
    }
}
