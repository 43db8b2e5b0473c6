/*
 * Runs a COS download from a request URL into either a file or a byte array. startDownload loads
 * the rule config and hands control to RuleLoadedContinuation. downloadWithRules picks a route: a
 * private bucket without a precomputed signature first gets a COSuniqueID tag and a temporary
 * secret through resolveCachedUrl, and a CUTE query parameter may be appended after a HEAD check.
 * downloadFile then passes the URL to downloadByUrl, whose DownloadResponseCallback may call back
 * into downloadFile with fallback pictures or into saveResponseBody. requestParam and ruleConfig
 * are shared state that later steps read.
 */
package com.wellevia.cos.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.one.networksdk.ApiServiceManager;
import com.one.networksdk.progress.ProgressListener;
import com.one.networksdk.utils.Logger;
import bolts.Continuation;
import bolts.Task;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.request.DownloadRequestParam;
import com.wellevia.cos.config.ConfigCache;
import com.wellevia.cos.config.ConfigStore;
import com.wellevia.cos.config.CosConfig;
import com.wellevia.cos.config.RuleConfig;
import com.wellevia.cos.net.service.CosDynamicApiService;
import com.wellevia.cos.net.service.CosGetHeadService;
import com.wellevia.cos.util.CryptoUtils;
import com.wellevia.cos.util.DateUtils;
import com.wellevia.cos.util.FileUtils;
import okhttp3.Headers;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * 本sdk的下载功能
 */

public final class CosDownloader<T> extends AbstractDownloadTask<T, DownloadRequestParam> {

    /**
     * Process-wide flag that is set to true before the cleanup task is started, so later downloads
     * skip the old-directory cleanup.
     */
    public static Boolean oldDirCleaned = false;
    /**
     * CUTE query string, with or without a leading question mark; when it is empty,
     * downloadWithRules downloads directly without the HEAD check.
     */
    private String queryParam;

    public CosDownloader(@NonNull
                         Context context,
                         @NonNull
                         CosTaskCallBack<T> callback) {
        this.callback = callback;
        this.context = context;

        this.storage = new DownloadHelper<>(context, callback);
    }

    /**
     * Helper that resolves secrets and encryption keys and holds the encryptKey that
     * saveResponseBody reads. It is built with the same callback, so its failures reach the same
     * caller.
     */
    final DownloadHelper<T> storage;

    public CosDownloader(@NonNull
                         Context context,
                         @NonNull
                         DownloadRequestParam params,
                         @NonNull
                         CosTaskCallBack<T> callback, @Nullable String queryParam) {
        this.requestParam = params;
        this.callback = callback;
        this.context = context;
        this.queryParam = queryParam;

        this.storage = new DownloadHelper<>(context, callback);
    }

    public final void startDownload(DownloadRequestParam requestParam,
                                    @Nullable
                                    String savePath) {
        this.requestParam = requestParam;

        // The rule config is looked up under this key by LoadRuleCallable, so it must be set
        // before that task is started.
        uniqueId = FileUtils.joinWithHyphen(this.requestParam.getApiType(), this.requestParam.getBusinessFolder());

        Task.call(new LoadRuleCallable(CosDownloader.this), com.wellevia.qcloud.a.e.c.e).continueWith(new RuleLoadedContinuation(CosDownloader.this, savePath), com.wellevia.qcloud.a.e.c.d);
    }

    @Override
    final void execute(DownloadRequestParam params) {

    }


    /**
     * 签名配置就绪后继续下载的回调
     */
    public class DownloadCallback {

        /**
         * Used only by mode 0 of resolveCachedUrl, which passes both values to onDownloaded. The
         * base hooks do nothing, so each subclass overrides the hook for its mode.
         */
        public String savePath;
        public boolean allowFallback;

        void onDownloaded(String url, @Nullable String savePath, boolean allowFallback) {
        }

        void onComplete(String url) {
        }
    }

    /**
     * Tags the URL with COSuniqueID and makes sure a valid temporary secret exists for that key.
     * It then calls onDownloaded for mode 0, or onComplete for any other mode. A URL whose query
     * already holds COSuniqueID returns without a callback, and so does a secret fetch that yields
     * false.
     */
    private void resolveCachedUrl(String url, DownloadCallback downloadCallback, int mode) {

        URL myURL = null;
        try {
            myURL = new URL(url);
            String query = myURL.getQuery();
            if (query != null && query.contains("COSuniqueID")) {
                //忽略，做提前返回
                return;
            }
            String configKey = FileUtils.joinWithHyphens(requestParam.getApiType(), requestParam.getBusinessFolder(), requestParam.getUid());
            // For key K, a.jpg becomes a.jpg?COSuniqueID=K, and a.jpg?x=1 becomes
            // a.jpg?x=1&COSuniqueID=K.
            url += url.contains("?") ? "&COSuniqueID=" + configKey : "?COSuniqueID=" + configKey;
            Logger.d("--DownloadImp--", "url after contact uid=" + url);
            final CosConfig config = ConfigStore.getInstance().getConfig(configKey);
            final String finalUrl = url;
            if (null == config || !isConfigValid(config)) {
                //启动请求，获取token
                Callable<Boolean> fetchTmpSecret = new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return storage.fetchTmpSecret(configKey, requestParam.getUid(), requestParam.getBusinessFolder(), requestParam.getApiType());
                    }
                };


                Task.call(fetchTmpSecret, com.wellevia.qcloud.a.e.c.c).continueWith(new Continuation<Boolean, Object>() {
                    @Override
                    public Object then(Task<Boolean> task) {

                        if (task.getResult()) {
                            if (downloadCallback != null) {
                                if (mode == 0) {
                                    downloadCallback.onDownloaded(finalUrl, downloadCallback.savePath, downloadCallback.allowFallback);
                                } else {
                                    downloadCallback.onComplete(finalUrl);
                                }

                            }
                        }
                        return null;
                    }
                }, com.wellevia.qcloud.a.e.c.d);

            } else {
                // A usable stored config is copied into ConfigCache under the same key, and the
                // callback then runs on the calling thread.
                ConfigCache.getInstance().putConfig(configKey, config);

                if (mode == 0) {
                    downloadCallback.onDownloaded(url, downloadCallback.savePath, downloadCallback.allowFallback);
                } else {
                    downloadCallback.onComplete(url);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            callback.onFail(7005, "WP_COS: " + e.getMessage());
        }
    }

    /**
     * Set by LoadRuleCallable; DownloadResponseCallback reads its spam and default picture URLs
     * when a media download fails.
     */
    RuleConfig ruleConfig;

    public final void downloadWithRules(final String requestUrl, @Nullable String savePath) {

        if (!oldDirCleaned) {
            oldDirCleaned = true;
            //清除低版本的数据缓存，仅执行1次
            Logger.d("--DownloadImp--", "my start removeOldDir action");
            Task.call(new CleanupTask(storage), com.wellevia.qcloud.a.e.c.c);
        }

        if (null != requestParam) {

            Logger.d("--DownloadImp--", "bucketAcl=" + requestParam.getBucketAcl() + "cuteRule=" + queryParam);
        }

        // With a CUTE parameter, a private bucket without a signature tags the URL first (mode 1),
        // so the HEAD check hits the tagged URL while the original URL is downloaded. A signed
        // private bucket skips the HEAD check.
        if (!TextUtils.isEmpty(queryParam)) {
            //走CUTE规则
            if (isPrivateBucket()) {
                if (TextUtils.isEmpty(requestParam.getSignResult())) {
                    resolveCachedUrl(requestUrl, new RuleDownloadCallback(this, requestUrl, savePath), 1);
                } else {
                    downloadFile(requestUrl, savePath, true);
                }
            } else {
                checkHeadersThenDownload(requestUrl, requestUrl, savePath);
            }

        } else {
            //不走CUTE规则
            downloadFile(requestUrl, savePath, true);
        }
    }

    /**
     * Only an ACL value of 1 counts as private; a null requestParam counts as not private.
     */
    private boolean isPrivateBucket() {
        return null != requestParam && requestParam.getBucketAcl() == 1;
    }

    /**
     * Sends a HEAD request to requestUrl and then downloads realRequestUrl. If the object carries
     * x-cos-meta-encode, the query parameter is not appended. A non-200 reply goes to onFail with
     * the HTTP code and message.
     */
    void checkHeadersThenDownload(String requestUrl, String realRequestUrl, String savePath) {
        Call<Void> headsCall = ApiServiceManager.getInstance().obtainService(CosGetHeadService.class).getHeadsInfoByUrl(requestUrl);
        headsCall.enqueue(new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                int requestCode = response.code();
                if (requestCode == 200) {
                    Headers headers = response.headers();
                    Logger.d("--DownloadImp--", "headers=" + headers);
                    if (headers.names().contains("x-cos-meta-encode")) {
                        downloadFile(realRequestUrl, savePath, true);

                    } else {

                        // A question mark is added only when queryParam lacks one: with w=100 or
                        // ?w=100, a.jpg becomes a.jpg?w=100.
                        String finalUrl = queryParam.startsWith("?") ? realRequestUrl + queryParam : realRequestUrl + "?" + queryParam;
                        downloadFile(finalUrl, savePath, true);
                    }

                } else {
                    String msg = response.message();

                    callback.onFail(requestCode, msg);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onFail(7005, "WP_COS: " + (t == null ? "WP_COS: Net Error" : t.getMessage()));
            }
        });
    }


    /**
     * A config is usable from its start time until 60 before its expiry, in the units of those
     * times. With start 1000 and expiry 2000, it is valid for now from 1000 to 1940 inclusive.
     */
    private static boolean isConfigValid(CosConfig config) {
        final long now = com.wellevia.qcloud.a.c.d.a();
        return now >= config.getStartTime() && now <= (config.getExpiredTime() - 60L);
    }


    /**
     * Progress is forwarded to the caller, and the asynchronous response goes to
     * DownloadResponseCallback along with savePath and allowFallback.
     */
    final void downloadByUrl(String url, @Nullable String savePath, boolean allowFallback) {

        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(long now, long total) {
                callback.onProgress(now, total);
            }
        };

        Call<ResponseBody> call = ApiServiceManager.getInstance().obtainService(CosDynamicApiService.class).downLoadByUrl(url, progressListener);

        call.enqueue(new DownloadResponseCallback(this, allowFallback, savePath));

    }

    /**
     * Streams the body to rootFile. When header holds a decoded x-cos-meta-encode value, it writes
     * to a temporary file instead and decrypts that into rootFile. Returns true once the whole
     * body is written; a failure surfaces as IOException.
     */
    @WorkerThread
    boolean saveResponseBody(ResponseBody body, String rootFile, String header) throws IOException {


        Logger.d("downloadByParam convert savePath = " + rootFile);

        String tmpSavePath = rootFile;
        if (header != null) {
            //encrypted , save to temp savePath
            final String now = DateUtils.currentHour();
            // The temporary path is filesDir/cos_down/<hour>/<millis>, and its parent folders are
            // created before writing.
            tmpSavePath = context.getApplicationContext().getFilesDir().getPath() + "/cos_down/" + now + "/" + System.currentTimeMillis();
            new File(tmpSavePath).getParentFile().mkdirs();
        }

        byte[] buf = new byte[2048];
        int len = 0;
        boolean saveResult = false;
        try (FileOutputStream fos = new FileOutputStream(new File(tmpSavePath));
             InputStream is = body.byteStream()) {
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            saveResult = true;
        } catch (Exception e) {
            throw e;
        }

        if (header != null) {
            //encrypted , will decrypt
            Logger.d("downloadByParam start to covert " + tmpSavePath + "-->" + rootFile);
            storage.resolveEncryptKey(header);
            // With no key, it ends with the empty_cos_config message, which FileResultContinuation
            // does not pass to onFail.
            if (TextUtils.isEmpty(storage.encryptKey)) {
                throw new IOException("WP_COS: empty_cos_config");
            }
            File decryptedFile = CryptoUtils.decryptFile(new File(tmpSavePath), rootFile, storage.encryptKey);
            if (decryptedFile != null) {
                Logger.d("downloadByParam covert success:" + decryptedFile.getAbsolutePath());
                return saveResult;
            } else {
                Logger.d("downloadByParam covert error");
                // The failure is reported here with 7003, and the message thrown next keeps the
                // continuation from reporting it a second time.
                storage.callback.onFail(7003, String.format("WP_COS: %s is empty", "targetFile in decryptFile"));
                throw new IOException("WP_COS: empty_cos_config");
            }
        }
        return saveResult;
    }

    /**
     * Final routing before the GET. A private bucket without a signature is tagged, gets a secret
     * and reaches downloadByUrl through DirectDownloadCallback. An existing signature is appended
     * after a question mark, so with signature s, a.jpg becomes a.jpg?s. Any other URL is used as
     * is.
     */
    public final void downloadFile(String url, @Nullable String savePath, boolean allowFallback) {
        if (null != requestParam) {

            Logger.d("--DownloadImp--", "bucketAcl_two=" + requestParam.getBucketAcl());
        }
        if (isPrivateBucket() && TextUtils.isEmpty(requestParam.getSignResult())) {
            final DownloadCallback callback = new DirectDownloadCallback(this);
            callback.allowFallback = allowFallback;
            callback.savePath = savePath;
            resolveCachedUrl(url, callback, 0);
            return;
        }

        if (null != requestParam && !TextUtils.isEmpty(requestParam.getSignResult())) {
            downloadByUrl(url + "?" + requestParam.getSignResult(), savePath, allowFallback);
            return;
        }
        downloadByUrl(url, savePath, allowFallback);
    }

}
