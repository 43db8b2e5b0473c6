/*
 * Tests LibCacheUtil, which copies a native library from the app's external files directory into a
 * private "libs" directory and tracks it by MD5. A changed source is copied again to the same
 * cached path. Cached and source copies are deleted when the stored app version code no longer
 * matches the installed one. A helper writes the source file for a given ABI so tests do not
 * depend on which ABI resolveLibrary chooses.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LibCacheUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Places the library for both ABIs that resolveLibrary may detect; returns the one it took. */
    private File place(String abi, String content) throws Exception {
        // Source path under the external files dir: Hotta/So/<abi>/libUE4.so.
        File file = new File(context.getExternalFilesDir(null), "Hotta/So/" + abi + "/libUE4.so");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void resolveLibraryCopiesTheLibraryAndCopiesAgainWhenItsMd5Differs() throws Exception {
        // The same content is written for both ABIs, so the result holds whichever one
        // resolveLibrary picks.
        place("armeabi-v7a", "v1");
        place("arm64-v8a", "v1");
        String cached = LibCacheUtil.resolveLibrary(context, "UE4");
        // The returned path is the cached copy inside the private "libs" directory, not the source
        // file.
        assertTrue(cached.startsWith(context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath()));
        assertEquals("v1", read(cached));

        // The cached copy's parent directory name is the chosen ABI, so this rewrites exactly the
        // source that was used.
        File source = place(new File(cached).getParentFile().getName(), "v2");
        assertEquals(cached, LibCacheUtil.resolveLibrary(context, "UE4"));
        assertEquals("v2", read(cached));
        // After recopying, the source and the cached copy have the same MD5, the property used to
        // decide when to copy.
        assertEquals(LibCacheUtil.fileMd5(source), LibCacheUtil.fileMd5(new File(cached)));
    }

    @Test
    public void clearOutdatedLibClearsBothCopiesWhenTheVersionChanges() throws Exception {
        // Called before any files exist so the stored version matches the installed one. The later
        // call with an unchanged version then leaves both copies in place.
        LibCacheUtil.clearOutdatedLib(context, "UE4");
        place("armeabi-v7a", "v1");
        place("arm64-v8a", "v1");
        File cached = new File(LibCacheUtil.resolveLibrary(context, "UE4"));
        File source = new File(context.getExternalFilesDir(null), "Hotta/So/" + cached.getParentFile().getName() + "/libUE4.so");

        LibCacheUtil.clearOutdatedLib(context, "UE4");
        assertTrue(cached.exists() && source.exists());

        // Raising the installed version code in the shadow package manager makes the stored value
        // outdated.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 101;
        LibCacheUtil.clearOutdatedLib(context, "UE4");
        assertFalse(cached.exists());
        assertFalse(source.exists());
        // After clearing, the new version code is stored, so the next call with the same version
        // deletes nothing.
        assertEquals(101, context.getSharedPreferences("HottaCache", Context.MODE_PRIVATE).getInt("VersionCode", 0));
    }

    @Test
    public void fileMd5IsLowerCaseHexWithLeadingZeros() throws Exception {
        // The MD5 of "abc" starts with bytes 0x90 0x01; "01" rather than "1" shows every byte is
        // printed as two lower-case hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", LibCacheUtil.fileMd5(place("x86", "abc")));
        // A directory cannot be read as a file, and fileMd5 returns an empty string instead of
        // throwing.
        assertEquals("", LibCacheUtil.fileMd5(context.getExternalFilesDir(null)));
    }
}
