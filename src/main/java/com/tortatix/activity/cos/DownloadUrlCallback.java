package com.tortatix.activity.cos;

import android.content.Context;
import android.text.TextUtils;

import com.tortatix.activity.cache.ImageCacheManager;
import com.tortatix.activity.callback.FileCallback;
import com.tortatix.activity.cos.callback.ICosDownloadCallback;
import com.tortatix.activity.utils.Logger;
import com.wellevia.cos.api.CosManager;
import com.wellevia.cos.api.CosTaskCallBack;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * Receives the resolved download address for a file and then fetches its bytes from COS. The byte
 * handling follows the same rules as CosDownloadBytesCallback, so keep both in step when changing
 * them.
 */
class DownloadUrlCallback implements CosRequestHelper.CosUrlCallback {

    final CosUploadDownloadManager manager;

    final ICosDownloadCallback callback;

    final String uuid;

    final Context context;

    final int type;

    final String fileName;

    final String bucket;

    final boolean needFilePath;

    final String cacheKey;

    final CountDownLatch latch;
    
    DownloadUrlCallback(CosUploadDownloadManager manager,
                        ICosDownloadCallback callback,
                        String uuid,
                        Context context,
                        int type,
                        String fileName,
                        String bucket,
                        boolean needFilePath,
                        String cacheKey,
                        CountDownLatch latch) {
        this.manager = manager;
        this.callback = callback;
        this.uuid = uuid;
        this.context = context;
        this.type = type;
        this.fileName = fileName;
        this.bucket = bucket;
        this.needFilePath = needFilePath;
        this.cacheKey = cacheKey;
        this.latch = latch;
    }


    @Override
    public void onResult(String s) {
        // An empty address fails with -501 before any download starts, and the latch is released.
        // callback may be null here.
        if (!TextUtils.isEmpty(s)) {
            Logger.d("UploadAndDownloadManager downloadImageFromCos businessType downloadBytes start. ");
            // Download parameters are built from type and fileName. s is the address and bucket is
            // the target bucket.
            CosManager.getInstance().downloadBytes(
                    context,
                    manager.buildDownloadParam(context, type, fileName),
                    s,
                    bucket,
                    new CosTaskCallBack<byte[]>() {
                        @Override
                        public void onSuccess(byte[] bytes) {
                            handleDownloadBytes(bytes);
                        }

                        public void handleDownloadBytes(byte[] bytes) {
                            Logger.d("UploadAndDownloadManager CosRequestQueue businessType onSuccess bytes = " + bytes
                                    + ", needFilePath = " + needFilePath);
                            // Null or empty data is a -502 failure, never an empty success.
                            if (bytes != null && bytes.length > 0) {
                                // With needFilePath the caller gets the saved file's path and
                                // EMPTY_BYTES. Otherwise the bytes themselves are returned after
                                // being cached under cacheKey.
                                if (needFilePath) {
                                    ImageCacheManager.getInstance().saveToFile(cacheKey,
                                            bytes,
                                            new FileCallback() {
                                                @Override
                                                public void onFail(String s, String s1) {
                                                    manager.callbackOnFail(callback,
                                                            uuid,
                                                            -502,
                                                            "ImageCacheManager cache fail, ImageCacheManager : " + s1,
                                                            latch);
                                                }

                                                @Override
                                                public void onSuccess(String s, String s1, byte[] bytes) {
                                                    // Success is reported only if the file at s1 exists,
                                                    // otherwise -502.
                                                    File file = new File(s1);
                                                    if (file.exists()) {
                                                        manager.callbackOnSuccess(callback,
                                                                uuid,
                                                                s1,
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
                        public void onFail(int i, String s) {
                            Logger.e("UploadAndDownloadManager CosRequestQueue businessType onFail i = " + i + ", s = " + s);
                            manager.callbackOnFail(callback,
                                    uuid,
                                    i,
                                    "CosManager.downloadBytes uniFileName onFail, cos : " + s,
                                    latch);
                        }
                    }
            );
        } else {
            manager.callbackOnFail(callback, uuid, -501, "getDownloadUrl error.", latch);
        }
    }
}
