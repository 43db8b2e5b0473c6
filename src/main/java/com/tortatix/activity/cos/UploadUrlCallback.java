/*
 * Receives the COS upload path prefix for a video and starts the upload through
 * CosManager.uploadVideo. The parameters are built from the rule found by ruleKey, the user info
 * and the file name. A VideoUploadCallback wrapping this object receives the result. If both the
 * server prefix and the configured pathPrefix are empty, the ICosUploadVideoParamCallback gets
 * -503 and nothing is uploaded. A failed prefix request forwards its own code.
 */
package com.tortatix.activity.cos;

import android.content.Context;
import android.text.TextUtils;

import com.tortatix.activity.bean.open.CosUploadPathRule;
import com.tortatix.activity.cos.callback.ICosGetUploadUrlCallback;
import com.tortatix.activity.cos.callback.ICosUploadVideoParamCallback;
import com.tortatix.activity.models.GameUserInfo;
import com.tortatix.activity.utils.Logger;
import com.wellevia.cos.api.CosManager;

class UploadUrlCallback implements ICosGetUploadUrlCallback {

    final CosUploadDownloadManager uploadManager;
    final String pathPrefix;
    final String ruleKey;
    final Context context;
    final GameUserInfo userInfo;
    final String fileName;
    final String filePath;
    final ICosUploadVideoParamCallback callback;

    /**
     * Identifies the video in every onFail sent from here. coverUuid is not read in this class and
     * travels with this object to VideoUploadCallback.
     */
    final String uuid;
    final String coverUuid;

    UploadUrlCallback(CosUploadDownloadManager manager, String pathPrefix, String ruleKey,
                      Context context, GameUserInfo userInfo, String fileName, String filePath,
                      ICosUploadVideoParamCallback callback, String videoUuid, String videoCoverUuid) {
        this.uploadManager = manager;
        this.pathPrefix = pathPrefix;
        this.ruleKey = ruleKey;
        this.context = context;
        this.userInfo = userInfo;
        this.fileName = fileName;
        this.filePath = filePath;
        this.callback = callback;

        this.uuid = videoUuid;
        this.coverUuid = videoCoverUuid;
    }

    @Override
    public void onSuccess(String pathPrefixResult) {
        // Fails only when both prefixes are empty, so one non-empty prefix is enough. For example,
        // a server prefix "" with a configured "videos/" goes ahead using "videos/".
        if (TextUtils.isEmpty(pathPrefixResult) && TextUtils.isEmpty(pathPrefix)) {
            if (callback != null) {
                callback.onFail(uuid, -503, "CosManager.uploadVideoFromPath getCosUploadUrl url is empty. ");
            }
        } else {
            Logger.d("UploadAndDownloadManager uploadVideoFromPath getCosUploadUrl onSuccess. url = "
                    + pathPrefixResult + ", pathPrefix = " + pathPrefix);

            // The rule supplies the host for the COS path, the bucket ACL and the rule config
            // passed into the upload parameters.
            CosUploadPathRule rule = uploadManager.cosHelper.resolveRule(ruleKey);

            // A configured path prefix takes precedence over the one returned by the server
            String path = !TextUtils.isEmpty(pathPrefix) ? pathPrefix : pathPrefixResult;
            Logger.d("UploadAndDownloadManager uploadVideoFromPath uploadVideo start.");
            // VideoUploadCallback receives this object and through it the callback, uuid and
            // coverUuid. The empty strings and 0L are passed to buildUploadParam by position.
            CosManager.getInstance().uploadVideo(context,
                    CosUploadDownloadManager.getInstance().buildUploadParam(
                            ruleKey, userInfo, fileName, "",
                            uploadManager.cosHelper.buildCosPath(rule.getHost(), path), "", 0L,
                            rule.getBucketAcl(), uploadManager.cosHelper.toRuleConfig(rule)),
                    filePath, new VideoUploadCallback(this));
        }
    }

    @Override
    public void onFail(int code, String msg) {
        if (callback != null) {
            // The error code is kept, and the message gets a prefix naming the step that failed.
            callback.onFail(uuid, code, "CosManager.uploadVideoFromPath getCosUploadUrl onFail, msg : " + msg);
        }
    }
}
