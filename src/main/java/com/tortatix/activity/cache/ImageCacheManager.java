/*
 * Singleton file cache. A key is hashed with HashUtils.md5 into a file name under the cosCache
 * cache folder, so equal keys always share one file. loadImage reads a whole file back, saveToFile
 * writes bytes over it, and saveBytes is saveToFile with failures only logged. All of it runs
 * synchronously on the calling thread.
 */
package com.tortatix.activity.cache;

import com.tortatix.activity.callback.FileCallback;
import com.tortatix.activity.callback.ImageCacheCallback;
import com.tortatix.activity.manager.AppContextManager;
import com.tortatix.activity.utils.CosFileUtils;
import com.tortatix.activity.utils.FileUtils;
import com.tortatix.activity.utils.HashUtils;
import com.tortatix.activity.utils.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Downloaded files kept in the app's cache folder, one file per key (a download's url). Answers on
 * the calling thread.
 */
public class ImageCacheManager {

    private static final ImageCacheManager INSTANCE = new ImageCacheManager();

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    public void loadImage(String key, ImageCacheCallback callback) {
        File file = file(key);
        try {
            // A missing or empty file counts as a miss, and so does any read error; all three end
            // in onFail.
            if (file.isFile() && file.length() > 0) {
                // The buffer is sized from the file length, so the whole file is held in memory at
                // once.
                byte[] bytes = new byte[(int) file.length()];
                try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                    in.readFully(bytes);
                }
                callback.onSuccess(key, file.getAbsolutePath(), bytes);
                return;
            }
        } catch (Exception e) {
            Logger.e("ImageCacheManager loadImage " + e);
        }
        callback.onFail(key);
    }

    public void saveToFile(String key, byte[] bytes, FileCallback callback) {
        File file = file(key);
        try {
            FileUtils.prepareFile(file);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each write replaces the earlier contents of the key's file.
                out.write(bytes);
            }
            callback.onSuccess(key, file.getAbsolutePath(), bytes);
        } catch (Exception e) {
            callback.onFail(key, String.valueOf(e));
        }
    }

    public void saveBytes(String key, byte[] bytes) {
        saveToFile(key, bytes, new FileCallback() {
            @Override
            public void onSuccess(String key, String path, byte[] bytes) {
            }

            @Override
            public void onFail(String key, String msg) {
                Logger.e("ImageCacheManager saveBytes " + msg);
            }
        });
    }

    private static File file(String key) {
        // String.valueOf makes a null key hash the same as the text "null".
        return CosFileUtils.getCacheFile(AppContextManager.getInstance().getContext(), "cosCache", HashUtils.md5(String.valueOf(key)));
    }
}
