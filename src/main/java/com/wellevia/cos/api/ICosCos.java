/*
 * Declares every transfer operation as asynchronous: none returns a value, each reports through a
 * callback, and most come as a file-path and byte-array pair. Downloads differ in whether the URL
 * comes from the rule config or is given, and uploads differ in result type and in whether
 * credentials are supplied.
 */
package com.wellevia.cos.api;

import android.content.Context;

import com.wellevia.cos.api.request.DownloadRequestParam;
import com.wellevia.cos.api.request.EncodeResult;
import com.wellevia.cos.api.request.UploadRequestParam;
import com.wellevia.cos.api.result.UploadResult;
import com.wellevia.cos.api.result.UploadVideoResult;
import com.wellevia.cos.config.AppConfig;
import com.wellevia.cos.config.CosConfig;

/**
 * What CosManager forwards to the SDK.
 */
public interface ICosCos {

    boolean initAppConfig(Context context, AppConfig appConfig);

    /**
     * Boxed Long, so a caller can pass null; what null means is left to the implementation.
     */
    void setTimeOffset(Long offset);

    /**
     * Downloads the object at the param's cos path, found through the rule config.
     */
    void downloadBytes(Context context, DownloadRequestParam requestParam, CosTaskCallBack<byte[]> callBack);

    /**
     * Downloads the object at url; cutRule is appended where the object is not encoded.
     */
    void downloadBytes(Context context, DownloadRequestParam requestParam, String url, String cutRule,
                       CosTaskCallBack<byte[]> callBack);

    /**
     * Saves to savePath instead of handing back bytes, so the callback's String result is the only
     * value returned.
     */
    void downloadFile(Context context, DownloadRequestParam requestParam, String savePath,
                      CosTaskCallBack<String> callBack);

    void downloadFile(Context context, DownloadRequestParam requestParam, String url, String savePath,
                      CosTaskCallBack<String> callBack);

    /**
     * Uses CosEncodeCallBack, which has no progress hook, unlike the transfer methods.
     */
    void getFileInfo(Context context, UploadRequestParam requestParam, String filePath,
                     CosEncodeCallBack<EncodeResult> callBack, boolean isPrintError);

    void getFileInfo(Context context, UploadRequestParam requestParam, byte[] fileBytes,
                     CosEncodeCallBack<EncodeResult> callBack, boolean isPrintError);

    void uploadFile(Context context, UploadRequestParam requestParam, String filePath,
                    CosTaskCallBack<UploadResult> callback);

    void uploadFile(Context context, UploadRequestParam requestParam, byte[] dataByte,
                    CosTaskCallBack<UploadResult> callback);

    void uploadImage(Context context, UploadRequestParam requestParam, String filePath,
                     CosTaskCallBack<UploadResult> callback);

    void uploadImage(Context context, UploadRequestParam requestParam, byte[] dataByte,
                     CosTaskCallBack<UploadResult> callback);

    /**
     * Takes a CosConfig from the caller, so these uploads carry the credentials they are given
     * rather than ones the SDK requests.
     */
    void uploadOuterConfigFile(Context context, UploadRequestParam requestParam, String filePath,
                               CosConfig cosConfig, CosTaskCallBack<UploadResult> callback);

    void uploadOuterConfigFile(Context context, UploadRequestParam requestParam, byte[] dataByte,
                               CosConfig cosConfig, CosTaskCallBack<UploadResult> callback);

    /**
     * Video accepts only a file path, and its callback type adds the cover URL to the usual upload
     * result.
     */
    void uploadVideo(Context context, UploadRequestParam requestParam, String filePath,
                     CosTaskCallBack<UploadVideoResult> callback);
}
