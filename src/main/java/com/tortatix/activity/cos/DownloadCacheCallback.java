/*
 * Second step of the cached image download started by DownloadResultCallback. A cache hit reports
 * the cached path and bytes straight to the caller. A miss falls back to a COS download using the
 * url and cutRule chosen earlier. Every other argument, including the callback and the latch, is
 * read from the owning DownloadResultCallback.
 */
package com.tortatix.activity.cos;

import com.tortatix.activity.callback.ImageCacheCallback;
import com.tortatix.activity.utils.Logger;

class DownloadCacheCallback implements ImageCacheCallback {

    /**
     * Owner whose manager, bean, callback, latch, context and bucketAcl are read on both paths.
     */
    final DownloadResultCallback resultCallback;

    final String url;

    final String cutRule;

    DownloadCacheCallback(DownloadResultCallback resultCallback,
                          String url,
                          String cutRule) {
        this.resultCallback = resultCallback;
        this.url = url;
        this.cutRule = cutRule;
    }

    @Override
    public void onSuccess(String key, String path, byte[] bytes) {
        Logger.d("UploadAndDownloadManager ImageCacheManager onSucceed.");
        // Reports the path and the bytes exactly as the cache returned them, unlike the COS path,
        // which reports either a path or bytes.
        resultCallback.manager.callbackOnSuccess(
                resultCallback.callback,
                resultCallback.bean.uuid,
                path,
                bytes,
                resultCallback.latch);
    }

    @Override
    public void onFail(String key) {
        Logger.d("UploadAndDownloadManager ImageCacheManager onFail. url = " + key + ", bean.url = " + resultCallback.bean.url);
        // Keeps the url chosen in DownloadResultCallback and passes on the key reported by the
        // cache.
        resultCallback.manager.downloadImageFromCos(
                resultCallback.context,
                url,
                resultCallback.bean.uuid,
                key,
                resultCallback.bean.businessType,
                resultCallback.bean.customFileName,
                cutRule,
                resultCallback.bean.pathPrefix,
                resultCallback.bucketAcl,
                resultCallback.bean.needFilePath,
                resultCallback.callback,
                resultCallback.latch);
    }
}
