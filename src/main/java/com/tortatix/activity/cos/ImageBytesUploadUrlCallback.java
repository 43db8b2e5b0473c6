/*
 * Holds one in-memory image upload request's arguments, including its byte array, while the upload
 * URL is fetched, then starts the COS image upload once the URL arrives. onSuccess picks the path
 * base, resolves the bucket rule for bizType via outer.cosHelper, builds the upload parameters and
 * calls CosManager.uploadImage with the bytes. The ImageBytesUploadTaskCallback it passes reads
 * back the stored context, uuid, bizType and callback. A failed URL fetch goes to the caller with
 * the same uuid.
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

class ImageBytesUploadUrlCallback implements ICosGetUploadUrlCallback {

    final CosUploadDownloadManager outer;
    final String pathPrefix;
    final String bizType;
    final Context context;
    final GameUserInfo userInfo;
    final String fileName;
    /**
     * The image bytes are held by reference until the upload starts, so changes to the array
     * before then change what is uploaded.
     */
    final byte[] data;
    final ICosUploadParamCallback callback;
    final String uuid;


    ImageBytesUploadUrlCallback(CosUploadDownloadManager owner, String argPathPrefix, String argBizType, Context context,
                                GameUserInfo userInfo,
                                String fileName, byte[] data, ICosUploadParamCallback callback, String uuid) {
        this.outer = owner;
        this.pathPrefix = argPathPrefix;
        this.bizType = argBizType;
        this.context = context;
        this.userInfo = userInfo;
        this.fileName = fileName;
        this.data = data;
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
        // Fails with code -503 only when both the fetched URL and pathPrefix are empty; a value in
        // either lets the upload go on.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(pathPrefix)) {
            if (null != callback) {
                callback.onFail(uuid, -503, "CosManager.uploadImage getCosUploadUrl url is empty. ");
            }
        } else {
            Logger.d("UploadAndDownloadManager uploadImage getCosUploadUrl onSuccess. url = " + url + ", pathPrefix = " + pathPrefix);
            CosUploadPathRule uploadPathRule = outer.cosHelper.resolveRule(bizType);
            // A non-empty pathPrefix wins over the fetched URL: pathPrefix "a/b" with url "x"
            // gives "a/b", and an empty pathPrefix gives "x".
            String newUrl = TextUtils.isEmpty(pathPrefix) ? url : pathPrefix;
            Logger.d("UploadAndDownloadManager CosManager uploadImage data start.");
            // The COS path joins the rule's host with newUrl, and the same rule gives the bucket
            // ACL and config; the parameters come from the singleton manager's buildUploadParam.
            CosManager.getInstance().uploadImage(context, CosUploadDownloadManager.getInstance().buildUploadParam(bizType, userInfo, fileName,
                    "",
                    outer.cosHelper.buildCosPath(uploadPathRule.getHost(), newUrl),
                    "",
                    0L,
                    uploadPathRule.getBucketAcl(),
                    outer.cosHelper.toRuleConfig(uploadPathRule)), data, new ImageBytesUploadTaskCallback(this));
        }
    }
}
