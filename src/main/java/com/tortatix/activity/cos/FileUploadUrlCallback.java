/*
 * Holds one file upload request's arguments while its upload URL is fetched, then starts the COS
 * upload when the URL arrives. onSuccess picks the path base, resolves the bucket rule for bizType
 * through outer.cosHelper, builds the upload parameters and calls CosManager.uploadFile. The
 * FileUploadTaskCallback it passes reads back the stored context, uuid, bizType and callback. A
 * failed URL fetch goes to the caller with the same uuid.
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

class FileUploadUrlCallback implements ICosGetUploadUrlCallback {

    final CosUploadDownloadManager outer;
    final String pathPrefix;
    final String bizType;
    final Context context;
    final GameUserInfo userInfo;
    final String fileName;
    final String filePath;
    final ICosUploadCallback callback;
    final String uuid;


    FileUploadUrlCallback(CosUploadDownloadManager owner, String argPathPrefix, String argBizType, Context context,
                          GameUserInfo userInfo,
                          String fileName, String filePath, ICosUploadCallback callback, String uuid) {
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
            callback.onFail(uuid, code, "CosManager.uploadFile getCosUploadUrl onFail, msg : " + msg);
        }
    }

    @Override
    public void onSuccess(String url) {
        // Fails with code -503 only when both the fetched URL and pathPrefix are empty; either one
        // alone is enough to go on.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(pathPrefix)) {
            if (null != callback) {
                callback.onFail(uuid, -503, "CosManager.uploadFile getCosUploadUrl url is empty. ");
            }
        } else {
            Logger.d("UploadAndDownloadManager uploadFile getCosUploadUrl onSuccess. url = " + url + ", pathPrefix = " + pathPrefix);
            CosUploadPathRule uploadPathRule = outer.cosHelper.resolveRule(bizType);
            // A non-empty pathPrefix overrides the fetched URL: with pathPrefix "a/b" and url "x",
            // newUrl is "a/b"; with an empty pathPrefix it is "x".
            String newUrl = TextUtils.isEmpty(pathPrefix) ? url : pathPrefix;
            Logger.d("UploadAndDownloadManager uploadFile filePath start.");
            // The COS path joins the rule's host with newUrl, and the same rule supplies the
            // bucket ACL and config; the parameters come from the singleton manager's
            // buildUploadParam, not from outer.
            CosManager.getInstance().uploadFile(context, CosUploadDownloadManager.getInstance().buildUploadParam(bizType, userInfo, fileName,
                    "",
                    outer.cosHelper.buildCosPath(uploadPathRule.getHost(), newUrl),
                    "",
                    0L,
                    uploadPathRule.getBucketAcl(),
                    outer.cosHelper.toRuleConfig(uploadPathRule)), filePath, new FileUploadTaskCallback(this));
        }
    }
}
