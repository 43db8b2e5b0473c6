/*
 * Runs uploads and downloads of images, videos, files and byte arrays through CosManager, with
 * CosRequestHelper supplying upload and download URLs, per-business-type rules and signature
 * uploads. Each public entry point first checks its bean, context and, in most flows, the current
 * GameUserInfo, and answers bad input at once through the caller's callback, mostly with code
 * -501. Work then usually passes through an asynchronous step: a URL lookup, a permission request
 * or a queued request. The callback object for that step receives this manager and the request
 * details, and the package-private methods here, such as buildUploadParam, downloadImageFromCos,
 * callbackOnSuccess and callbackOnFail, are open to such callers in the package. Apart from
 * constants, the only field is cosHelper, held by one lazily created instance.
 */
package com.tortatix.activity.cos;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wellevia.cos.bean.BaseHttpResponse;
import com.tortatix.activity.bean.open.CosDownloadBean;
import com.tortatix.activity.bean.open.CosUploadBean;
import com.tortatix.activity.bean.open.CosUploadSignatureBean;
import com.tortatix.activity.bean.open.DownloadResult;
import com.tortatix.activity.cos.callback.ICosDownloadCallback;
import com.tortatix.activity.cos.callback.ICosGetUploadUrlCallback;
import com.tortatix.activity.cos.callback.ICosSelectImgUploadParamCallback;
import com.tortatix.activity.cos.callback.ICosUploadCallback;
import com.tortatix.activity.cos.callback.ICosUploadParamCallback;
import com.tortatix.activity.cos.callback.ICosUploadVideoCallback;
import com.tortatix.activity.cos.callback.ICosUploadVideoParamCallback;
import com.tortatix.activity.manager.AppContextManager;
import com.tortatix.activity.manager.PermissionManager;
import com.tortatix.activity.media.bean.MediasInfo;
import com.tortatix.activity.models.GameUserInfo;
import com.tortatix.activity.models.GameUserInfoHolder;
import com.tortatix.activity.net.CosRequestQueue;
import com.tortatix.activity.net.HttpResponseCallback;
import com.tortatix.activity.utils.Logger;
import com.tortatix.activity.utils.FileUtils;
import com.tortatix.activity.utils.JsonUtils;
import com.tortatix.activity.utils.CosFileUtils;
import com.wellevia.cos.api.CosManager;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.request.DownloadRequestParam;
import com.wellevia.cos.api.request.FileCommonInfo;
import com.wellevia.cos.api.request.UploadRequestParam;
import com.wellevia.cos.config.RuleConfig;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * cos（对象储存服务）上传下载管理-调用cos采用上传下载的方式
 */
public class CosUploadDownloadManager {

    /**
     * Handed to onSuccess as the bytes argument when a download was written to a file, so the
     * callback receives a zero-length array rather than null and the file path carries the result;
     * one array is shared by every such callback.
     */
    final byte[] EMPTY_BYTES = new byte[]{};

    private final int defaultCode = -1;
    /**
     * Starting value of the success counter in uploadMultiImage and also the floor it checks: a
     * counter below it means a failure was already reported.
     */
    private final int initialCount = 0;
    private final int maxRetryCount = 3;

    /**
     * The single CosRequestHelper used by every flow here to look up upload and download URLs,
     * resolve a business type's RuleConfig and run the signature uploads; it is created once in
     * the constructor.
     */
    CosRequestHelper cosHelper;

    /**
     * Private so that the only instance is the one SingletonHolder builds.
     */
    private CosUploadDownloadManager() {
        cosHelper = new CosRequestHelper();
    }

    /**
     * Returns the instance held by SingletonHolder; that class is initialised on the first call,
     * and JVM class initialisation runs the constructor once even if several threads call this
     * together.
     */
    public static CosUploadDownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final CosUploadDownloadManager INSTANCE = new CosUploadDownloadManager();
    }

    /**
     * 构造DownloadRequestParam
     */
    DownloadRequestParam buildDownloadParam(Context context, int bucketAcl, String businessType) {
        // Builds the request param for a CosManager download only for bucket ACL 1 with a
        // signed-in user; for any other ACL or a missing GameUserInfo it returns null, and callers
        // pass that null on to CosManager as is. For example downloadBeanDefaultAcl passes ACL 0,
        // so its downloads get null here unless the name-lookup branch swaps in the rule's ACL.
        if (bucketAcl != 1) {
            return null;
        }

        // The uid for the param comes from GameUserInfo, so without a user no param is built.
        if (GameUserInfoHolder.getInstance().getGameUserInfoBean(context) == null) {
            return null;
        }

       // Both builder constructor strings are left empty; only uid, business folder and ACL are
       // set below.
       DownloadRequestParam.Builder builder = new DownloadRequestParam.Builder("", "");

        // Reads GameUserInfo again rather than reusing the earlier check; the business type
        // becomes the business folder.
        builder.setUid(GameUserInfoHolder.getInstance().getGameUserInfoBean(context).getUid()).setBusinessFolder(businessType).setBucketAcl(bucketAcl);

        return builder.build();
    }

    /**
     * 下载文件的具体逻辑
     *
     * @param context       上下文
     * @param bean          下载内容的封装bean类
     * @param cutEnabled    是否使用图片处理规则
     * @param callback      回调监听
     */
    private void downloadInternal(Context context, CosDownloadBean bean, boolean cutEnabled, int bucketAcl, ICosDownloadCallback callback) {
        // Parameter errors here are reported straight away on the calling thread, with code -501,
        // and with an empty uuid when there is no bean to take one from.
        if (bean == null) {
            Logger.e("UploadAndDownloadManager bean is null.");
            if (callback != null) {
                callback.onFail("", -501, "bean is null.");
            }
            return;
        }
        if (context == null) {
            Logger.e("UploadAndDownloadManager context is null.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "context is null.");
            }
            return;
        }

        Logger.d("UploadAndDownloadManager bean.url = " + bean.url);

        // Without a URL the bean must name the file some other way: either by uuid, resolved later
        // through CosRequestQueue, or by businessType plus customFileName, resolved through a URL
        // lookup.
        if (TextUtils.isEmpty(bean.url)) {
            // Fails only when uuid is empty and the name pair is incomplete. For example url "",
            // uuid "", businessType "albumPicture", customFileName "" fails with -501, while the
            // same bean with uuid "u1" skips the lookup and falls through to the queue request
            // below.
            if (TextUtils.isEmpty(bean.uuid)
                    && (TextUtils.isEmpty(bean.businessType) || TextUtils.isEmpty(bean.customFileName))) {
                Logger.e("UploadAndDownloadManager params error : bean.url = " + bean.url
                        + ", bean.uuid = " + bean.uuid
                        + ", bean.businessType = " + bean.businessType);
                if (callback != null) {
                    callback.onFail(bean.uuid, -501, "params error.");
                }

                return;
            }

            //没有下载的url,先请求下载文件的url地址
            if (!TextUtils.isEmpty(bean.businessType) && !TextUtils.isEmpty(bean.customFileName)) {
                Logger.d("UploadAndDownloadManager downloadImage getDownloadUrl.");
                // Asynchronous: the method returns at once and the download continues in onResult,
                // which calls downloadInternal again with the found URL; an empty URL ends the
                // flow with -501.
                cosHelper.getDownloadUrl(context, bean.businessType, bean.customFileName, bean.pathPrefix,new CosRequestHelper.CosUrlCallback() {
                    @Override
                    public void onResult(final String downloadUrl) {
                            if (TextUtils.isEmpty(downloadUrl)) {
                                if (callback != null) {
                                    callback.onFail(bean.uuid, -501, "getDownloadUrl error.");
                                }
                                return;
                            }

                        // Writing the URL into the caller's bean is what makes the second pass
                        // skip this branch and go to the queue; the bean keeps the URL after the
                        // call.
                        bean.url = downloadUrl;
                        // On re-entry, the cut rule is switched on only when the bean has a
                        // cutRule. The ACL comes from the rule config for the business type, so
                        // the `cutEnabled` and `bucketAcl` passed in on the first call are not
                        // used on this path.
                        downloadInternal(context, bean, !TextUtils.isEmpty(bean.cutRule), cosHelper.resolveRule(bean.businessType).getBucketAcl(), callback);
                    }
                });

                return;
            }
        }

        //后台服务获取下载url
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        Logger.d("UploadAndDownloadManager CosRequestQueue request start.");
        // Reached with either a URL or a uuid. The request goes through CosRequestQueue with a
        // DownloadResultCallback carrying cutEnabled, bucketAcl, the context and a latch of count
        // one; this method does not wait on that latch.
        CosRequestQueue.getInstance().request(bean, new DownloadResultCallback(this, bean, cutEnabled, callback, countDownLatch, context, bucketAcl));

    }

    /**
     * 上传文件的具体逻辑
     *
     * @param context      上下文
     * @param fileLocal    本地文件路径
     * @param businessType 业务类型，如albumPicture等
     * @param uniFileName  通过uniFileName指定上传的文件名称
     * @param uploadUrl    上传地址
     * @param uuid         请求的唯一标识uuid
     * @param callback     文件上传回调
     */
    private void uploadFileInternal(Context context, String fileLocal, String businessType, String uniFileName, String uploadUrl, String uuid, ICosUploadCallback callback) {
        // Uploads need a signed-in user; the GameUserInfo read here is handed to the URL callback
        // so later steps see the same user.
        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        if (gameUserInfo == null) {
            Logger.e("UploadAndDownloadManager uploadFile : gameUserInfo is empty.");
            if (callback != null) {
                callback.onFail(uuid, -501, "gameUserInfo is empty.");
            }
            return;
        }

        Logger.d("UploadAndDownloadManager uploadFile getCosUploadUrl filePath start.");
        // Only the upload URL is requested here; FileUploadUrlCallback receives the file path,
        // names, uuid and callback, so the upload continues from there once cosHelper answers and
        // the result reaches callback later.
        cosHelper.getCosUploadUrl(context, businessType, new FileUploadUrlCallback(this, uploadUrl, businessType, context, gameUserInfo, uniFileName, fileLocal, callback, uuid));

    }

    /**
     * 上传图片的具体逻辑
     *
     * @param context      上下文
     * @param fileLocal    本地文件路径
     * @param businessType 业务类型，如albumPicture等
     * @param uniFileName  通过uniFileName指定上传的文件名称
     * @param uploadUrl    上传地址
     * @param uuid         请求的唯一标识uuid
     * @param callback     图片上传回调
     */
    void uploadImageInternal(Context context, String fileLocal, String businessType, String uniFileName, String uploadUrl, String uuid, ICosUploadParamCallback callback) {
        // Package-private, and used both by uploadFile for a single path and by uploadMultiImage
        // for each picked picture; a missing user fails with -501 before any network work.
        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);

        if (gameUserInfo == null) {
            Logger.e("UploadAndDownloadManager uploadImage : gameUserInfo is empty.");
            if (callback != null) {
                callback.onFail(uuid, -501, "gameUserInfo is empty.");
            }
            return;
        }

        Logger.d("UploadAndDownloadManager CosManager uploadImage getCosUploadUrl filePath start.");


        // Same flow as uploadFileInternal but with ImageUploadUrlCallback and an
        // ICosUploadParamCallback, whose onSuccess also carries a URL and a JSON string.
        cosHelper.getCosUploadUrl(context, businessType, new ImageUploadUrlCallback(this, uploadUrl, businessType, context, gameUserInfo, uniFileName, fileLocal, callback, uuid));

    }

    /**
     * Downloads a known URL into a cache file or into memory, chosen by needFilePath, and reports
     * straight to callback from inside the CosManager callback rather than through the main-thread
     * posting used by callbackOnSuccess and callbackOnFail.
     */
    private void downloadFileFromCos(Context context, String uuid, String finalUrl, boolean needFilePath, String businessType, int bucketAcl, final ICosDownloadCallback callback) {
        // Callbacks are keyed by uuid, or by the full URL when uuid is empty.
        final String finalUUID = TextUtils.isEmpty(uuid) ? finalUrl : uuid;

        Logger.d("UploadAndDownloadManager downloadFileFromCos finalUUID = " + finalUUID);

        if (needFilePath) {
            // The cache file name is the part after the last slash, e.g. "img/2/b.jpg" gives
            // "b.jpg"; a URL with no slash gives lastIndexOf -1, so the whole URL is used. Two
            // URLs ending in the same name map to the same cache file, and any query string stays
            // in the name.
            String fileName = finalUrl.substring(finalUrl.lastIndexOf("/") + 1);
            // The file sits in the "downloadFile" cache folder from CosFileUtils; prepareFile runs
            // on it before its absolute path is handed to CosManager.
            File file = CosFileUtils.getCacheFile(context, "downloadFile", fileName);
            FileUtils.prepareFile(file);

            final String filePath = file.getAbsolutePath();
            Logger.d("UploadAndDownloadManager downloadFileFromCos downloadFile start.");

            // buildDownloadParam yields a param only for ACL 1 with a signed-in user; otherwise
            // null is passed.
            CosManager.getInstance().downloadFile(context, buildDownloadParam(context, bucketAcl, businessType), finalUrl, filePath, new CosTaskCallBack<String>() {
                @Override
                public void onSuccess(String downloadResult) {
                    Logger.d("UploadAndDownloadManager downloadFileFromCos downloadFile onSuccess. downloadResult = " + downloadResult);

                    // Success needs a non-empty result string from CosManager; that string is only
                    // logged, and the caller gets the path computed before the download started.
                    if (!TextUtils.isEmpty(downloadResult)) {
                        Logger.d("UploadAndDownloadManager downloadFileFromCos onSuccess getData = " + downloadResult);

                        if (callback != null) {
                            // The bytes argument is EMPTY_BYTES because the data is in the file at
                            // filePath.
                            callback.onSuccess(finalUUID, filePath, EMPTY_BYTES);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(finalUUID, -502, "downloadResult is wrong.");
                        }
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    Logger.e("UploadAndDownloadManager CosManager downloadFileFromCos onFail code = " + code + ", msg = " + msg + ", uuid = " + finalUUID);
                    if (callback != null) {
                        // CosManager's own error code is passed through unchanged, while the
                        // message is prefixed to show which call failed.
                        callback.onFail(finalUUID, code, "CosManager.downloadFile onFail, cos :" + msg);
                    }
                }

                @Override
                public void onProgress(long complete, long target) {
                    // Progress is only logged; ICosDownloadCallback gets no progress events from
                    // this method.
                    Logger.e("UploadAndDownloadManager CosManager downloadFileFromCos onProgress complete = " + complete + ", target = " + target + ", uuid = " + finalUUID);
                }
            });
        } else {
            Logger.d("UploadAndDownloadManager downloadFileFromCos downloadBytes start.");
            // In-memory download; the fourth argument is an empty string where
            // downloadImageFromCos passes its cutRule.
            CosManager.getInstance().downloadBytes(context, buildDownloadParam(context, bucketAcl, businessType), finalUrl, "", new CosTaskCallBack<byte[]>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    Logger.d("UploadAndDownloadManager downloadBytes onSuccess bytes = " + bytes);

                    // A null or zero-length array counts as failure with -502, so onSuccess here
                    // gets at least one byte and an empty path.
                    if (bytes != null && bytes.length > 0) {
                        Logger.d("UploadAndDownloadManager downloadFileFromCos onSuccess getData = " + bytes);
                        if (callback != null) {
                            callback.onSuccess(finalUUID, "", bytes);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail(finalUUID, -502, "downloadResult is wrong");
                        }
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    Logger.e("UploadAndDownloadManager CosManager downloadFileFromCos onFail code = " + code + ", msg = " + msg + ", uuid = " + finalUUID);
                    if (callback != null) {
                        callback.onFail(finalUUID, code, "CosManager.downloadBytes onFail, cos : " + msg);
                    }
                }

                @Override
                public void onProgress(long complete, long target) {
                    Logger.e("UploadAndDownloadManager CosManager downloadFileFromCos onProgress complete = " + complete + ", target = " + target + ", uuid = " + finalUUID);
                }
            });
        }
    }

    /**
     * 上传文件的具体逻辑
     *
     * @param context      上下文
     * @param bytes        文件字节数组
     * @param businessType 业务类型
     * @param uniFileName  通过uniFileName指定上传的文件名称
     * @param uploadUrl    上传地址
     * @param uuid         请求的唯一标识uuid
     */
    private void uploadBytesInternal(Context context, byte[] bytes, String businessType, String uniFileName, String uploadUrl, String uuid, ICosUploadCallback callback) {
        // Same user check as the path upload; the byte array is passed on to the URL callback as
        // given.
        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        // Concatenating a byte array into a string logs only its type and identity hash, not its
        // contents or length.
        Logger.e("UploadAndDownloadManager CosManager uploadFile data = " + bytes);

        if (gameUserInfo == null) {
            Logger.e("UploadAndDownloadManager uploadFile : gameUserInfo is empty.");
            if (callback != null) {
                callback.onFail(uuid, -501, "gameUserInfo is empty.");
            }
            return;
        }

        Logger.d("UploadAndDownloadManager uploadFile getCosUploadUrl data start.");

        // FileBytesUploadUrlCallback gets the bytes in place of a path; the upload goes on once
        // the upload URL is known.
        cosHelper.getCosUploadUrl(context, businessType, new FileBytesUploadUrlCallback(this, uploadUrl, businessType, context, gameUserInfo, uniFileName, bytes, callback, uuid));
    }

    /**
     * 上传图片的具体逻辑
     *
     * @param context      上下文
     * @param bytes        文件字节数组
     * @param businessType 业务类型，如albumPicture等
     * @param uniFileName  通过uniFileName指定上传的文本名称
     * @param uploadUrl    上传地址
     * @param uuid         请求的唯一标识uuid
     * @param callback     图片上传回调
     */
    private void uploadImageBytesInternal(Context context, byte[] bytes, String businessType, String uniFileName, String uploadUrl, String uuid, ICosUploadParamCallback callback) {
        // Byte-array twin of uploadImageInternal, reached from uploadFile when the bean has data
        // but no file path.
        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);

        Logger.d("UploadAndDownloadManager CosManager uploadImage data = " + bytes);

        if (gameUserInfo == null) {
            Logger.e("UploadAndDownloadManager uploadImage : gameUserInfo is empty.");
            if (callback != null) {
                callback.onFail(uuid, -501, "gameUserInfo is empty.");
            }
            return;
        }

        Logger.d("UploadAndDownloadManager CosManager uploadImage getCosUploadUrl data start.");

        // ImageBytesUploadUrlCallback carries the bytes and the image callback until cosHelper
        // returns the upload URL.
        cosHelper.getCosUploadUrl(context, businessType, new ImageBytesUploadUrlCallback(this, uploadUrl, businessType, context, gameUserInfo, uniFileName, bytes, callback, uuid));
    }

    /**
     * 在主线程回调失败结果，并释放计数器
     */
    void callbackOnFail(final ICosDownloadCallback callback, final String uuid, final int code, final String msg, CountDownLatch countDownLatch) {
        // The caller's callback runs later on the main thread through the main Handler, so this
        // method can be called from a worker thread.
        AppContextManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Logger.e("UploadAndDownloadManager onFail code = " + code + ", msg = " + msg + ", uuid = " + uuid);
                if (callback != null) {
                    callback.onFail(uuid, code, msg);
                }
            }
        });

        // The latch is counted down right away on the current thread, before the posted callback
        // has run, so a thread released by the latch may carry on before the callback does; a null
        // latch is allowed.
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    /**
     * 在主线程回调成功结果，并释放计数器
     */
    void callbackOnSuccess(final ICosDownloadCallback callback, final String uuid, final String filePath, final byte[] bytes, CountDownLatch countDownLatch) {
        // Mirror of callbackOnFail: the success callback is posted to the main thread with the
        // same uuid, path and bytes.
        AppContextManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(uuid, filePath, bytes);
                }
            }
        });

        // As in callbackOnFail, the latch is released at once, not after the posted callback runs.
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
        Logger.e("UploadAndDownloadManager callbackOnSuccessCountDown countDown ---- thread name = " + Thread.currentThread().getName());
    }

    /**
     * 构造UploadRequestParam
     */
    UploadRequestParam buildUploadParam(String businessType, GameUserInfo info, String fileName, String signature, String absolutePath, String contentMD5, long contentLength, int bucketAcl, RuleConfig ruleConfig) {
        // info must not be null, since its uid is read first; the upload flows here check
        // GameUserInfo before handing it on. Each optional value below is set only when present.
        UploadRequestParam.Builder builder = new UploadRequestParam.Builder(info.getUid(), "").setBusinessFolder(businessType)
                .setApiType("");
        Logger.d("generateUploadParam info.getUid() = " + info.getUid());
        Logger.d("generateUploadParam businessType = " + businessType);
        Logger.d("generateUploadParam fileName = " + fileName);
        // Only whether a signature exists is logged, not its value.
        Logger.d("generateUploadParam signature is empty = " + TextUtils.isEmpty(signature));
        Logger.d("generateUploadParam absolutePath = " + absolutePath);
        Logger.d("generateUploadParam contentMD5 = " + contentMD5);
        Logger.d("generateUploadParam contentLength = " + contentLength);
        Logger.d("generateUploadParam ruleConfig = " + ruleConfig);
        // An empty fileName leaves the file name unset rather than setting an empty string.
        if (!TextUtils.isEmpty(fileName)) {
            builder.setUniFileName(fileName);
        }
        // The signature goes in as the temporary secret only when present.
        if (!TextUtils.isEmpty(signature)) {
            builder.setTmpSecret(signature);
        }
        if (!TextUtils.isEmpty(absolutePath)) {
            builder.setAbsolutePath(absolutePath);
        }
        if (ruleConfig != null) {
            builder.setRuleConfig(ruleConfig);
        }
        // The ACL is set in every case, including 0.
        builder.setBucketAcl(bucketAcl);
        // File info is attached only with both a non-empty contentMD5 and a positive
        // contentLength, e.g. an MD5 string with length 0 sends none; the MD5 string is stored
        // through setFileBase64.
        if (!TextUtils.isEmpty(contentMD5) && contentLength > 0L) {
            FileCommonInfo fileCommonInfo = new FileCommonInfo();
            fileCommonInfo.setFileBase64(contentMD5);
            fileCommonInfo.setFileLength(contentLength);
            builder.setFileCommonInfo(fileCommonInfo);
        }
        return builder.build();
    }

    /**
     * 下载图片
     *
     * @param context      上下文
     * @param cacheKey     缓存的key
     * @param uuid         请求的唯一标识uuid
     * @param resultUrl    用于直接下载的地址
     * @param businessType 业务类型，如albumPicture等
     * @param uniFileName  通过uniFileName指定下载的图片文件名称
     * @param cutRule      图片处理规则
     * @param pathPrefix   获取下载地址时使用的路径前缀
     * @param bucketAcl    bucket的权限
     * @param needFilePath 是否使用文件路径方式下载
     * @param callback     回调
     * @param countDownLatch 计数器
     */
    final void downloadImageFromCos(Context context, final String cacheKey, final String uuid, final String resultUrl, String businessType, String uniFileName, final String cutRule, final String pathPrefix, int bucketAcl, final boolean needFilePath, final ICosDownloadCallback callback, final CountDownLatch countDownLatch) {
        // The request key is the uuid, else resultUrl, else uniFileName. The cache key does not
        // take part, e.g. uuid "", resultUrl "" and uniFileName "a.png" give "a.png".
        String finalUUID = TextUtils.isEmpty(uuid) ? (TextUtils.isEmpty(resultUrl) ? uniFileName : resultUrl) : uuid;

        Logger.d("UploadAndDownloadManager downloadImageFromCos resultUrl = " + resultUrl + ", cutRule = " + cutRule);

        // A ready URL is fetched directly with the cut rule; otherwise the URL is first looked up
        // from businessType and uniFileName.
        if (!TextUtils.isEmpty(resultUrl)) {
            Logger.d("UploadAndDownloadManager downloadImageFromCos resultUrl downloadBytes start. ");
            // CosDownloadBytesCallback gets both the derived finalUUID and the raw uuid, along
            // with needFilePath, cacheKey and the latch, so it has them when the bytes arrive.
            CosManager.getInstance().downloadBytes(context, buildDownloadParam(context, bucketAcl, businessType), resultUrl, cutRule, new CosDownloadBytesCallback(this, needFilePath, cacheKey, callback, finalUUID, countDownLatch, uuid));
        } else {
            // The lookup needs a business type, a file name and a signed-in user; missing any of
            // them fails with -503.
            if (TextUtils.isEmpty(businessType) || TextUtils.isEmpty(uniFileName)
                    || GameUserInfoHolder.getInstance().getGameUserInfoBean(context) == null) {
                Logger.d("UploadAndDownloadManager CosRequestQueue both url onFail");
                // Goes through callbackOnFail so the failure reaches the caller on the main thread
                // and the latch is still released.
                callbackOnFail(callback, finalUUID, -503, "CosManager.downloadBytes uniFileName onFail, GameUserInfo is empty. ", countDownLatch);

                return;
            }

            Logger.d("UploadAndDownloadManager downloadImageFromCos getDownloadUrl start. ");
            // DownloadUrlCallback carries the ACL, cutRule, needFilePath, cacheKey and latch to
            // the step after the URL lookup.
            cosHelper.getDownloadUrl(context, businessType, uniFileName, pathPrefix, new DownloadUrlCallback(this, callback, finalUUID, context, bucketAcl, businessType, cutRule, needFilePath, cacheKey, countDownLatch));
        }
    }

    /* --------------------------------------------------------- 外部公有接口-------------------------------------------------------- */

    /**
     * 【调用cos采用上传下载的方式】选择图片上传时，调用此函数，获取相应的信息，并执行上传流程
     *
     * @param activity 上下文
     * @param callback 回调
     */
    public void pickImageUpload(final Activity activity, final ICosSelectImgUploadParamCallback callback) {
        // This callback type reports failures with a code and message only, no uuid.
        if (activity == null) {
            if (callback != null) {
                callback.onFail(-501, "activity must be not null.");
            }
            return;
        }
        Logger.d("UploadAndDownloadManager pickImgUpload requestPermission");
        // Nothing is picked until PermissionManager answers; ImagePickPermissionCallback gets this
        // manager, the activity and the callback to continue from there.
        PermissionManager.getInstance().requestPermission(activity, new ImagePickPermissionCallback(this, activity, callback));
    }

    /**
     * 【调用cos采用上传下载的方式】上传头像时，调用此函数，获取相应的信息，并执行上传流程
     *
     * @param activity 上下文
     * @param callback 回调监听
     */
    public void chooseAvatarUpload(final Activity activity, final ICosUploadParamCallback callback) {
        // Avatar uploads fail early with -501 when there is no activity or no signed-in user,
        // before any permission prompt.
        if (activity == null) {
            if (callback != null) {
                callback.onFail("", -501, "activity must be not null.");
            }
            return;
        }
        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(activity.getApplicationContext());
        if (gameUserInfo == null) {
            Logger.e("UploadAndDownloadManager chooseAvatarUpload : gameUserInfo is empty.");
            if (callback != null) {
                callback.onFail("", -501, "gameUserInfo is empty.");
            }
            return;
        }
        // The role id is read now and passed to AvatarPermissionCallback along with the callback
        // and activity.
        final String identifier = gameUserInfo.getRoleId();

        Logger.d("UploadAndDownloadManager chooseAvatarUpload requestPermission");
        PermissionManager.getInstance().requestPermission(activity, new AvatarPermissionCallback(this, callback, identifier, activity));
    }

    /**
     * 【调用cos采用上传下载的方式】选择视频并上传
     *
     * @param activity 上下文
     * @param callback 回调
     */
    public void pickVideoUpload(final Activity activity, final ICosUploadVideoParamCallback callback) {
        // Unlike the avatar flow, no user check happens here before the permission request.
        if (activity == null) {
            if (callback != null) {
                callback.onFail("", -501, "activity must be not null.");
            }
            return;
        }

        Logger.d("UploadAndDownloadManager uploadVideo requestPermission");
        // VideoPermissionCallback carries this manager, the callback and the activity past the
        // permission step.
        PermissionManager.getInstance().requestPermission(activity, new VideoPermissionCallback(this, callback, activity));
    }

    /**
     * 【调用cos采用上传下载的方式】申请不同bucket权限的资源，调用此方法
     *
     * @param context  上下文
     * @param bean     下载内容的封装bean类
     * @param bucketAcl bucket的权限
     * @param callback 文件下载回调
     */
    public void downloadWithAcl(final Context context, final CosDownloadBean bean, final int bucketAcl, final ICosDownloadCallback callback) {
        // Same bean and context checks as downloadInternal, but the branches below are tried in a
        // fixed order: a URL, then a name lookup, then a uuid request.
        if (bean == null) {
            Logger.e("UploadAndDownloadManager bean is null.");
            if (callback != null) {
                callback.onFail("", -501, "bean is null.");
            }
            return;
        }

        if (context == null) {
            Logger.e("UploadAndDownloadManager context is null.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "context is null.");
            }
            return;
        }

        Logger.d("UploadAndDownloadManager bean.url = " + bean.url);

        // With a URL the download starts directly with the given ACL; cutRule is not used anywhere
        // in this method.
        if (!TextUtils.isEmpty(bean.url)) {
            downloadFileFromCos(context, bean.uuid, bean.url, bean.needFilePath, bean.businessType, bucketAcl, callback);
        } else if (!TextUtils.isEmpty(bean.businessType) && !TextUtils.isEmpty(bean.customFileName)
                && GameUserInfoHolder.getInstance().getGameUserInfoBean(context) != null) {
            //没有下载的url,先请求下载文件的url地址
            Logger.d("UploadAndDownloadManager downloadImage getDownloadUrl.");
            // The name lookup also needs a signed-in user; without one, a bean with a uuid drops
            // to the uuid branch, e.g. businessType "video", customFileName "v.mp4", uuid "u1" and
            // no user asks the server by uuid. An empty URL from the lookup ends with -501.
            cosHelper.getDownloadUrl(context, bean.businessType, bean.customFileName, bean.pathPrefix, new CosRequestHelper.CosUrlCallback() {
                @Override
                public void onResult(final String downloadUrl) {
                    if (TextUtils.isEmpty(downloadUrl)) {
                        if (callback != null) {
                            callback.onFail(bean.uuid, -501, "getDownloadUrl error.");
                        }
                        return;
                    }

                    // Storing the URL in the bean makes the recursive call take the first branch.
                    bean.url = downloadUrl;
                    // The recursive call uses the ACL from the business type's RuleConfig,
                    // replacing the bucketAcl the caller passed.
                    downloadWithAcl(context, bean, cosHelper.resolveRule(bean.businessType).getBucketAcl(), callback);
                }
            });
        } else if (!TextUtils.isEmpty(bean.uuid)) {
            //后台服务获取下载url
            Logger.d("UploadAndDownloadManager getDownloadHttpEngine start. bean.uuid = " + bean.uuid);
            // The server is asked for the URL by uuid; a transport error arrives in onError and
            // becomes -503.
            CosDownloadRequest.create(context, bean.uuid).execute(new HttpResponseCallback<String>() {
                @Override
                public void onError(final Throwable cause) {
                    Logger.e("UploadAndDownloadManager getDownloadHttpEngine onError.");
                    if (callback != null) {
                        callback.onFail(bean.uuid, -503, "getDownloadHttpEngine onError");
                    }
                }

                @Override
                public void onResponse(final String result) {
                    Logger.d("UploadAndDownloadManager downloadImage getDownloadHttpEngine onResponse result = " + result);
                    // The JSON body is parsed as a BaseHttpResponse wrapping a DownloadResult.
                    BaseHttpResponse<DownloadResult> baseHttpResponse = JsonUtils.fromJson(result, new TypeToken<BaseHttpResponse<DownloadResult>>() {
                    }.getType());

                    // Only code 0 with a non-empty result URL continues; a null parse, another
                    // code or a missing URL gives -502.
                    if (baseHttpResponse != null && baseHttpResponse.getCode() == 0
                            && baseHttpResponse.getResult() != null
                            && !TextUtils.isEmpty(baseHttpResponse.getResult().getUrl())) {
                        String finalUrl = baseHttpResponse.getResult().getUrl();

                        // The download keeps the caller's ACL here, unlike the name-lookup branch.
                        downloadFileFromCos(context, bean.uuid, finalUrl, bean.needFilePath, bean.businessType, bucketAcl, callback);

                    } else {
                        if (callback != null) {
                            callback.onFail(bean.uuid, -502, "getDownloadHttpEngine result is wrong");
                        }
                    }
                }
            });
        } else {
            // Reached with no URL, no usable name pair and no uuid.
            Logger.e("UploadAndDownloadManager params are illegal.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "params are illegal.");
            }
        }
    }

    /**
     * 【调用cos采用上传下载的方式】文件下载调用此方法
     *
     * @param context  上下文
     * @param bean     下载内容的封装bean类
     * @param callback 文件下载回调
     */
    public void download(final Context context, final CosDownloadBean bean, final ICosDownloadCallback callback) {
        // Starts with no cut rule and ACL 0; downloadInternal may switch both on its name-lookup
        // pass.
        downloadInternal(context, bean, false, 0, callback);
    }

    /**
     * 【调用cos采用上传下载的方式】文件上传返回认证结果时通过识别结果进行上传流程
     *
     * @param context   上下文
     * @param signature 认证结果
     * @param bean      文件上传的封装bean类
     * @param callback  图片上传回调
     */
    public void uploadSignatureFile(final Context context, final String signature, final CosUploadBean bean, final ICosUploadCallback callback) {

        // Signature-only upload: bean, context and business type are checked in turn, each failing
        // with -501.
        if (bean == null) {
            Logger.e("UploadAndDownloadManager bean is null.");
            if (callback != null) {
                callback.onFail("", -501, "bean is null.");
            }
            return;
        }

        if (context == null) {
            Logger.e("UploadAndDownloadManager context is null.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "context is null.");
            }
            return;
        }

        if (TextUtils.isEmpty(bean.businessType)) {
            Logger.e("UploadAndDownloadManager bean.businessType is null.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "bean.businessType is null.");
            }
            return;
        }

        // Needs both a non-empty signature and a CosUploadSignatureBean, which carries contentMD5
        // and contentLength; anything else fails with -501.
        if (TextUtils.isEmpty(signature) || !(bean instanceof CosUploadSignatureBean)) {
            Logger.e("UploadAndDownloadManager call uploadImage method error.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "wrong params, not support this way.");
            }
        } else {
            // A file name is required here even when uuid is set, unlike the non-signature flows.
            if (TextUtils.isEmpty(bean.customFileName)) {
                Logger.e("UploadAndDownloadManager customFileName is null.");
                if (callback != null) {
                    callback.onFail(bean.uuid, -501, "customFileName is null.");
                }
                return;
            }

            // Either a file path or non-empty data must be present.
            if (TextUtils.isEmpty(bean.filePath) && (bean.data == null || bean.data.length == 0)) {
                Logger.e("UploadAndDownloadManager both filePath and bean.data are null.");
                if (callback != null) {
                    callback.onFail(bean.uuid, -501, "both filePath and bean.data are null.");
                }
                return;
            }

            // Path, data, MD5 and length are all forwarded; cosHelper runs the upload with the
            // signature and reports to callback.
            cosHelper.uploadImageBySignature(context, bean.businessType, bean.customFileName, signature,
                    bean.uploadUrl, bean.uuid, bean.filePath,
                    ((CosUploadSignatureBean) bean).contentMD5,
                    ((CosUploadSignatureBean) bean).contentLength,
                    bean.data, callback);


        }
    }

    /**
     * 【调用cos采用上传下载的方式】文件上传调用此方法，文件路径和二进制文件流均可上传
     *
     * @param context  上下文
     * @param signature 认证结果
     * @param bean     上传内容的封装bean类
     * @param callback 图片上传回调
     */
    public void uploadFile(final Context context, final String signature, final CosUploadBean bean, final ICosUploadParamCallback callback) {
        // Results come back through ICosUploadParamCallback, and the non-signature route runs the
        // image upload flow.
        if (bean == null) {
            Logger.e("UploadAndDownloadManager bean is null.");
            if (callback != null) {
                callback.onFail("", -501, "bean is null.");
            }
            return;
        }

        if (context == null) {
            Logger.e("UploadAndDownloadManager context is null.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "context is null.");
            }
            return;
        }

        if (TextUtils.isEmpty(bean.businessType)) {
            Logger.e("UploadAndDownloadManager bean.businessType is null.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "bean.businessType is null.");
            }
            return;
        }

        // Without a signature or the signature bean, the upload goes through the URL-lookup flow.
        if (TextUtils.isEmpty(signature) || !(bean instanceof CosUploadSignatureBean)) {
            // Either uuid or customFileName must be set, since one of them becomes the callback
            // key.
            if (TextUtils.isEmpty(bean.uuid) && TextUtils.isEmpty(bean.customFileName)) {
                Logger.e("UploadAndDownloadManager both uuid and customFileName are null.");
                if (callback != null) {
                    callback.onFail(bean.uuid, -501, "both uuid and customFileName are null.");
                }
                return;
            }

            // A file path wins over data when both are set.
            if (!TextUtils.isEmpty(bean.filePath)) {

                // The key is uuid, else customFileName, e.g. uuid "" and customFileName "pic1"
                // give "pic1"; customFileName is still passed separately as the file name and may
                // be empty when uuid is set.
                String uuid = TextUtils.isEmpty(bean.uuid) ? bean.customFileName : bean.uuid;
                uploadImageInternal(context, bean.filePath, bean.businessType, bean.customFileName, bean.uploadUrl, uuid, callback);
            } else if (bean.data != null && bean.data.length > 0) {

                String uuid = TextUtils.isEmpty(bean.uuid) ? bean.customFileName : bean.uuid;
                // The byte-array flow uses the same key rule.
                uploadImageBytesInternal(context, bean.data, bean.businessType, bean.customFileName, bean.uploadUrl, uuid, callback);
            } else {
                Logger.e("UploadAndDownloadManager both filePath and bean.data are null.");
                if (callback != null) {
                    callback.onFail(bean.uuid, -501, "both filePath and bean.data are null.");
                }
            }
        } else {
            // The signature branch checks the name and the data as uploadSignatureFile does, then
            // reports -501 "not support this way" without uploading; uploadSignatureFile and
            // uploadSignatureFileAlt take that route.
            if (TextUtils.isEmpty(bean.customFileName)) {
                Logger.e("UploadAndDownloadManager customFileName is null.");
                if (callback != null) {
                    callback.onFail(bean.uuid, -501, "customFileName is null.");
                }
                return;
            }

            if (TextUtils.isEmpty(bean.filePath) && (bean.data == null || bean.data.length == 0)) {
                Logger.e("UploadAndDownloadManager both filePath and bean.data are null.");
                if (callback != null) {
                    callback.onFail(bean.uuid, -501, "both filePath and bean.data are null.");
                }
                return;
            }

            Logger.e("UploadAndDownloadManager call uploadImageBySignature error.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "wrong params, not support this way.");
            }
        }
    }



    /**
     * 【调用cos采用上传下载的方式】文件上传返回认证结果时通过识别结果进行上传流程
     * @param context 上下文
     * @param signature 认证结果
     * @param bean 视频上传封装bean类
     * @param callback 回调
     */
    public void uploadSignatureVideo(Context context, String signature, final CosUploadBean bean, final ICosUploadVideoCallback callback) {
        // Video signature upload; unlike uploadSignatureFile it checks GameUserInfo but not
        // businessType.
        if (bean == null) {
            Logger.e("UploadAndDownloadManageruploadSignatureVideo bean is null.");
            if (callback != null) {
                callback.onFail("", -501, "uploadVideo bean is null.");
            }
            return;
        }

        if (context == null) {
            Logger.e("UploadAndDownloadManageruploadSignatureVideo context is null.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "context is null.");
            }
            return;
        }

        // User info is read through the application context.
        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context.getApplicationContext());
        if (gameUserInfo == null) {
            Logger.e("UploadAndDownloadManager uploadSignatureVideo : gameUserInfo is empty.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "gameUserInfo is empty.");
            }
            return;
        }

        // A non-empty signature and a CosUploadSignatureBean are both required, else -501.
        if (TextUtils.isEmpty(signature) || !(bean instanceof CosUploadSignatureBean)) {
            Logger.e("UploadAndDownloadManager call uploadImage method error.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "wrong params, not support this way.");
            }
        } else {
            if (TextUtils.isEmpty(bean.customFileName)) {
                Logger.e("UploadAndDownloadManager customFileName is null.");
                if (callback != null) {
                    callback.onFail(bean.uuid, -501, "customFileName is null.");
                }
                return;
            }

            // Either a path or data satisfies this check.
            if (TextUtils.isEmpty(bean.filePath) && (bean.data == null || bean.data.length == 0)) {
                Logger.e("UploadAndDownloadManager both filePath and bean.data are null.");
                if (callback != null) {
                    callback.onFail(bean.uuid, -501, "both filePath and bean.data are null.");
                }
                return;
            }

            Logger.d("UploadAndDownloadManageruploadSignatureVideo start.");

            // Only filePath, with the MD5 and length from the signature bean, is handed to
            // uploadVideoBySignature; bean.data is not part of the call.
            cosHelper.uploadVideoBySignature(context, bean.businessType, bean.customFileName, signature,
                    bean.uploadUrl, bean.uuid, bean.filePath,
                    ((CosUploadSignatureBean) bean).contentMD5,
                    ((CosUploadSignatureBean) bean).contentLength, callback);

        }
    }

    /**
     * 【调用cos采用上传下载的方式】上传视频
     *
     * @param context     上下文
     * @param signature 认证结果
     * @param bean     视频上传封装bean类
     * @param callback 回调
     */
    public void uploadVideo(final Context context, final String signature, final CosUploadBean bean, final ICosUploadVideoParamCallback callback) {
        // Video upload through the URL-lookup flow; results arrive through
        // ICosUploadVideoParamCallback.
        if (bean == null) {
            Logger.e("UploadAndDownloadManageruploadVideo bean is null.");
            if (callback != null) {
                callback.onFail("", -501, "uploadVideo bean is null.");
            }
            return;
        }

        if (context == null) {
            Logger.e("UploadAndDownloadManageruploadVideo context is null.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "context is null.");
            }
            return;
        }

        // Checked here and again in uploadVideoFromPath.
        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context.getApplicationContext());
        if (gameUserInfo == null) {
            Logger.e("UploadAndDownloadManager uploadVideo : gameUserInfo is empty.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "gameUserInfo is empty.");
            }
            return;
        }

        // The non-signature case needs uuid or customFileName; a video given only as bytes gets
        // -501, since only paths are uploaded below.
        if (TextUtils.isEmpty(signature) || !(bean instanceof CosUploadSignatureBean)) {
            if (TextUtils.isEmpty(bean.uuid) && TextUtils.isEmpty(bean.customFileName)) {
                Logger.e("UploadAndDownloadManager both uuid and customFileName are null.");
                if (callback != null) {
                    callback.onFail(bean.uuid, -501, " both uuid and customFileName are null");
                }
                return;
            }

            Logger.d("UploadAndDownloadManager uploadVideo bean.filePath = " + bean.filePath);

            if (!TextUtils.isEmpty(bean.filePath)) {
                // businessType is not checked in this method; uploadVideoFromPath rejects an empty
                // one with -501.
                uploadVideoFromPath(context, bean.filePath, bean.uuid, bean.customFileName, bean.businessType, bean.uploadUrl, callback);
            } else if (bean.data != null && bean.data.length > 0) {
                Logger.e("UploadAndDownloadManager uploadVideo : Not support data array.");
                if (callback != null) {
                    callback.onFail(bean.uuid, -501, "Not support data array.");
                }
            } else {
                Logger.e("UploadAndDownloadManager uploadVideo : both filePath and data are empty.");
                if (callback != null) {
                    callback.onFail(bean.uuid, -501, "both filePath and data are empty.");
                }
            }
        } else {
            if (TextUtils.isEmpty(bean.customFileName)) {
                Logger.e("UploadAndDownloadManager customFileName is null.");
                if (callback != null) {
                    callback.onFail(bean.uuid, -501, "customFileName is null.");
                }
                return;
            }

            if (TextUtils.isEmpty(bean.filePath) && (bean.data == null || bean.data.length == 0)) {
                Logger.e("UploadAndDownloadManager both filePath and bean.data are null.");
                if (callback != null) {
                    callback.onFail(bean.uuid, -501, "both filePath and bean.data are null.");
                }
                return;
            }

            // With a signature bean this method validates and then reports -501; signature video
            // uploads go through uploadSignatureVideo.
            Logger.e("UploadAndDownloadManager call uploadVideoBySignature error.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "wrong params, not support this way.");
            }
        }
    }

    /**
     * 【调用cos采用上传下载的方式】根据业务类型获取上传路径
     *
     * @param context  上下文
     * @param businessType 业务类型，如albumPicture等
     * @param callback 回调
     */
    public void getUploadUrl(Context context, String businessType, final ICosGetUploadUrlCallback callback) {
        // Passes straight to cosHelper with no checks of its own, so the caller's callback gets
        // whatever the helper reports.
        cosHelper.getCosUploadUrl(context, businessType, callback);

    }

    /**
     * 【调用cos采用上传下载的方式】上传视频
     *
     * @param context 上下文
     * @param videoPath 视频路径
     * @param callback 回调
     */
    public void uploadVideoPath(final Context context, String videoPath, final ICosUploadVideoParamCallback callback) {
        // Fixed values: no uuid, no file name, business type "video" and no upload URL, so
        // uploadVideoFromPath builds both ids from the role id and the clock.
        final String uuid = "";
        final String customFileName = "";
        final String businessType = "video";
        final String uploadUrl = "";

        uploadVideoFromPath(context, videoPath, uuid, customFileName, businessType, uploadUrl, callback);
    }

    /**
     * 上传视频的具体逻辑
     * <p>
     * 视频上传封装bean类uuid和customFileName二选一，两个均存在时以uuid为准，都为空时根据角色id生成
     *
     * @param context      上下文
     * @param videoPath    视频路径
     * @param uuid         请求的唯一标识uuid
     * @param uniFileName  通过uniFileName指定上传的视频文件名称
     * @param businessType 业务类型，如video等
     * @param uploadUrl    上传地址
     * @param callback     视频上传回调
     */
    public void uploadVideoFromPath(final Context context, final String videoPath, String uuid, String uniFileName, String businessType, String uploadUrl, final ICosUploadVideoParamCallback callback) {
        // The video id and the cover-photo id are fixed once the checks pass and then handed to
        // UploadUrlCallback.
        final String finalUUID;
        final String coverPhotoUUID;

        // Failures before the ids are derived report the raw uuid, which may be empty.
        if (TextUtils.isEmpty(videoPath)) {
            Logger.e("UploadAndDownloadManager videoPath is empty.");
            if (callback != null) {
                callback.onFail(uuid, -501, "videoPath is empty.");
            }
            return;
        }

        if (context == null) {
            Logger.e("UploadAndDownloadManager context is empty.");
            if (callback != null) {
                callback.onFail(uuid, -501, "context is empty.");
            }
            return;
        }

        if (TextUtils.isEmpty(businessType)) {
            Logger.d("UploadAndDownloadManager businessType is null.");
            if (callback != null) {
                callback.onFail(uuid, -501, "bean.businessType is null.");
            }
            return;
        }

        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context.getApplicationContext());
        if (gameUserInfo == null) {
            Logger.e("UploadAndDownloadManager uploadVideoFromPath : gameUserInfo is empty.");
            if (callback != null) {
                callback.onFail(uuid, -501, "gameUserInfo is empty.");
            }
            return;
        }

        // Id rule: uuid wins over uniFileName, and with neither the ids come from the role id and
        // the clock. For example uuid "abc" gives "abc" and "abc_coverPhoto", and only uniFileName
        // "clip" gives "clip" and "clip_coverPhoto".
        if (TextUtils.isEmpty(uuid) && TextUtils.isEmpty(uniFileName)) {
            // With role id "r1" and a clock reading T this gives "r1_T" for the cover and
            // "r1_video_T" for the video; the clock is read twice, so the two readings can differ
            // by a millisecond.
            coverPhotoUUID = gameUserInfo.getRoleId() + "_" + System.currentTimeMillis();
            finalUUID = gameUserInfo.getRoleId() + "_video_" + System.currentTimeMillis();
        } else {
            if (!TextUtils.isEmpty(uuid)) {
                coverPhotoUUID = uuid + "_coverPhoto";
                finalUUID = uuid;
            } else {
                finalUUID = uniFileName;
                coverPhotoUUID = uniFileName + "_coverPhoto";
            }
        }

        Logger.d("UploadAndDownloadManager coverUuid = " + coverPhotoUUID + ", uuid = " + finalUUID);
        Logger.d("UploadAndDownloadManager uploadVideoFromPath getCosUploadUrl start.");

        // UploadUrlCallback receives both ids and the raw uniFileName; the upload continues after
        // cosHelper returns the upload URL.
        cosHelper.getCosUploadUrl(context, businessType, new UploadUrlCallback(this, uploadUrl, businessType, context, gameUserInfo, uniFileName, videoPath, callback, finalUUID, coverPhotoUUID));
    }

    /**
     * 【调用cos采用上传下载的方式】上传多张图片
     *
     * @param context    上下文
     * @param imageUris  图片uri list
     * @param callback   多张图片上传回调
     */
    public void uploadMultiImage(final Context context, List<MediasInfo> imageUris, final ICosSelectImgUploadParamCallback callback) {
        // A null or empty list is treated as a cancel, -502.
        if (imageUris == null || imageUris.isEmpty()) {
            if (callback != null) {
                callback.onFail(-502, "cancel.");
            }
            return;
        }

        // The role id of this user goes into each image's uuid.
        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        if (gameUserInfo == null) {
            Logger.e("UploadAndDownloadManager uploadMultiImage : gameUserInfo is empty.");
            if (callback != null) {
                callback.onFail(-501, "gameUserInfo is empty.");
            }
            return;
        }

        // The success count doubles as a state flag: 0 and up counts finished uploads, and -1
        // marks that a failure was already reported. Entries with an empty path count as
        // finished from the start.
        final AtomicInteger finishedCount = new AtomicInteger(initialCount);
        for (MediasInfo info : imageUris) {
            if (TextUtils.isEmpty(info.getPath())) {
                finishedCount.incrementAndGet();
            }
        }
        // A list of empty paths alone has nothing to upload, like an empty list.
        if (finishedCount.get() == imageUris.size() && callback != null) {
            // No return follows; the loop below then finds no path and starts no upload, so this
            // failure is the only answer.
            callback.onFail(-502, "cancel.");
        }
        // Results are stored by list position, so the arrays match imageUris one to one and slots
        // for empty paths stay null. For example three entries with the second empty start the
        // count at 1, and two successes bring it to 3, reporting urlArray[1] as null.
        final String[] urlArray = new String[imageUris.size()];
        final String[] jsonInfoArray = new String[imageUris.size()];

        for (int i = 0; i < imageUris.size(); i++) {
            Logger.d("UploadAndDownloadManager uploadMultiImage i = " + i);
            if (!TextUtils.isEmpty(imageUris.get(i).getPath())) {
                // The uuid is role id, clock reading and a one-based position, e.g. "r1_T_2" for
                // the second entry; the position keeps ids distinct when the clock reading repeats
                // within the loop.
                final String uuid = gameUserInfo.getRoleId() + "_" + System.currentTimeMillis() + "_" + (i + 1);

                // Copied into a final local so the callback can store its result in the right
                // slot.
                final int index = i;

                // Every picture goes to the "albumPicture" business type with no file name and no
                // upload URL.
                uploadImageInternal(context, imageUris.get(i).getPath(), "albumPicture", "", "", uuid, new ICosUploadParamCallback() {
                    @Override
                    public void onSuccess(String uuid, String url, String jsonInfo) {
                        Logger.d("UploadAndDownloadManager uploadMultiImage onSuccess finishedCount.get() = " + finishedCount.get());

                        // Once a failure has set the counter to -1, a success arriving later is
                        // ignored.
                        if (finishedCount.get() < initialCount) {
                            return;
                        }

                        urlArray[index] = url;
                        jsonInfoArray[index] = jsonInfo;

                        // The count includes the empty-path entries counted earlier, so success is
                        // reported when it reaches the list size.
                        finishedCount.incrementAndGet();

                        if (finishedCount.get() == imageUris.size()) {
                            if (callback != null) {
                                callback.onSuccess(urlArray, jsonInfoArray);
                            }
                        }
                    }

                    @Override
                    public void onFail(String uuid, int code, String msg) {
                        Logger.e("UploadAndDownloadManager uploadMultiImage onFail code = " + code + ", msg = " + msg);
                        // Only the first failure is reported; -1 marks it and blocks later failure
                        // and success reports.
                        if (finishedCount.get() != -1) {
                            finishedCount.set(-1);
                            if (callback != null) {
                                callback.onFail(code, msg);
                            }
                        }
                    }
                });

            }
        }
    }

    /**
     * 默认bucket下载文件
     * 
     * @param context  上下文
     * @param bean     下载内容的封装bean类
     * @param callback 文件下载回调
     */
    public void downloadBeanDefaultAcl(final Context context, final CosDownloadBean bean, final ICosDownloadCallback callback) {
        // Default-bucket download: ACL 0, so buildDownloadParam gives null unless the name-lookup
        // branch swaps in the rule's ACL.
        downloadWithAcl(context, bean, 0, callback);
    }

    /**
     * 上传文件，文件路径和二进制文件流均可上传，也支持认证结果上传
     *
     * @param context   上下文
     * @param signature 认证结果
     * @param bean      文件上传的封装bean类
     * @param callback  文件上传回调
     */
    public void uploadSignatureFileAlt(final Context context, final String signature, final CosUploadBean bean, final ICosUploadCallback callback) {
        // File-oriented counterpart of uploadFile, reporting through ICosUploadCallback; here the
        // signature branch does upload.
        if (bean == null) {
            Logger.e("UploadAndDownloadManager bean is null.");
            if (callback != null) {
                callback.onFail("", -501, "bean is null.");
            }
            return;
        }

        if (context == null) {
            Logger.e("UploadAndDownloadManager context is null.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "context is null.");
            }
            return;
        }

        if (TextUtils.isEmpty(bean.businessType)) {
            Logger.e("UploadAndDownloadManager businessType is null.");
            if (callback != null) {
                callback.onFail(bean.uuid, -501, "bean.businessType is null.");
            }
            return;
        }

        // No signature or a plain CosUploadBean: upload after a URL lookup, keyed by uuid, else
        // customFileName.
        if (TextUtils.isEmpty(signature) || !(bean instanceof CosUploadSignatureBean)) {
            if (TextUtils.isEmpty(bean.uuid) && TextUtils.isEmpty(bean.customFileName)) {
                Logger.e("UploadAndDownloadManager both uuid and customFileName are null.");
                if (callback != null) {
                    callback.onFail(bean.uuid, -501, "both uuid and customFileName are null.");
                }
                return;
            }

            // A path wins over data when both are set, e.g. uuid "", customFileName "doc1", a path
            // and data upload the file under key "doc1".
            if (!TextUtils.isEmpty(bean.filePath)) {

                String uuid = TextUtils.isEmpty(bean.uuid) ? bean.customFileName : bean.uuid;
                uploadFileInternal(context, bean.filePath, bean.businessType, bean.customFileName, bean.uploadUrl, uuid, callback);
            } else if (bean.data != null && bean.data.length > 0) {

                String uuid = TextUtils.isEmpty(bean.uuid) ? bean.customFileName : bean.uuid;
                // The byte-array upload uses the same key rule.
                uploadBytesInternal(context, bean.data, bean.businessType, bean.customFileName, bean.uploadUrl, uuid, callback);
            } else {
                Logger.e("UploadAndDownloadManager both filePath and bean.data are null.");
                if (callback != null) {
                    callback.onFail(bean.uuid, -501, "both uuid and customFileName are null.");
                }
            }
        } else {
            // Signature path: needs a file name and a path or data, as in uploadSignatureFile.
            if (TextUtils.isEmpty(bean.customFileName)) {
                Logger.e("UploadAndDownloadManager customFileName is null.");
                if (callback != null) {
                    callback.onFail(bean.uuid, -501, "customFileName is null.");
                }
                return;
            }

            if (TextUtils.isEmpty(bean.filePath) && (bean.data == null || bean.data.length == 0)) {
                Logger.e("UploadAndDownloadManager both filePath and bean.data are null.");
                if (callback != null) {
                    callback.onFail(bean.uuid, -501, "both filePath and bean.data are null.");
                }
                return;
            }

            // Same call shape as uploadSignatureFile, but through uploadFileBySignature instead of
            // uploadImageBySignature.
            cosHelper.uploadFileBySignature(context, bean.businessType, bean.customFileName, signature,
                    bean.uploadUrl, bean.uuid, bean.filePath,
                    ((CosUploadSignatureBean) bean).contentMD5,
                    ((CosUploadSignatureBean) bean).contentLength,
                    bean.data,callback);
        }
    }
}
