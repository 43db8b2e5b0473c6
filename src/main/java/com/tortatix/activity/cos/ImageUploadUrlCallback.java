/*
 * Holds one image file upload request's arguments while its upload URL is fetched, then starts the
 * COS image upload from the file path when the URL arrives. onSuccess picks the path base,
 * resolves the bucket rule for bizType via outer.cosHelper, builds the upload parameters and calls
 * CosManager.uploadImage. The ImageUploadTaskCallback it passes reads back the stored context,
 * uuid, bizType and callback. A failed URL fetch reaches the caller with the same uuid.
 */
package com.tortatix.activity.cos;

import android.content.Context;
import android.text.TextUtils;

import com.tortatix.activity.bean.open.CosUploadPathRule;
import com.tortatix.activity.cos.callback.ICosGetUploadUrlCallback;
import com.tortatix.activity.cos.callback.ICosUploadParamCallback;
import com.tortatix.activity.models.GameUserInfo;
import com.tortatix.activity.utils.Logger;
import com.wellevia.cos.api.CosManager;

class ImageUploadUrlCallback implements ICosGetUploadUrlCallback {

    final CosUploadDownloadManager outer;
    final String pathPrefix;
    final String bizType;
    final Context context;
    final GameUserInfo userInfo;
    final String fileName;
    final String filePath;
    final ICosUploadParamCallback callback;
    final String uuid;


    ImageUploadUrlCallback(CosUploadDownloadManager owner, String argPathPrefix, String argBizType, Context context,
                           GameUserInfo userInfo,
                           String fileName, String filePath, ICosUploadParamCallback callback, String uuid) {
        this.outer = owner;
        this.pathPrefix = argPathPrefix;
        this.bizType = argBizType;
        this.context = context;
        this.userInfo = userInfo;
        this.fileName = fileName;
        this.filePath = filePath;
        this.callback = callback;
        this.uuid = uuid;
    }

    @Override
    public void onFail(int code, String msg) {
        if (null != callback) {
            callback.onFail(uuid, code, "CosManager.uploadImage getCosUploadUrl onFail, msg : " + msg);
        }
    }

    @Override
    public void onSuccess(String url) {
        // Fails with code -503 only when both the fetched URL and pathPrefix are empty; either one
        // alone lets the upload start.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(pathPrefix)) {
            if (null != callback) {
                callback.onFail(uuid, -503, "CosManager.uploadImage getCosUploadUrl url is empty. ");
            }
        } else {
            Logger.d("UploadAndDownloadManager uploadImage getCosUploadUrl onSuccess. url = " + url + ", pathPrefix = " + pathPrefix);
            CosUploadPathRule uploadPathRule = outer.cosHelper.resolveRule(bizType);
            // A non-empty pathPrefix overrides the fetched URL: pathPrefix "a/b" with url "x"
            // gives "a/b", while an empty pathPrefix gives "x".
            String newUrl = TextUtils.isEmpty(pathPrefix) ? url : pathPrefix;
            Logger.d("UploadAndDownloadManager CosManager uploadImage filePath start.");
            // The COS path joins the rule's host with newUrl, and the same rule gives the bucket
            // ACL and config; the parameters come from the singleton manager's buildUploadParam,
            // not from outer.
            CosManager.getInstance().uploadImage(context, CosUploadDownloadManager.getInstance().buildUploadParam(bizType, userInfo, fileName,
                    "",
                    outer.cosHelper.buildCosPath(uploadPathRule.getHost(), newUrl),
                    "",
                    0L,
                    uploadPathRule.getBucketAcl(),
                    outer.cosHelper.toRuleConfig(uploadPathRule)), filePath, new ImageUploadTaskCallback(this));
        }
    }
}
