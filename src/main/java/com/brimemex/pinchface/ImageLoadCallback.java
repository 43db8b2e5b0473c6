/*
 * Receives the cache lookup result for one image request. A hit is posted to the caller through
 * CachedImageNotifier. A miss starts a download of the same key through the manager's shared
 * requester, and NetworkImageCallback handles its result.
 */
package com.brimemex.pinchface;

import com.brimemex.pinchface.frame.CacheListener;
import com.brimemex.pinchface.frame.UiThread;
import com.brimemex.pinchface.open.callback.PFImageCallback;

class ImageLoadCallback implements CacheListener {

    final ImageCacheManager manager;
    final PFImageCallback callback;

    ImageLoadCallback(ImageCacheManager manager, PFImageCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onCacheMiss(String cacheKey) {
        manager.requester.request(cacheKey, new NetworkImageCallback(this, cacheKey));
    }

    @Override
    public void onSucceed(String cacheKey, byte[] data) {
        // 从缓存中读取成功
        UiThread.post(new CachedImageNotifier(this, data, cacheKey));
    }
}
