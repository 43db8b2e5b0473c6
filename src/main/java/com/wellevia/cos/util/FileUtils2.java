package com.wellevia.cos.util;

import java.io.File;

public final class FileUtils2 {

    private FileUtils2() {
    }

    /**
     * Deletes a file, or a folder with everything in it; with deleteSelf false a folder is only
     * emptied.
     */
    public static void delete(File file, boolean deleteSelf) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }
}
