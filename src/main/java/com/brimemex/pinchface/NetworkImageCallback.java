/*
 * Handles the network result of a cache miss. Errors are posted as failures and are not cached.
 * Downloaded bytes are posted as a success and then written to the cache under the requested url,
 * so the next load of that url is a hit.
 */
package com.brimemex.pinchface;

import com.brimemex.pinchface.frame.HttpCallback;
import com.brimemex.pinchface.frame.PFHttpException;
import com.brimemex.pinchface.frame.UiThread;

class NetworkImageCallback implements HttpCallback<byte[]> {

    final ImageLoadCallback owner;
    final String url;

    NetworkImageCallback(ImageLoadCallback owner, String cacheKey) {
        this.owner = owner;
        this.url = cacheKey;
    }

    @Override
    public void onError(PFHttpException error) {
        // 错误返回则走error流程
        UiThread.post(new NetworkFailureNotifier(this, error));
    }

    @Override
    public void onResponse(byte[] data) {
        // 经过网络请求拿到data
        UiThread.post(new NetworkSuccessNotifier(this, data));

        // 存到缓存
        owner.manager.cache.put(this.url, data);
    }
}
