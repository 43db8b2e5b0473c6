/*
 * File helpers used before new files are written into the cache folders.
 */
package com.tortatix.activity.utils;

import java.io.File;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Makes the parent folders and an empty file in place of any old one.
     */
    public static boolean prepareFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result is not checked; if the folders cannot be made, createNewFile throws and
            // false is returned.
            parent.mkdirs();
        }
        if (file.exists()) {
            // The old file is removed first because createNewFile returns false for a file that
            // already exists.
            file.delete();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            Logger.e("prepareFile " + e.getMessage());
            return false;
        }
    }
}
