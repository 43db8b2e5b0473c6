/*
 * Takes the download address resolved through CosRequestHelper, fetches the image bytes with
 * CosManager.downloadBytes, and turns them into one result for the ICosDownloadCallback. Each
 * result goes through the manager's callbackOnSuccess or callbackOnFail with the shared latch.
 * When needFilePath is set, the bytes are saved as a file under cacheKey and the path is reported
 * with EMPTY_BYTES. Otherwise the bytes are cached and returned with an empty path. An empty
 * address fails with -501, empty bytes or a failed or missing cache file with -502, and download
 * errors keep the COS code.
 */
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

class DownloadUrlCallback implements CosRequestHelper.CosUrlCallback {

    final CosUploadDownloadManager manager;

    final ICosDownloadCallback callback;

    final String uuid;

    final Context context;

    /**
     * Together with businessType, selects the download parameters the manager builds; it is not
     * used anywhere else here.
     */
    final int bucketAcl;

    final String businessType;

    /**
     * Passed unchanged to downloadBytes alongside the address.
     */
    final String cutRule;

    /**
     * True reports a saved file path, and false reports the downloaded bytes.
     */
    final boolean needFilePath;

    /**
     * Key under which the downloaded bytes or file are stored in ImageCacheManager.
     */
    final String cacheKey;

    /**
     * Passed on every result call, success or failure, including the case of an empty address.
     */
    final CountDownLatch latch;
    
    DownloadUrlCallback(CosUploadDownloadManager manager,
                        ICosDownloadCallback callback,
                        String uuid,
                        Context context,
                        int bucketAcl,
                        String businessType,
                        String cutRule,
                        boolean needFilePath,
                        String cacheKey,
                        CountDownLatch latch) {
        this.manager = manager;
        this.callback = callback;
        this.uuid = uuid;
        this.context = context;
        this.bucketAcl = bucketAcl;
        this.businessType = businessType;
        this.cutRule = cutRule;
        this.needFilePath = needFilePath;
        this.cacheKey = cacheKey;
        this.latch = latch;
    }


    @Override
    public void onResult(String downloadUrl) {
        // An empty address fails with -501 before any download starts, and the latch is released.
        // callback may be null here.
        if (!TextUtils.isEmpty(downloadUrl)) {
            Logger.d("UploadAndDownloadManager downloadImageFromCos businessType downloadBytes start. ");
            // Download parameters are built from bucketAcl and businessType, and cutRule is applied
            // to the image.
            CosManager.getInstance().downloadBytes(
                    context,
                    manager.buildDownloadParam(context, bucketAcl, businessType),
                    downloadUrl,
                    cutRule,
                    new CosTaskCallBack<byte[]>() {
                        @Override
                        public void onSuccess(byte[] bytes) {
                            handleDownloadBytes(bytes);
                        }

                        public void handleDownloadBytes(byte[] bytes) {
                            Logger.d("UploadAndDownloadManager CosRequestQueue businessType onSuccess bytes = " + bytes
                                    + ", needFilePath = " + needFilePath);
                            // Null and zero-length arrays both end in -502 "downloadResult is
                            // wrong".
                            if (bytes != null && bytes.length > 0) {
                                if (needFilePath) {
                                    // In this branch the result is delivered from the FileCallback
                                    // rather than from here, so nothing is reported until
                                    // saveToFile answers.
                                    ImageCacheManager.getInstance().saveToFile(cacheKey,
                                            bytes,
                                            new FileCallback() {
                                                @Override
                                                public void onFail(String key, String msg) {
                                                    // The cache's own error message is appended to the
                                                    // failure text, and the code stays -502.
                                                    manager.callbackOnFail(callback,
                                                            uuid,
                                                            -502,
                                                            "ImageCacheManager cache fail, ImageCacheManager : " + msg,
                                                            latch);
                                                }

                                                @Override
                                                public void onSuccess(String key, String path, byte[] bytes) {
                                                    // Success is reported only if the file at path exists,
                                                    // otherwise -502.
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
                                    // saveBytes takes no completion callback, so success follows
                                    // the call directly, with an empty path and the downloaded
                                    // bytes.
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
                            Logger.e("UploadAndDownloadManager CosRequestQueue businessType onFail code = " + code + ", msg = " + msg);
                            // The COS error code passes through unchanged, and only local failures
                            // use -502.
                            manager.callbackOnFail(callback,
                                    uuid,
                                    code,
                                    "CosManager.downloadBytes uniFileName onFail, cos : " + msg,
                                    latch);
                        }
                    }
            );
        } else {
            manager.callbackOnFail(callback, uuid, -501, "getDownloadUrl error.", latch);
        }
    }
}
