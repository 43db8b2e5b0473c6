/*
 * Receives the result of a CosRequestQueue request, starts loading the image through
 * ImageCacheManager, then blocks the calling thread on the shared latch for up to 10 seconds. The
 * url comes from the request result first, then bean.url, then bean.customFileName. A crop rule
 * applies only on the two fallbacks. Results are delivered by DownloadCacheCallback, and a request
 * error ends with -503.
 */
package com.tortatix.activity.cos;

import android.content.Context;
import android.text.TextUtils;

import com.tortatix.activity.bean.open.CosDownloadBean;
import com.tortatix.activity.cache.ImageCacheManager;
import com.tortatix.activity.cos.callback.ICosDownloadCallback;
import com.tortatix.activity.net.CosRequestQueue;
import com.tortatix.activity.utils.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class DownloadResultCallback implements CosRequestQueue.ResultCallback {

    final CosUploadDownloadManager manager;

    final CosDownloadBean bean;

    /**
     * When false, bean.cutRule is ignored even if it is set.
     */
    final boolean cutEnabled;

    final ICosDownloadCallback callback;

    final CountDownLatch latch;

    final Context context;

    final int bucketAcl;

    DownloadResultCallback(
            CosUploadDownloadManager manager,
            CosDownloadBean bean,
            boolean cutEnabled,
            ICosDownloadCallback callback,
            CountDownLatch latch,
            Context context,
            int bucketAcl) {
        this.manager = manager;
        this.bean = bean;
        this.cutEnabled = cutEnabled;
        this.callback = callback;
        this.latch = latch;
        this.context = context;
        this.bucketAcl = bucketAcl;
    }

    @Override
    public void onSuccess(String result) {
        Logger.d("UploadAndDownloadManager ImageCacheManager onSuccess. result = " + result);
        String url;
        String cutRule = "";
        // Example: with result "" and bean.url "a.jpg", and with cutEnabled true and a cutRule
        // set, the url is "a.jpg" with that cutRule. A non-empty result is used as it is, with
        // cutRule "".
        if (!TextUtils.isEmpty(result)) {
            url = result;
        } else if (!TextUtils.isEmpty(bean.url)) {
            url = bean.url;
            if (cutEnabled && !TextUtils.isEmpty(bean.cutRule)) {
                cutRule = bean.cutRule;
            }
        } else {
            url = bean.customFileName;
            if (cutEnabled && !TextUtils.isEmpty(bean.cutRule)) {
                cutRule = bean.cutRule;
            }
        }

        // The cache lookup may answer on another path, so the url and cutRule are captured in the
        // DownloadCacheCallback for the COS fallback on a miss.
        ImageCacheManager.getInstance().loadImage(
                url,
                new DownloadCacheCallback(this, url, cutRule));

        try {
            Logger.e("UploadAndDownloadManager countDownLatch await ---- thread name = " + Thread.currentThread().getName());
            // Holds this thread until the latch reaches zero or 10 seconds pass, whichever comes
            // first.
            latch.await(
                    10,
                    TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void onError(Throwable throwable) {
        manager.callbackOnFail(
                callback,
                bean.uuid,
                -503,
                "network request error",
                latch);
    }
}
