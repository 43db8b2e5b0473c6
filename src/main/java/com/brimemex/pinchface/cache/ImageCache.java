/*
 * Two-level byte cache: an LRU map in memory, bounded by total byte length, backed by one file per
 * key in a subfolder of the app's cache directory. load checks memory first, then disk, copies
 * disk hits into memory, and reports through CacheListener. put writes to both levels. Disk files
 * expire by their modification time and are deleted when found stale. The converter is applied
 * only to bytes read back from disk.
 */
package com.brimemex.pinchface.cache;

import android.content.Context;
import android.util.LruCache;

import com.brimemex.pinchface.frame.CacheListener;
import com.brimemex.pinchface.network.converter.Converter;
import com.brimemex.pinchface.util.Digests;
import com.brimemex.pinchface.util.SdkLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Keeps bytes by key in memory and in files named by the key's MD5 under the app's cache
 * directory. A file older than the expiry time counts as missing.
 */
public class ImageCache {

    /**
     * The bound is 4 MiB of payload, because sizeOf counts bytes rather than entries.
     */
    private final LruCache<String, byte[]> memory = new LruCache<String, byte[]>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return value.length;
        }
    };
    private final Converter<byte[], byte[]> converter;
    private final File directory;
    private final CacheMode mode;
    /**
     * In milliseconds, compared with the age of a file's last write.
     */
    private final long expireTime;

    private ImageCache(Builder builder) {
        converter = builder.converter;
        directory = new File(builder.context.getCacheDir(), builder.directory);
        mode = builder.mode;
        expireTime = builder.expireTime;
    }

    /**
     * Answers from memory, then from disk, else tells the listener of the miss. With refresh the
     * cache is skipped.
     */
    public void load(String key, boolean refresh, CacheListener listener) {
        // With refresh true, neither memory nor disk is read, so the listener always gets
        // onCacheMiss.
        byte[] data = refresh ? null : memory.get(key);
        if (data == null && !refresh) {
            data = readDisk(key);
            if (data != null) {
                // A disk hit is copied into memory so the next load skips the file.
                memory.put(key, data);
            }
        }
        if (data != null) {
            listener.onSucceed(key, data);
        } else {
            listener.onCacheMiss(key);
        }
    }

    public void put(String key, byte[] data) {
        if (data == null) {
            return;
        }
        memory.put(key, data);
        // Disk writes happen only in BOTH mode; with a null mode, entries go to memory only. The
        // folder is made on the first write. If it cannot be made, the entry stays in memory only.
        if (mode == CacheMode.BOTH && (directory.isDirectory() || directory.mkdirs())) {
            // The same key always gives the same MD5 name, so a new put overwrites the old file
            // and resets its age.
            try (OutputStream out = new FileOutputStream(file(key))) {
                out.write(data);
            } catch (IOException e) {
                // A failed write is logged and swallowed; the memory entry stays.
                SdkLog.exception(e, "cache write failed");
            }
        }
    }

    public void clearDisk() {
        // Memory entries are kept. listFiles returns null when the folder does not exist yet,
        // which leaves nothing to delete.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public long diskSize() {
        long size = 0;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }

    private File file(String key) {
        return new File(directory, Digests.md5(key));
    }

    private byte[] readDisk(String key) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        // Example: with an expiry of 3,600,000 ms, a file written 90 minutes ago has an age of
        // 5,400,000 ms. That exceeds the expiry, so the file is deleted and counts as a miss.
        if (System.currentTimeMillis() - file.lastModified() > expireTime) {
            file.delete();
            return null;
        }
        try {
            byte[] bytes = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(bytes);
            }
            // Only disk reads pass through the converter; bytes given to put reach memory as they
            // are. A read error counts as a miss.
            return converter.convert(bytes);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * directory must be set before build, because the File constructor needs a child name.
     * converter is needed once a disk entry is read. If expireTime is left at 0, every file older
     * than the current millisecond expires.
     */
    public static class Builder {
        private final Context context;
        private Converter<byte[], byte[]> converter;
        private String directory;
        private CacheMode mode;
        private long expireTime;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder converter(Converter<byte[], byte[]> converter) {
            this.converter = converter;
            return this;
        }

        public Builder directory(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder mode(CacheMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder expireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public ImageCache build() {
            return new ImageCache(this);
        }
    }
}
