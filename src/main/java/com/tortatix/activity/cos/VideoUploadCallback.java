/*
 * Handles the outcome of a video upload started by an UploadUrlCallback, reading the request's
 * uuid, coverUuid, context, ruleKey and listener through the outer reference. A result with a
 * non-empty accessUrl is passed to the listener as success, and when the result marks it as an
 * upload URL both the video and cover addresses are then reported. A missing result or URL, or an
 * upload failure, reaches the listener as onFail.
 */
package com.tortatix.activity.cos;

import android.text.TextUtils;

import com.tortatix.activity.cos.callback.ICosUploadVideoParamCallback;
import com.tortatix.activity.utils.Logger;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.result.UploadVideoResult;

class VideoUploadCallback extends CosTaskCallBack<UploadVideoResult> {

    /**
     * The originating request; its callback may be null, so every listener call below is guarded.
     */
    final UploadUrlCallback outer;

    VideoUploadCallback(UploadUrlCallback callback) {
        this.outer = callback;
    }

    @Override
    public void onSuccess(UploadVideoResult uploadVideoResult) {
        Logger.d("UploadAndDownloadManager uploadVideoFromPath uploadVideo onSuccess.");
        // Success needs both a result and a non-empty accessUrl; otherwise the listener gets code
        // -502.
        if (uploadVideoResult != null && !TextUtils.isEmpty(uploadVideoResult.accessUrl)) {

            if (outer.callback != null) {
                // A missing cover and missing jsonInfo are both sent to the listener as empty
                // strings.
                String videoCover =
                        TextUtils.isEmpty(uploadVideoResult.videoCover) ? "" : uploadVideoResult.videoCover;

                Logger.d("UploadAndDownloadManager onSuccess uploadVideoResult.accessUrl = "
                        + uploadVideoResult.accessUrl + ", uploadVideoResult.jsonInfo = "
                        + uploadVideoResult.jsonInfo);
                outer.callback.onSuccess(outer.uuid, videoCover,
                        uploadVideoResult.accessUrl,
                        uploadVideoResult.jsonInfo == null ? "" : uploadVideoResult.jsonInfo);
            }
            Logger.d("UploadAndDownloadManager uploadVideoFromPath uploadVideo uploadVideoResult.isUploadUrl = "
                    + uploadVideoResult.isUploadUrl);
            // Only a flag value of exactly 1 triggers the two reports, sent after the listener was
            // already told of success; the video is reported under uuid and the cover under
            // coverUuid.
            if (uploadVideoResult.isUploadUrl == 1) {
                CosDownloadRequest.reportUpload(outer.context, outer.uuid,
                        uploadVideoResult.accessUrl, outer.ruleKey)
                                  .execute(new AccessUrlCallback(this));

                CosDownloadRequest.reportUpload(outer.context, outer.coverUuid,
                        uploadVideoResult.videoCover, outer.ruleKey)
                                  .execute(new CoverUrlCallback(this));
            }
        } else {
            Logger.d("UploadAndDownloadManager uploadVideoFromPath uploadVideo uploadVideoResult = " + uploadVideoResult);
            if (outer.callback != null) {
                outer.callback.onFail(outer.uuid, -502, "upload video accessUrl error.");
            }
        }
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.e("UploadAndDownloadManager CosManager uploadVideo onFail code = " + code + ", msg = " + msg + ", uuid = " + outer.uuid);

        if (outer.callback != null) {
            // The upload error code is passed through unchanged, with the upload message appended
            // to a fixed prefix.
            outer.callback.onFail(outer.uuid, code, "upload video error, cos : " + msg);
        }
    }

    @Override
    public void onProgress(long complete, long target) {
        Logger.d("UploadAndDownloadManager CosManager uploadVideo onProgress complete = " + complete
                + ", target = " + target + ", uuid = " + outer.uuid);
    }
}
