/*
 * Exposes the SDK's public entry point as one eagerly created instance. Each upload, download and
 * file-info call is passed unchanged to a single ICosCos that the instance holds for its lifetime.
 * initAppConfig must succeed first: it configures the delegate, then starts the network module,
 * and only then marks the manager initialized. The size and domain setters instead check SdkState
 * and write straight into the shared custom config in SdkConfigHolder. They take effect only once
 * SdkState reports initialized and that config exists.
 */
package com.wellevia.cos.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.one.networksdk.ApiServiceManager;
import com.one.networksdk.InitConfig;
import com.one.networksdk.utils.Logger;
import com.wellevia.cos.api.request.DownloadRequestParam;
import com.wellevia.cos.api.request.EncodeResult;
import com.wellevia.cos.api.request.UploadRequestParam;
import com.wellevia.cos.api.result.UploadResult;
import com.wellevia.cos.api.result.UploadVideoResult;
import com.wellevia.cos.core.LogSwitch;
import com.wellevia.cos.core.SdkConfigHolder;
import com.wellevia.cos.core.SdkState;
import com.wellevia.cos.config.AppConfig;
import com.wellevia.cos.config.CosConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public class CosManager {

    private static final String TAG            = "--CosManager--";
    /**
     * Created at class load, so getInstance never returns null and always returns this one object.
     */
    private static CosManager   cosManager     = new CosManager();
    /**
     * Tracks only this manager's own successful initAppConfig; the setters below check SdkState
     * instead, which is separate state.
     */
    private AtomicBoolean       isInited       = new AtomicBoolean(false);
    /**
     * Set once in the constructor and never reassigned; every transfer, file-info and
     * setTimeOffset call goes through it.
     */
    private ICosCos             cosCos;

    private CosManager() {
        cosCos = new CosCosImp();
    }

    public static CosManager getInstance() {
        return cosManager;
    }

    public void downloadBytes(@NonNull Context                                   context,
                              @NonNull DownloadRequestParam                      requestParam,
                              @NonNull CosTaskCallBack<byte[]>                   callBack) {
        cosCos.downloadBytes(context, requestParam, callBack);
    }

    public void downloadBytes(@NonNull Context                                   context,
                              @NonNull DownloadRequestParam                      requestParam,
                              @NonNull String url,
                              String cutRule,
                              @NonNull CosTaskCallBack<byte[]>                   callBack) {
        cosCos.downloadBytes(context, requestParam, url, cutRule, callBack);
    }

    public void downloadFile(@NonNull Context                                    context,
                             @NonNull DownloadRequestParam                       requestParam,
                             @NonNull String                                     saveFile,
                             @NonNull CosTaskCallBack<String>                    callBack) {
        cosCos.downloadFile(context, requestParam, saveFile, callBack);
    }

    public void downloadFile(@NonNull Context                                    context,
                             @NonNull DownloadRequestParam                       requestParam,
                             @NonNull String                                     url,
                             String                                              savePath,
                             @NonNull CosTaskCallBack<String>                    callBack) {
        cosCos.downloadFile(context, requestParam, url, savePath, callBack);
    }

    /**
     * isPrintError is handed to the delegate as is; the path and byte-array overloads differ only
     * in the input they pass on.
     */
    public void getFileInfo(@NonNull Context                                    context,
                            @NonNull UploadRequestParam                         requestParam,
                            @NonNull String                                     filePath,
                            @NonNull CosEncodeCallBack<EncodeResult>            callBack,
                            boolean                                             isPrintError) {
        cosCos.getFileInfo(context, requestParam, filePath, callBack, isPrintError);
    }

    public void getFileInfo(@NonNull Context                                     context,
                            @NonNull UploadRequestParam                          requestParam,
                            @NonNull byte[]                                      fileBytes,
                            @NonNull CosEncodeCallBack<EncodeResult>             callBack,
                            boolean                                              isPrintError) {
        cosCos.getFileInfo(context, requestParam, fileBytes, callBack, isPrintError);
    }

    /**
     * Returns true only on the first successful call. A failed delegate call leaves isInited
     * false, so the caller may retry. After a success, every later call logs and returns false
     * without reaching the delegate, so false alone does not separate failure from
     * already-initialized; isInitSDK tells them apart.
     */
    public boolean initAppConfig(Context context, AppConfig appConfig) {
        if (!isInited.get()) {
            boolean result = cosCos.initAppConfig(context, appConfig);
            if (result) {
                // The network module is started before the flag is set, so isInitSDK turns true
                // only after ApiServiceManager has been initialized.
                initNetModule(context);
                Logger.d(TAG, "CosManager initialized suc first time");
                isInited.set(true);
            } else {
                Logger.d(TAG, "CosManager initialized failed first time");
            }
            return result;
        } else {
            Logger.d(TAG, "CosManager has been initialized suc return false");
            return false;
        }
    }

    public boolean isInitSDK() {
        return isInited.get();
    }

    /**
     * Null or empty values, and calls made before SDK initialization, are rejected by
     * isValidConfig, which logs the reason; otherwise the stored value is replaced with no format
     * check.
     */
    public void setCheckDomain(@NonNull String checkDomain) {
        if (isValidConfig(checkDomain)) {
            SdkConfigHolder.getInstance().customConfig.checkDomain = checkDomain;
        }
    }

    /**
     * The stored domain is what FileUtils.baseUrlParams receives for the rule-config and
     * temporary-secret requests in the download tasks.
     */
    public void setDomain(@NonNull String domain) {
        if (isValidConfig(domain)) {
            SdkConfigHolder.getInstance().customConfig.domain = domain;
        }
    }

    /**
     * Scales by 1024 × 1024 before storing, so 5 is stored as 5242880. The multiplication is in
     * int, so inputs above 2047 do not fit: 2048 × 1048576 wraps to a negative value.
     */
    public void setFileMaxSize(int fileMaxSize) {
        if (!SdkState.isInitialized() || SdkConfigHolder.getInstance().customConfig == null) {
            Logger.e(TAG, "setFileMaxSize failed because sdk has not been initialized");
            return;
        }
        SdkConfigHolder.getInstance().customConfig.fileMaxSize = fileMaxSize * 1024 * 1024;
    }

    /**
     * Same initialization guard and 1024 × 1024 scaling as setFileMaxSize, written to
     * imageMaxSize.
     */
    public void setImageMaxSize(int imageMaxSize) {
        if (!SdkState.isInitialized() || SdkConfigHolder.getInstance().customConfig == null) {
            Logger.e(TAG, "setImageMaxSize failed because sdk has not been initialized");
            return;
        }
        SdkConfigHolder.getInstance().customConfig.imageMaxSize = imageMaxSize * 1024 * 1024;
    }

    /**
     * Changes LogSwitch only. initNetModule reads LogSwitch.isDebug() once while building
     * InitConfig, so the flag must be set before initAppConfig for that config to carry it.
     */
    public void setLogDebug(boolean isDebugMode) {
        LogSwitch.setDebug(isDebugMode);
    }

    /**
     * Forwarded without any initialization check; offset is a boxed Long, so a null reaches the
     * delegate as is.
     */
    public void setTimeOffset(Long offset) {
        cosCos.setTimeOffset(offset);
    }

    /**
     * Same guard and scaling as setFileMaxSize, written to videoMaxSize.
     */
    public void setVideoMaxSize(int videoMaxSize) {
        if (!SdkState.isInitialized() || SdkConfigHolder.getInstance().customConfig == null) {
            Logger.e(TAG, "setVideoMaxSize failed because sdk has not been initialized");
            return;
        }
        SdkConfigHolder.getInstance().customConfig.videoMaxSize = videoMaxSize * 1024 * 1024;
    }

    public void uploadFile(@NonNull Context context, @NonNull UploadRequestParam requestParam,
                           @NonNull String filePath, @NonNull CosTaskCallBack<UploadResult> callback) {
        cosCos.uploadFile(context, requestParam, filePath, callback);
    }

    public void uploadFile(@NonNull Context context, @NonNull UploadRequestParam requestParam,
                           @NonNull byte[] dataByte, @NonNull CosTaskCallBack<UploadResult> callback) {
        cosCos.uploadFile(context, requestParam, dataByte, callback);
    }

    public void uploadImage(@NonNull Context context, @NonNull UploadRequestParam param,
                            @NonNull String filePath, @NonNull CosTaskCallBack<UploadResult> callback) {
        cosCos.uploadImage(context, param, filePath, callback);
    }

    public void uploadImage(@NonNull Context context, @NonNull UploadRequestParam requestParam,
                            @NonNull byte[] dataByte, @NonNull CosTaskCallBack<UploadResult> callback) {
        cosCos.uploadImage(context, requestParam, dataByte, callback);
    }
    
    public void uploadOuterConfigFile(@NonNull Context context, @NonNull UploadRequestParam requestParam,
                                      @NonNull String filePath, @NonNull CosConfig cosConfig,
                                      @NonNull CosTaskCallBack<UploadResult> callback) {
        cosCos.uploadOuterConfigFile(context, requestParam, filePath, cosConfig, callback);
    }
    
    public void uploadOuterConfigFile(@NonNull Context context, @NonNull UploadRequestParam requestParam,
                                      @NonNull byte[] dataByte, @NonNull CosConfig cosConfig,
                                      @NonNull CosTaskCallBack<UploadResult> callback) {
        cosCos.uploadOuterConfigFile(context, requestParam, dataByte, cosConfig, callback);
    }

    public void uploadVideo(@NonNull Context context, @NonNull UploadRequestParam param,
                            @NonNull String filePath, @NonNull CosTaskCallBack<UploadVideoResult> callback) {
        cosCos.uploadVideo(context, param, filePath, callback);
    }

    /**
     * Passes the application context so the network singleton never keeps the caller's Context,
     * which may be an Activity.
     */
    private void initNetModule(Context context) {
        InitConfig.Builder  builder = new InitConfig.Builder().setDebugMode(LogSwitch.isDebug());
        InitConfig          initConfig = builder.build();
        ApiServiceManager.getInstance().init(context.getApplicationContext(), initConfig);
    }

    /**
     * Initialization is checked before emptiness, so before init even an empty value logs the
     * not-initialized message. TextUtils.isEmpty treats null as empty.
     */
    private boolean isValidConfig(String config) {
        boolean isValid = false;
        String errorMsg = "";
        if (!SdkState.isInitialized() || SdkConfigHolder.getInstance().customConfig == null) {
            errorMsg = "setCustomConfig failed because sdk has not been initialized";
        } else if (TextUtils.isEmpty(config)) {
            errorMsg = "setCustomConfig failed customConfig is empty";
        } else {
            isValid = true;
        }
        if (!isValid) {
            Logger.e(TAG, errorMsg);
        }
        return isValid;
    }
}
