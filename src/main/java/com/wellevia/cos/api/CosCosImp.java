/*
 * Implements ICosCos. An upload runs uploadNow inside a Runnable given to an executor. uploadNow
 * reads the bytes, checks the size cap for the media type, resolves the rule config and
 * credentials, builds the object URL, PUTs the body and fills the caller's result object. Failures
 * are thrown either as CosFailure, whose code the callback receives, or as any other exception,
 * which maps to 7005. getFileInfo runs the same reading and naming steps synchronously on the
 * caller's thread. Downloads only build a CosDownloader and hand it the request.
 */
package com.wellevia.cos.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.one.networksdk.ApiServiceManager;
import com.one.networksdk.utils.Logger;
import com.wellevia.cos.api.request.DownloadRequestParam;
import com.wellevia.cos.api.request.EncodeResult;
import com.wellevia.cos.api.request.UploadRequestParam;
import com.wellevia.cos.api.result.UploadResult;
import com.wellevia.cos.api.result.UploadVideoResult;
import com.wellevia.cos.bean.BaseHttpResponse;
import com.wellevia.cos.config.AppConfig;
import com.wellevia.cos.config.ConfigCache;
import com.wellevia.cos.config.ConfigStore;
import com.wellevia.cos.config.CosConfig;
import com.wellevia.cos.config.RuleConfig;
import com.wellevia.cos.core.SdkConfigHolder;
import com.wellevia.cos.core.SdkState;
import com.wellevia.cos.download.CosDownloader;
import com.wellevia.cos.net.service.CosApiService;
import com.wellevia.cos.net.service.CosDynamicApiService;
import com.wellevia.cos.util.CryptoUtils;
import com.wellevia.cos.util.FileUtils;
import com.wellevia.cos.util.ThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The SDK behind CosManager. An upload reads the rule config of its business folder (host, ACL,
 * isUpload) and the temporary credentials from the config server, encrypts the object when the
 * bucket is private, and puts it into the store; downloads go to CosDownloader. Results arrive on
 * the main thread.
 */
public class CosCosImp implements ICosCos {

    private static final String TAG = "--CosCosImp--";

    @Override
    public boolean initAppConfig(Context context, AppConfig appConfig) {
        // Returns false and leaves earlier state untouched when the context, config or appId is
        // missing; the context is only null-checked here, never stored.
        if (context == null || appConfig == null || TextUtils.isEmpty(appConfig.getAppId())) {
            Logger.e(TAG, "initAppConfig failed: context or appId is empty");
            return false;
        }
        // Each successful call puts a fresh CustomConfig in place of the old one, so settings made
        // on the old instance are lost. uploadNow fails with 7001 while this is null.
        SdkConfigHolder.getInstance().customConfig = new SdkConfigHolder.CustomConfig();
        SdkState.init(appConfig);
        return true;
    }

    @Override
    public void setTimeOffset(Long offset) {
        // A null offset is ignored; the call below runs only with a value.
        if (offset != null) {
            com.wellevia.qcloud.a.c.d.a(offset);
        }
    }

    @Override
    public void downloadBytes(Context context, DownloadRequestParam requestParam, CosTaskCallBack<byte[]> callBack) {
        // Passes null as the save path, while the downloadFile overloads pass savePath. The
        // downloader's type parameter follows from the callback.
        new CosDownloader<>(context, callBack).startDownload(requestParam, null);
    }

    @Override
    public void downloadBytes(Context context, DownloadRequestParam requestParam, String url, String cutRule,
                              CosTaskCallBack<byte[]> callBack) {
        // Rule-based variant: the URL and cutRule go to the downloader along with the request; the
        // file variant below passes null for cutRule.
        new CosDownloader<>(context, requestParam, callBack, cutRule).downloadWithRules(url, null);
    }

    @Override
    public void downloadFile(Context context, DownloadRequestParam requestParam, String savePath,
                             CosTaskCallBack<String> callBack) {
        new CosDownloader<>(context, callBack).startDownload(requestParam, savePath);
    }

    @Override
    public void downloadFile(Context context, DownloadRequestParam requestParam, String url, String savePath,
                             CosTaskCallBack<String> callBack) {
        new CosDownloader<>(context, requestParam, callBack, null).downloadWithRules(url, savePath);
    }

    @Override
    public void getFileInfo(Context context, UploadRequestParam requestParam, String filePath,
                            CosEncodeCallBack<EncodeResult> callBack, boolean isPrintError) {
        // Runs synchronously, so the callback fires on the calling thread before this returns.
        fileInfo(requestParam, filePath, null, callBack, isPrintError);
    }

    @Override
    public void getFileInfo(Context context, UploadRequestParam requestParam, byte[] fileBytes,
                            CosEncodeCallBack<EncodeResult> callBack, boolean isPrintError) {
        fileInfo(requestParam, null, fileBytes, callBack, isPrintError);
    }

    @Override
    public void uploadFile(Context context, UploadRequestParam requestParam, String filePath,
                           CosTaskCallBack<UploadResult> callback) {
        // The upload overloads differ only in source (path or bytes), the type string, the outer
        // config and the result class. The type string selects the size cap and the objectType for
        // the rule request.
        upload(requestParam, filePath, null, "file", null, new UploadResult(), callback);
    }

    @Override
    public void uploadFile(Context context, UploadRequestParam requestParam, byte[] dataByte,
                           CosTaskCallBack<UploadResult> callback) {
        upload(requestParam, null, dataByte, "file", null, new UploadResult(), callback);
    }

    @Override
    public void uploadImage(Context context, UploadRequestParam requestParam, String filePath,
                            CosTaskCallBack<UploadResult> callback) {
        upload(requestParam, filePath, null, "photo", null, new UploadResult(), callback);
    }

    @Override
    public void uploadImage(Context context, UploadRequestParam requestParam, byte[] dataByte,
                            CosTaskCallBack<UploadResult> callback) {
        upload(requestParam, null, dataByte, "photo", null, new UploadResult(), callback);
    }

    @Override
    public void uploadOuterConfigFile(Context context, UploadRequestParam requestParam, String filePath,
                                      CosConfig cosConfig, CosTaskCallBack<UploadResult> callback) {
        // With an outer config, uploadNow uses those credentials and skips the temporary-secret
        // request.
        upload(requestParam, filePath, null, "file", cosConfig, new UploadResult(), callback);
    }

    @Override
    public void uploadOuterConfigFile(Context context, UploadRequestParam requestParam, byte[] dataByte,
                                      CosConfig cosConfig, CosTaskCallBack<UploadResult> callback) {
        upload(requestParam, null, dataByte, "file", cosConfig, new UploadResult(), callback);
    }

    @Override
    public void uploadVideo(Context context, UploadRequestParam requestParam, String filePath,
                            CosTaskCallBack<UploadVideoResult> callback) {
        // UploadVideoResult makes uploadNow also upload a cover frame, which is read from the file
        // path; there is no byte overload for video.
        upload(requestParam, filePath, null, "video", null, new UploadVideoResult(), callback);
    }

    /**
     * A failure with the code the caller receives.
     */
    private static final class CosFailure extends Exception {
        /**
         * Either one of the 70xx codes thrown in this class or, from put, the HTTP status of a
         * failed PUT.
         */
        final int code;

        CosFailure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void fileInfo(UploadRequestParam param, String filePath, byte[] data,
                          CosEncodeCallBack<EncodeResult> callBack, boolean isPrintError) {
        try {
            // Missing or empty input throws CosFailure 7003, which the catch turns into onFail
            // with that code.
            byte[] bytes = readBytes(filePath, data);
            EncodeResult result = new EncodeResult();
            result.uniFileName = fileName(param, filePath, bytes);
            // Base64 of the MD5 digest without line breaks, the form a Content-MD5 header takes.
            // uploadNow sends fileCommonInfo's fileBase64 under that header.
            result.fileBase64 = Base64.encodeToString(MessageDigest.getInstance("MD5").digest(bytes), Base64.NO_WRAP);
            result.fileLength = bytes.length;
            callBack.onSuccess(result);
        } catch (Exception e) {
            if (isPrintError) {
                Logger.e(TAG, "getFileInfo failed: " + e);
            }
            // Any exception other than CosFailure, such as an IOException from reading, becomes
            // 7005; the message is prefixed with WP_COS:.
            callBack.onFail(e instanceof CosFailure ? ((CosFailure) e).code : 7005, "WP_COS: " + e.getMessage());
        }
    }

    private <R extends UploadResult> void upload(final UploadRequestParam param, final String filePath, final byte[] data,
                                                 final String type, final CosConfig outerConfig, final R result,
                                                 final CosTaskCallBack<R> callback) {
        // All of uploadNow, including its blocking execute() calls, runs inside this Runnable, and
        // the callbacks are reached only from here.
        com.wellevia.qcloud.a.e.c.c.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long length = uploadNow(param, filePath, data, type, outerConfig, result);
                    // Reports the plain length as both done and total, once, after the upload has
                    // finished. It is called directly here, not posted like onSuccess and onFail.
                    callback.onProgress(length, length);
                    // uploadNow filled result before this post, so onSuccess sees accessUrl and
                    // jsonInfo.
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    Logger.e(TAG, "upload failed: " + e);
                    // A CosFailure keeps its code, for example 7004 for an oversize file or an
                    // HTTP status such as 403 from put; every other exception becomes 7005.
                    final int code = e instanceof CosFailure ? ((CosFailure) e).code : 7005;
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(code, "WP_COS: " + e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private long uploadNow(UploadRequestParam param, String filePath, byte[] data, String type,
                           CosConfig outerConfig, UploadResult result) throws Exception {
        SdkConfigHolder.CustomConfig custom = SdkConfigHolder.getInstance().customConfig;
        // Both steps of initAppConfig must have run; otherwise this throws 7001 before any file is
        // read.
        if (!SdkState.isInitialized() || custom == null) {
            throw new CosFailure(7001, "sdk has not been initialized");
        }
        byte[] bytes = readBytes(filePath, data);
        // The type string picks the cap: video uses videoMaxSize, photo uses imageMaxSize, and
        // anything else uses fileMaxSize. For example, a 5,000,000-byte photo with imageMaxSize
        // 4,000,000 fails with 7004 before any server is asked. The check counts the plain bytes,
        // before any encryption.
        int maxSize = "video".equals(type) ? custom.videoMaxSize : "photo".equals(type) ? custom.imageMaxSize : custom.fileMaxSize;
        if (bytes.length > maxSize) {
            throw new CosFailure(7004, "file size " + bytes.length + " is over the max size " + maxSize);
        }
        // apiType and uid become empty strings when null so they can be joined into keys and
        // paths; folder is used as given.
        String apiType = FileUtils.nullToEmpty(param.getApiType());
        String folder = param.getBusinessFolder();
        String uid = FileUtils.nullToEmpty(param.getUid());
        // A rule config on the request wins. Otherwise ruleConfig looks in the cache under a key
        // built from apiType and folder, and asks the server only on a miss.
        RuleConfig rule = param.getRuleConfig();
        if (rule == null) {
            rule = ruleConfig(FileUtils.joinWithHyphen(apiType, folder), folder, type);
        }
        CosConfig config = outerConfig;
        // An outer config wins; with none and no signResult, temporary credentials are fetched. A
        // presigned request with no outer config leaves config null, so no token header is sent
        // and the encryption branch is skipped.
        if (config == null && TextUtils.isEmpty(param.getSignResult())) {
            config = tmpSecret(FileUtils.joinWithHyphens(apiType, folder, uid), uid, folder, apiType);
        }
        // Returns uniFileName if set, otherwise a unique name built from the path or from the
        // bytes.
        String name = fileName(param, filePath, bytes);
        // absolutePath, when set, replaces the whole base. Otherwise the rule's host is joined
        // with cosPath, or with folder/uid; for example, folder chat and uid u1 give chat/u1 under
        // the host.
        String base = !TextUtils.isEmpty(param.getAbsolutePath()) ? param.getAbsolutePath()
                : FileUtils.joinPath(rule.getCndHost(), TextUtils.isEmpty(param.getCosPath()) ? folder + "/" + uid : param.getCosPath());
        // The address without signResult: put appends the signature as a query, and accessUrl
        // keeps this unsigned form.
        String url = FileUtils.joinPath(base, name);

        Map<String, String> headers = new HashMap<>();
        // The token comes with the credentials, so it is sent only when config carries one.
        if (config != null && !TextUtils.isEmpty(config.getSessionToken())) {
            headers.put("x-cos-security-token", config.getSessionToken());
        }
        if (param.getFileCommonInfo() != null && !TextUtils.isEmpty(param.getFileCommonInfo().getFileBase64())) {
            headers.put("Content-MD5", param.getFileCommonInfo().getFileBase64());
        }
        byte[] body = bytes;
        // Encrypts when either the request's bucketAcl or the rule's is 1 and the credentials hold
        // a key. Both conditions are needed, so a private bucket with no key gets the plain bytes.
        if ((param.getBucketAcl() == 1 || "1".equals(rule.getBucketAcl())) && config != null
                && !TextUtils.isEmpty(config.getEncryptkey())) {
            // the header names the path whose temporary secret holds the key, see DownloadHelper
            String keyPath = uid + "/" + apiType + "/" + folder + "/" + name;
            // For example, uid u1, apiType im, folder chat and name a.jpg give u1/im/chat/a.jpg,
            // sent Base64-encoded.
            headers.put("x-cos-meta-encode", Base64.encodeToString(keyPath.getBytes("UTF-8"), Base64.NO_WRAP));
            // Content-MD5 was computed over the plain bytes and would not match the encrypted
            // body, so it is dropped.
            headers.remove("Content-MD5");
            body = CryptoUtils.encryptBytes(bytes, config.getEncryptkey());
        }
        // A blocking PUT; a non-2xx reply throws CosFailure with the HTTP status, and the result
        // fields below are then never set.
        put(url, param.getSignResult(), headers, body);

        result.accessUrl = url;
        result.isUploadUrl = rule.getIsUpload();
        // LinkedHashMap keeps the JSON keys in insertion order: fileName, bucket, size, then
        // videoCover for videos.
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("fileName", name);
        info.put("bucket", rule.getBucket());
        info.put("size", bytes.length);
        // The cover upload runs after the main PUT and reuses its headers map. A failed cover
        // leaves videoCover null, but the upload still succeeds.
        if (result instanceof UploadVideoResult) {
            ((UploadVideoResult) result).videoCover = uploadCover(filePath, url, param.getSignResult(), headers);
            info.put("videoCover", ((UploadVideoResult) result).videoCover);
        }
        result.jsonInfo = new Gson().toJson(info);
        // The plain length, which upload reports as both progress values.
        return bytes.length;
    }

    /**
     * Takes the video's first frame as a JPEG next to it; null when no frame can be read.
     */
    private String uploadCover(String filePath, String url, String signResult, Map<String, String> headers) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A null or unreadable path throws here, and the catch turns that into a null cover.
            retriever.setDataSource(filePath);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return null;
            }
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // JPEG at quality 80, compressed into memory, so the frame is never written to disk.
            frame.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
            // The cover is sent unencrypted, so the encryption header is removed. This edits the
            // shared map, after the video's own PUT has already gone out.
            headers.remove("x-cos-meta-encode");
            // The cover URL is the video URL plus .jpg; for example, .../v.mp4 gives
            // .../v.mp4.jpg.
            put(url + ".jpg", signResult, headers, jpeg.toByteArray());
            return url + ".jpg";
        } catch (Exception e) {
            Logger.e(TAG, "video cover failed: " + e);
            return null;
        } finally {
            try {
                // Any exception from release is swallowed so the finally block cannot replace the
                // returned value.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static void put(String url, String signResult, Map<String, String> headers, byte[] body) throws Exception {
        // signResult is appended as a raw query string; when it is empty the URL is left
        // unchanged.
        String target = TextUtils.isEmpty(signResult) ? url : url + "?" + signResult;
        // Blocks until the reply arrives; the body is sent as application/octet-stream.
        Response<ResponseBody> response = ApiServiceManager.getInstance().obtainService(CosDynamicApiService.class)
                .uploadByUrl(target, headers, RequestBody.create(MediaType.parse("application/octet-stream"), body)).execute();
        if (!response.isSuccessful()) {
            // The HTTP status itself becomes the failure code, so callers can receive codes
            // outside the 70xx range.
            throw new CosFailure(response.code(), response.message());
        }
    }

    private static RuleConfig ruleConfig(String uniqueId, String folder, String type) throws Exception {
        // Cached per uniqueId, so the server is asked once for each apiType and folder pair; a
        // failed fetch stores nothing and throws 7019.
        RuleConfig rule = SdkConfigHolder.getInstance().getRuleConfig(uniqueId);
        if (rule == null) {
            Map<String, String> params = new HashMap<>();
            params.put("businessType", folder);
            // objectType comes from the type string (file, photo or video) through
            // FileUtils.mediaTypeCode.
            params.put("objectType", FileUtils.mediaTypeCode(type));
            SdkState.addCommonParams(params);
            rule = result(ApiServiceManager.getInstance().obtainService(CosApiService.class)
                    .getRuleConfig(FileUtils.baseUrlParams(SdkConfigHolder.getInstance().customConfig.domain), params), 7019);
            SdkConfigHolder.getInstance().putRuleConfig(uniqueId, rule);
        }
        return rule;
    }

    private static CosConfig tmpSecret(String uniqueId, String uid, String folder, String apiType) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("businessType", folder);
        params.put("objectType", apiType);
        SdkState.addCommonParams(params);
        CosConfig config = result(ApiServiceManager.getInstance().obtainService(CosApiService.class)
                .getTmpSecret(FileUtils.baseUrlParams(SdkConfigHolder.getInstance().customConfig.domain), params), 7002);
        // Stored in both ConfigStore and ConfigCache under a key that includes uid. uploadNow
        // never reads these stores, so every upload that needs credentials fetches them again.
        ConfigStore.getInstance().putConfig(uniqueId, config);
        ConfigCache.getInstance().putConfig(uniqueId, config);
        return config;
    }

    /**
     * The server's result, or a CosFailure with failCode and the server's message.
     */
    private static <T> T result(Call<BaseHttpResponse<T>> call, int failCode) throws Exception {
        Response<BaseHttpResponse<T>> response = call.execute();
        BaseHttpResponse<T> body = response.body();
        // Fails when there is no body (Retrofit gives none for non-2xx replies), when the server's
        // code is not 0, or when result is absent.
        if (body == null || body.getCode() != 0 || body.getResult() == null) {
            // With no body the message is the status and reason, for example 500:Internal Server
            // Error; otherwise it is the server's own message.
            throw new CosFailure(failCode, body == null ? response.code() + ":" + response.message() : body.getMessage());
        }
        return body.getResult();
    }

    private static byte[] readBytes(String filePath, byte[] data) throws Exception {
        // Given bytes win; the path is read only when data is null and it names a regular file.
        byte[] bytes = data;
        if (bytes == null && !TextUtils.isEmpty(filePath) && new File(filePath).isFile()) {
            // The buffer is sized from the file length, and readFully throws EOFException if the
            // file is shorter than that when read.
            bytes = new byte[(int) new File(filePath).length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(filePath))) {
                in.readFully(bytes);
            }
        }
        // Null (no data and no readable file) and zero-length input both end here as 7003.
        if (bytes == null || bytes.length == 0) {
            throw new CosFailure(7003, "file is empty");
        }
        return bytes;
    }

    private static String fileName(UploadRequestParam param, String filePath, byte[] bytes) {
        // A caller-chosen uniFileName is used as is, even for byte uploads.
        if (!TextUtils.isEmpty(param.getUniFileName())) {
            return param.getUniFileName();
        }
        // Byte uploads have no path, so the name is empty and the bytes decide. For example,
        // photo.jpg has a dot and goes to buildUniqueName, while rec or an empty name goes to
        // generateFileName.
        String name = filePath == null ? "" : new File(filePath).getName();
        return name.contains(".") ? FileUtils.buildUniqueName(name) : FileUtils.generateFileName(bytes);
    }
}
