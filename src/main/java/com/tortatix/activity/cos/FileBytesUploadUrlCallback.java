/*
 * Second step of a byte upload: once the upload location for a business type is known, it picks
 * the COS path, builds upload parameters from that business type's path rule and the user info,
 * and hands the bytes to CosManager. The FileBytesUploadTaskCallback it creates reads this
 * object's fields, so all nine values captured at construction are shared unchanged by both
 * asynchronous steps. A missing location fails with -503, and a failed location request passes its
 * own code through.
 */
package com.tortatix.activity.cos;

import android.content.Context;
import android.text.TextUtils;

import com.tortatix.activity.bean.open.CosUploadPathRule;
import com.tortatix.activity.cos.callback.ICosGetUploadUrlCallback;
import com.tortatix.activity.cos.callback.ICosUploadCallback;
import com.tortatix.activity.models.GameUserInfo;
import com.tortatix.activity.utils.Logger;
import com.wellevia.cos.api.CosManager;

/**
 * Takes the upload location returned by getCosUploadUrl and starts the byte upload. Every failure
 * is reported to callback under the uuid given at construction.
 */
class FileBytesUploadUrlCallback implements ICosGetUploadUrlCallback {

    final CosUploadDownloadManager manager;

    final String pathPrefix;

    final String businessType;

    final Context context;

    final GameUserInfo userInfo;

    final String fileName;

    /**
     * Holds a reference to the caller's array until CosManager.uploadFile receives it, so writes
     * to that array before the location arrives change what is uploaded.
     */
    final byte[] fileBytes;

    final ICosUploadCallback callback;

    final String uuid;

    FileBytesUploadUrlCallback(CosUploadDownloadManager manager,
                      String pathPrefix,
                      String businessType,
                      Context context,
                      GameUserInfo userInfo,
                      String fileName,
                      byte[] fileBytes,
                      ICosUploadCallback callback,
                      String uuid) {
        this.manager = manager;
        this.pathPrefix = pathPrefix;
        this.businessType = businessType;
        this.context = context;
        this.userInfo = userInfo;
        this.fileName = fileName;
        this.fileBytes = fileBytes;
        this.callback = callback;
        this.uuid = uuid;
    }

    @Override
    public void onSuccess(String url) {
        // Goes ahead when either the returned url or pathPrefix is non-empty. Only when both are
        // empty does the request fail with -503.
        if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(pathPrefix)) {
            Logger.d("UploadAndDownloadManager uploadFile getCosUploadUrl onSuccess. url = " + url + ", pathPrefix = " + pathPrefix);
            // The rule is dereferenced below without a null check, so resolveRule must return a
            // rule for every business type that reaches this point.
            CosUploadPathRule cosUploadPathRule = manager.cosHelper.resolveRule(businessType);
            // the configured path prefix takes precedence over the returned url
            String uploadPath = !TextUtils.isEmpty(pathPrefix) ? pathPrefix : url;
            Logger.d("UploadAndDownloadManager uploadFile data start.");
            // The chosen path is joined to the host of the business type's path rule. The bucket
            // ACL and rule config also come from that rule.
            String cosPath = manager.cosHelper.buildCosPath(cosUploadPathRule.getHost(), uploadPath);
            // For example, pathPrefix "act/img" with url "x/y" uploads under act/img, while an
            // empty pathPrefix with the same url uploads under x/y. Parameters are built by the
            // CosUploadDownloadManager singleton rather than manager, and the empty strings and 0L
            // are passed by position.
            CosManager.getInstance().uploadFile(context,
                    CosUploadDownloadManager.getInstance().buildUploadParam(businessType,
                            userInfo,
                            fileName,
                            "",
                            cosPath,
                            "",
                            0L,
                            cosUploadPathRule.getBucketAcl(),
                            manager.cosHelper.toRuleConfig(cosUploadPathRule)),
                    fileBytes,
                    new FileBytesUploadTaskCallback(this));
        } else {
            if (callback != null) {
                callback.onFail(uuid, -503, "CosManager.uploadFile getCosUploadUrl url is empty. ");
            }
        }
    }

    @Override
    public void onFail(int code, String msg) {
        if (callback != null) {
            // The code from the location request reaches the caller unchanged; -503 is the only
            // code this class makes itself.
            callback.onFail(uuid, code, "CosManager.uploadFile getCosUploadUrl onFail, msg : " + msg);
        }
    }

}
