/*
 * Keeps one image byte cache for the process and serves image loads from it. init stores the
 * application context and builds the cache once. loadImage asks the cache for the url, and
 * ImageLoadCallback either delivers a hit or downloads through the shared requester.
 * NetworkImageCallback then stores the downloaded bytes back into the cache. init must run before
 * loadImage.
 */
package com.brimemex.pinchface;

import android.content.Context;

import com.brimemex.pinchface.cache.CacheMode;
import com.brimemex.pinchface.cache.ImageCache;
import com.brimemex.pinchface.cache.converter.ByteArrayConverter;
import com.brimemex.pinchface.frame.HttpRequester;
import com.brimemex.pinchface.imageloader.ImageHttpClient;
import com.brimemex.pinchface.util.SdkLog;
import com.brimemex.pinchface.open.PinchFaceConfig;
import com.brimemex.pinchface.open.callback.PFImageCallback;

public class ImageCacheManager {

    private Context appContext;
    /**
     * Null until init; clearDiskCache and diskByteCount test it before touching the cache.
     */
    ImageCache cache;

    /**
     * One requester serves all image downloads; callbacks reach it through their manager
     * reference.
     */
    final HttpRequester requester = new HttpRequester(new ImageHttpClient());

    private static class ImageCacheHolder {

        private static final ImageCacheManager instance =
                new ImageCacheManager();
    }

    private ImageCacheManager() {
    }

    private synchronized void buildCache() {
        // Later init calls keep the first cache, even when they pass another context.
        if (null == cache) {
            SdkLog.warning("buildCacheManager");
            cache = new ImageCache.Builder(appContext).converter(new ByteArrayConverter())
                    .directory("PinchFaceCache").mode(CacheMode.BOTH).expireTime(259200000L) // 缓存过期时间3天
                    .build();
        }
    }

    public static ImageCacheManager getInstance() {
        return ImageCacheHolder.instance;
    }

    public void init(Context context, PinchFaceConfig config) {
        appContext = context.getApplicationContext();
        buildCache();
    }

    public void loadImage(String realUrl, PFImageCallback callback){
        // A null callback ends the load before the cache is consulted, so nothing is downloaded or
        // stored.
        if (callback == null){
            SdkLog.info("stop get image data because of  image callback is null");
            return;
        }
        cache.load(realUrl, false, new ImageLoadCallback(this, callback));
    }

    /**
     * 清理图片磁盘缓存
     */
    public void clearDiskCache(){
        if (cache != null){
            cache.clearDisk();
        }
    }

    /**
     * 获取磁盘缓存大小
     */
    public long diskByteCount(){
        long byteSize = 0;
        if (cache != null){
            byteSize = cache.diskSize();
        }
        return byteSize;
    }
}
