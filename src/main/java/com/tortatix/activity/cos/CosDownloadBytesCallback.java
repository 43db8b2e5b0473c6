/*
 * Receives the bytes of a COS download and turns them into one result for an ICosDownloadCallback,
 * routed through the manager's callbackOnSuccess or callbackOnFail together with the shared
 * CountDownLatch. When needFilePath is set, ImageCacheManager writes the bytes to a file and the
 * path is reported with manager.EMPTY_BYTES. Otherwise the bytes are cached under cacheKey and
 * returned directly with an empty path. Null or empty bytes fail with -502, and COS failures keep
 * their own error code.
 */
package com.tortatix.activity.cos;

import com.tortatix.activity.cache.ImageCacheManager;
import com.tortatix.activity.callback.FileCallback;
import com.tortatix.activity.cos.callback.ICosDownloadCallback;
import com.tortatix.activity.utils.Logger;
import com.wellevia.cos.api.CosTaskCallBack;

import java.io.File;
import java.util.concurrent.CountDownLatch;

class CosDownloadBytesCallback extends CosTaskCallBack<byte[]> {

    final CosUploadDownloadManager manager;

    /**
     * True reports a saved file path, and false reports the raw bytes.
     */
    final boolean needFilePath;

    /**
     * Key under which ImageCacheManager stores either the file or the bytes.
     */
    final String cacheKey;

    final ICosDownloadCallback callback;

    final String uuid;

    /**
     * Handed unchanged to every result call below, so each outcome path carries the same latch to
     * the manager.
     */
    final CountDownLatch latch;

    /**
     * Used only in progress logs, while uuid is the identifier reported to the callback.
     */
    final String downloadUuid;

    CosDownloadBytesCallback(CosUploadDownloadManager manager,
                             boolean needFilePath,
                             String cacheKey,
                             ICosDownloadCallback callback,
                             String uuid,
                             CountDownLatch latch,
                             String downloadUuid) {
        this.manager = manager;
        this.needFilePath = needFilePath;
        this.cacheKey = cacheKey;
        this.callback = callback;
        this.uuid = uuid;
        this.latch = latch;
        this.downloadUuid = downloadUuid;
    }

    @Override
    public void onSuccess(byte[] bytes) {
        handleDownloadBytes(bytes);
    }

    public void handleDownloadBytes(byte[] bytes) {
        Logger.d("UploadAndDownloadManager CosRequestQueue resultUrl onSuccess bytes = " + bytes
                + ", needFilePath = " + needFilePath);
        // A zero-length array is treated the same as null and ends in -502 "downloadResult is
        // wrong".
        if (bytes != null && bytes.length > 0) {
            if (needFilePath) {
                // In this branch the result comes from the FileCallback rather than from here, so
                // nothing is reported until saveToFile answers.
                ImageCacheManager.getInstance().saveToFile(cacheKey,
                        bytes,
                        new FileCallback() {
                            @Override
                            public void onFail(String key, String msg) {
                                manager.callbackOnFail(callback,
                                        uuid,
                                        -502,
                                        "ImageCacheManager cache fail, ImageCacheManager : " + msg,
                                        latch);
                            }

                            @Override
                            public void onSuccess(String key, String path, byte[] bytes) {
                                // The save callback alone does not count as success. The path
                                // must point to an existing file, otherwise the result is -502.
                                File file = new File(path);
                                if (file.exists()) {
                                    manager.callbackOnSuccess(callback,
                                            uuid,
                                            path,
                                            manager.EMPTY_BYTES,
                                            latch);
                                } else {
                                    Logger.d("UploadAndDownloadManager ImageCacheManager cache fail");
                                    manager.callbackOnFail(callback,
                                            uuid,
                                            -502,
                                            "ImageCacheManager cache fail",
                                            latch);
                                }
                            }
                        });
            } else {
                // saveBytes takes no completion callback here, so success is reported right after
                // the call, with an empty path and the downloaded bytes.
                ImageCacheManager.getInstance().saveBytes(cacheKey,
                        bytes);
                manager.callbackOnSuccess(callback,
                        uuid,
                        "",
                        bytes,
                        latch);
            }
        } else {
            manager.callbackOnFail(callback,
                    uuid,
                    -502,
                    "downloadResult is wrong",
                    latch);
        }
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.e("UploadAndDownloadManager CosRequestQueue resultUrl onFail code = " + code + ", msg = " + msg);
        // The COS error code is forwarded as it is, while local failures use -502.
        manager.callbackOnFail(callback,
                uuid,
                code,
                "CosManager.downloadBytes resultUrl onFail, cos : " + msg,
                latch);
    }

    @Override
    public void onProgress(long complete, long target) {
        // Progress is only logged, and the download callback receives no progress updates.
        Logger.e("UploadAndDownloadManager CosManager downloadImageFromCos onProgress" +
                " complete = " + complete + ", target = " + target + ", uuid = " + downloadUuid);
    }
}
