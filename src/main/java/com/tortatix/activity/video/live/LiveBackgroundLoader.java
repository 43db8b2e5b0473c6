/*
 * Loads one live-player background image for a URL and hands it out as a Drawable. The constructor
 * picks the source: a JPEG in the "livePlayerBG" cache named by the URL's MD5 hash, or a download
 * that is first saved there and then decoded back from that file. The work runs on ThreadManager.
 * Callers either poll isLoading and getDrawable or receive onBackgroundReady through the
 * AppContextManager handler. A static field records the URL of the most recently constructed
 * loader.
 */
package com.tortatix.activity.video.live;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tortatix.activity.manager.AppContextManager;
import com.tortatix.activity.manager.ThreadManager;
import com.tortatix.activity.net.HttpRequest;
import com.tortatix.activity.net.HttpResponseCallback;
import com.tortatix.activity.utils.CosFileUtils;
import com.tortatix.activity.utils.FileUtils;
import com.tortatix.activity.utils.HashUtils;
import com.tortatix.activity.utils.Logger;

import java.io.File;

public class LiveBackgroundLoader {
    /**
     * Written on the worker thread before loading is cleared, so a reader that sees loading as
     * false through the volatile field also sees this value; it stays null when the download
     * fails.
     */
    Drawable drawable;
    /**
     * Read only when the posted Runnable runs, so replacing it or setting it to null before then
     * changes who is told, or silences the result.
     */
    volatile BackgroundCallback callback;
    volatile boolean loading;
    /**
     * Shared by every instance and overwritten by each constructor, even when that load later
     * fails.
     */
    private static String cachedUrl;

    private String fileName;

    public static String getCachedUrl() {
        return cachedUrl;
    }

    public interface BackgroundCallback {
        void onBackgroundReady(String backgroundUrl);
    }

    public void setCallback(BackgroundCallback callback) {
        this.callback = callback;
    }

    public boolean isLoading() {
        return loading;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public LiveBackgroundLoader(final String backgroundUrl, BackgroundCallback callback) {
        this.callback = callback;
        cachedUrl = backgroundUrl;
        // The same URL always maps to the same cache file, so a second loader for it takes the
        // file branch instead of downloading.
        fileName = HashUtils.md5(backgroundUrl) + ".jpg";
        final File cacheFile = CosFileUtils.getCacheFile(AppContextManager.getInstance().getContext(), "livePlayerBG", fileName);
        Runnable postTask = null;
        if (cacheFile.exists()) {
            // Set before the task is queued, so isLoading is already true when the constructor
            // returns.
            loading = true;
            postTask = new Runnable() {
                @Override
                public void run() {
                    Logger.d("setBackgroundRes Runnable.");
                    drawable = new BitmapDrawable(BitmapFactory.decodeFile(cacheFile.getAbsolutePath()));
                    LiveBackgroundLoader.this.loading = false;
                    AppContextManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (LiveBackgroundLoader.this.callback != null) {
                                LiveBackgroundLoader.this.callback.onBackgroundReady(backgroundUrl);
                            }
                        }
                    });

                }
            };
        } else {
            FileUtils.prepareFile(cacheFile);
            loading = true;
            postTask = new Runnable() {
                @Override
                public void run() {
                    HttpRequest.downloadBitmap(backgroundUrl, new HttpResponseCallback<Bitmap>() {
                        public void onBitmapLoaded(Bitmap bitmap) {
                            Logger.d("setBackgroundRes onResponse result = " + bitmap);
                            // Saved at quality 100 and then decoded back from the file, so this
                            // drawable matches what later loaders read from the cache.
                            CosFileUtils.saveBitmap(bitmap, cacheFile.getAbsolutePath(), 100);
                            drawable = new BitmapDrawable(BitmapFactory.decodeFile(cacheFile.getAbsolutePath()));
                            LiveBackgroundLoader.this.loading = false;
                            AppContextManager.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (LiveBackgroundLoader.this.callback != null) {
                                        LiveBackgroundLoader.this.callback.onBackgroundReady(backgroundUrl);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // On failure no callback is posted; callers learn of it only from
                            // loading turning false with a null drawable.
                            drawable = null;
                            Logger.d("LivePlayerBackgroundResModel throwable = " + throwable.getMessage());
                            LiveBackgroundLoader.this.loading = false;
                        }

                        @Override
                        public void onResponse(Bitmap result) {
                            onBitmapLoaded(result);
                        }
                    });
                }
            };
        }
        ThreadManager.execute(postTask);
    }
}
