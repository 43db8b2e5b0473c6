/*
 * Package helper behind signed COS uploads and path building. getCosUploadUrl fetches a business
 * type's rule from the backend, stores it in rules and posts the answer to the main thread.
 * getDownloadUrl and signedParam build on that answer and read the stored rule back with
 * resolveRule inside the posted callback. The upload methods check the signed-in user, turn the
 * rule and folder into an UploadRequestParam, hand it to CosManager and report the result under
 * the caller's uuid. Failure codes: -501 for missing input, -502 for a rejected rule answer, -503
 * for network errors or an empty folder.
 */
package com.tortatix.activity.cos;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.wellevia.cos.bean.BaseHttpResponse;
import com.tortatix.activity.bean.open.CosUploadPathRule;
import com.tortatix.activity.cos.callback.ICosGetUploadUrlCallback;
import com.tortatix.activity.cos.callback.ICosUploadCallback;
import com.tortatix.activity.cos.callback.ICosUploadVideoCallback;
import com.tortatix.activity.manager.AppContextManager;
import com.tortatix.activity.models.GameUserInfo;
import com.tortatix.activity.models.GameUserInfoHolder;
import com.tortatix.activity.net.HttpResponseCallback;
import com.tortatix.activity.utils.JsonUtils;
import com.tortatix.activity.utils.Logger;
import com.wellevia.cos.api.CosManager;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.request.UploadRequestParam;
import com.wellevia.cos.api.result.UploadResult;
import com.wellevia.cos.api.result.UploadVideoResult;
import com.wellevia.cos.config.RuleConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game backend's upload rules per business type (kept once loaded), the paths built from
 * them, and the uploads signed by the game's server.
 */
class CosRequestHelper {

    /**
     * Answers a url, or an empty string when the rule could not be loaded.
     */
    interface CosUrlCallback {
        void onResult(String url);
    }

    /**
     * One rule per business type. Entries are written from the HTTP callback thread and read in
     * main-thread callbacks, hence the concurrent map; each load replaces the entry, and entries
     * are never removed.
     */
    private final Map<String, CosUploadPathRule> rules = new ConcurrentHashMap<>();

    /**
     * Loads the upload rule of a business type and answers its upload folder on the main thread.
     */
    void getCosUploadUrl(Context context, final String businessType, final ICosGetUploadUrlCallback callback) {
        // This failure is answered at once on the calling thread, not posted like the others.
        if (TextUtils.isEmpty(businessType)) {
            callback.onFail(-501, "businessType is empty.");
            return;
        }
        // The rule is fetched afresh on every call; the stored copy only serves resolveRule.
        CosDownloadRequest.uploadRule(context, businessType).execute(new HttpResponseCallback<String>() {
            @Override
            public void onResponse(final String result) {
                final BaseHttpResponse<CosUploadPathRule> response = JsonUtils.fromJson(result,
                        new TypeToken<BaseHttpResponse<CosUploadPathRule>>() {
                        }.getType());
                // Success needs code 0 and a result. Anything else fails with -502, and when
                // parsing gave null, the raw body is the message.
                if (response != null && response.getCode() == 0 && response.getResult() != null) {
                    // The rule is stored before posting, so the success callbacks of
                    // getDownloadUrl and signedParam find it through resolveRule.
                    rules.put(businessType, response.getResult());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response.getResult().getUploadUrl());
                        }
                    });
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(-502, response == null ? result : response.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onError(final Throwable throwable) {
                Logger.e("CosRequestHelper getCosUploadUrl " + throwable);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Transport errors use -503 with the throwable's text.
                        callback.onFail(-503, String.valueOf(throwable));
                    }
                });
            }
        });
    }

    /**
     * The url of fileName in the business type's folder (or in pathPrefix); "" when the rule
     * cannot be had.
     */
    void getDownloadUrl(Context context, final String businessType, final String fileName, final String pathPrefix,
                        final CosUrlCallback callback) {
        getCosUploadUrl(context, businessType, new ICosGetUploadUrlCallback() {
            @Override
            public void onSuccess(String url) {
                String folder = TextUtils.isEmpty(pathPrefix) ? url : pathPrefix;
                callback.onResult(buildCosPath(resolveRule(businessType).getHost(), folder) + "/" + fileName);
            }

            @Override
            public void onFail(int code, String msg) {
                // The failure code and message are dropped; callers see only an empty url.
                callback.onResult("");
            }
        });
    }

    /**
     * The loaded rule of a business type; an empty one (public bucket, no host) before it is
     * loaded.
     */
    CosUploadPathRule resolveRule(String businessType) {
        CosUploadPathRule rule = businessType == null ? null : rules.get(businessType);
        // The fallback is a new empty rule each time and is never stored; its null host makes
        // buildCosPath return the folder unchanged.
        return rule == null ? new CosUploadPathRule() : rule;
    }

    /**
     * Copies the rule into the COS SDK's config. bucketAcl goes over as its decimal string, so 1
     * becomes "1", and the host goes to setCndHost.
     */
    RuleConfig toRuleConfig(CosUploadPathRule rule) {
        RuleConfig config = new RuleConfig();
        config.setBucket(rule.getBucket());
        config.setBucketAcl(String.valueOf(rule.getBucketAcl()));
        config.setIsUpload(rule.getIsUpload());
        config.setCutRule(rule.getCutRule());
        config.setCndHost(rule.getHost());
        return config;
    }

    /**
     * The folder path under the host; a full URL stands as it is.
     */
    String buildCosPath(String host, String path) {
        // With no host, or with a path that is already an http(s) URL, the path is returned as is;
        // path may be null only when host is empty.
        if (TextUtils.isEmpty(host) || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return host.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
    }

    void uploadImageBySignature(final Context context, String businessType, String fileName, String signature,
                                String uploadUrl, final String uuid, final String filePath, String contentMD5,
                                long contentLength, final byte[] data, final ICosUploadCallback callback) {
        signedParam(context, businessType, fileName, signature, uploadUrl, contentMD5, contentLength,
                new CosTaskCallBack<UploadRequestParam>() {
                    @Override
                    public void onSuccess(UploadRequestParam param) {
                        // An empty filePath selects the byte-array upload of data; otherwise the
                        // file is uploaded.
                        if (TextUtils.isEmpty(filePath)) {
                            CosManager.getInstance().uploadImage(context, param, data, uploadCallback(uuid, callback));
                        } else {
                            CosManager.getInstance().uploadImage(context, param, filePath, uploadCallback(uuid, callback));
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(uuid, code, msg);
                    }
                });
    }

    void uploadFileBySignature(final Context context, String businessType, String fileName, String signature,
                               String uploadUrl, final String uuid, final String filePath, String contentMD5,
                               long contentLength, final byte[] data, final ICosUploadCallback callback) {
        signedParam(context, businessType, fileName, signature, uploadUrl, contentMD5, contentLength,
                new CosTaskCallBack<UploadRequestParam>() {
                    @Override
                    public void onSuccess(UploadRequestParam param) {
                        // Same choice as for images, but through uploadFile.
                        if (TextUtils.isEmpty(filePath)) {
                            CosManager.getInstance().uploadFile(context, param, data, uploadCallback(uuid, callback));
                        } else {
                            CosManager.getInstance().uploadFile(context, param, filePath, uploadCallback(uuid, callback));
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(uuid, code, msg);
                    }
                });
    }

    /**
     * Videos upload from a file only.
     */
    void uploadVideoBySignature(final Context context, String businessType, String fileName, String signature,
                                String uploadUrl, final String uuid, final String filePath, String contentMD5,
                                long contentLength, final ICosUploadVideoCallback callback) {
        // Checked before any request, and answered synchronously with -501.
        if (TextUtils.isEmpty(filePath)) {
            callback.onFail(uuid, -501, "Not support data array.");
            return;
        }
        signedParam(context, businessType, fileName, signature, uploadUrl, contentMD5, contentLength,
                new CosTaskCallBack<UploadRequestParam>() {
                    @Override
                    public void onSuccess(UploadRequestParam param) {
                        CosManager.getInstance().uploadVideo(context, param, filePath, new CosTaskCallBack<UploadVideoResult>() {
                            @Override
                            public void onSuccess(UploadVideoResult result) {
                                // A null cover is passed on as an empty string; the access url is
                                // not defaulted.
                                callback.onSuccess(uuid, result.videoCover == null ? "" : result.videoCover, result.accessUrl);
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                callback.onFail(uuid, code, msg);
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(uuid, code, msg);
                    }
                });
    }

    /**
     * The upload param of a signed upload, built from the business type's rule: the signature
     * stands in for the temporary credentials.
     */
    private void signedParam(final Context context, final String businessType, final String fileName,
                             final String signature, final String uploadUrl, final String contentMD5,
                             final long contentLength, final CosTaskCallBack<UploadRequestParam> upload) {
        // The user is checked before the rule request, and a missing user fails synchronously with
        // -501.
        final GameUserInfo user = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        if (user == null) {
            upload.onFail(-501, "gameUserInfo is empty.");
            return;
        }
        getCosUploadUrl(context, businessType, new ICosGetUploadUrlCallback() {
            @Override
            public void onSuccess(String url) {
                // A caller's uploadUrl overrides the rule's folder; if both are empty, the upload
                // fails with -503.
                String folder = TextUtils.isEmpty(uploadUrl) ? url : uploadUrl;
                if (TextUtils.isEmpty(folder)) {
                    upload.onFail(-503, "upload url is empty.");
                    return;
                }
                CosUploadPathRule rule = resolveRule(businessType);
                // This runs in the posted callback, so the CosManager upload is started from the
                // main thread.
                upload.onSuccess(CosUploadDownloadManager.getInstance().buildUploadParam(businessType, user, fileName,
                        signature, buildCosPath(rule.getHost(), folder), contentMD5, contentLength,
                        rule.getBucketAcl(), toRuleConfig(rule)));
            }

            @Override
            public void onFail(int code, String msg) {
                // Codes from getCosUploadUrl (-501, -502, -503) pass through unchanged.
                upload.onFail(code, msg);
            }
        });
    }

    /**
     * Adapts the COS SDK result to the caller's callback: the uuid is kept, and on success the
     * access url is passed on.
     */
    private static CosTaskCallBack<UploadResult> uploadCallback(final String uuid, final ICosUploadCallback callback) {
        return new CosTaskCallBack<UploadResult>() {
            @Override
            public void onSuccess(UploadResult result) {
                callback.onSuccess(uuid, result.accessUrl);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(uuid, code, msg);
            }
        };
    }

    /**
     * Uses AppContextManager's main handler, so posted callbacks run on the main thread in the
     * order they were posted.
     */
    private static void post(Runnable runnable) {
        AppContextManager.getInstance().getMainHandler().post(runnable);
    }
}
