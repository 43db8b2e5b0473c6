/*
 * Deletes hour-stamped download cache folders in cos_down under the app's files directory, as a
 * Callable that always returns null and swallows every exception.
 */
package com.wellevia.cos.download;

import com.one.networksdk.utils.Logger;
import com.wellevia.cos.util.DateUtils;
import com.wellevia.cos.util.FileUtils;

import java.io.File;
import java.util.concurrent.Callable;

final class CleanupTask implements Callable<Object> {

    final DownloadHelper helper;

    CleanupTask(DownloadHelper downloadHelper) {
        helper = downloadHelper;
    }

    @Override
    public final Object call() {
        try {
            String currentFileName = DateUtils.currentHour();
            Logger.d("--DownloadImp--", "delete action currentFileName:" + currentFileName);
            int currentHour = Integer.valueOf(currentFileName);
            File file = new File(helper.context.getApplicationContext().getFilesDir().getPath() + "/cos_down");
            // A missing cos_down directory makes listFiles return null, and nothing is deleted.
            if (file.listFiles() != null && file.listFiles().length > 0) {
                for (File dir : file.listFiles()) {
                    try {
                        // Entries whose names do not parse as integers throw here and are skipped
                        // by the inner catch, so one bad entry does not stop the loop.
                        int dirName = Integer.valueOf(dir.getName());
                        Logger.d("--DownloadImp--", "delete action childFileName:" + dirName);
                        // cache folders are named by time; old ones are removed
                        if (Math.abs(DateUtils.hoursBetween(String.valueOf(currentHour), String.valueOf(dirName))) >= 3L) {
                            // Reached when the absolute hour distance is 3 or more in either
                            // direction: a difference of 4 or -4 deletes, 2 keeps.
                            Logger.d("--DownloadImp--", "real delete file");
                            FileUtils.delete(dir, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
