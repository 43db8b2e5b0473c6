/*
 * Turns the COS SDK's events for one byte upload into calls on the requesting ICosUploadCallback.
 * It uses the uuid, context and business type held by the FileBytesUploadUrlCallback that created
 * it. On success the access URL, or an empty string, goes to the caller first, and then an
 * optional report request is sent whose reply is only logged. Failures pass the COS code through
 * with a prefixed message, and progress is only logged.
 */
package com.tortatix.activity.cos;

import android.text.TextUtils;

import com.tortatix.activity.utils.Logger;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.result.UploadResult;

/**
 * Receives COS upload events for one FileBytesUploadUrlCallback request and passes them to that
 * request's callback, tagged with its uuid.
 */
class FileBytesUploadTaskCallback extends CosTaskCallBack {
    /**
     * Source of uuid, callback, context and businessType, read on every event; its fields are
     * final, so every event of this upload sees the same values.
     */
    final FileBytesUploadUrlCallback outer;

    FileBytesUploadTaskCallback(FileBytesUploadUrlCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Object o) {
        // The cast assumes COS hands an UploadResult; a null result passes through and is handled
        // below.
        handleUploadResult((UploadResult) o);
    }

    public void handleUploadResult(UploadResult uploadResult) {
        Logger.d("UploadAndDownloadManager CosManager uploadFile onSuccess uploadResult = " + uploadResult);
        // The default of an empty string means the caller gets "" rather than null when the result
        // or its accessUrl is missing.
        String tempUrl = "";
        if (null != uploadResult) {
            if (!TextUtils.isEmpty(uploadResult.accessUrl)) {
                tempUrl = uploadResult.accessUrl;
            }
        }
        Logger.d("UploadAndDownloadManager CosManager uploadFile tempUrl = " + tempUrl);
        // The caller is told of success before the report is sent, so a later report failure
        // cannot undo that success.
        if (null != outer.callback) {
            outer.callback.onSuccess(outer.uuid, tempUrl);
        }

        if (null != uploadResult) {
            Logger.d("UploadAndDownloadManager uploadFile uploadResult.isUploadUrl = " + uploadResult.isUploadUrl);
            // The report is sent only when a uuid exists and the result sets isUploadUrl to 1; it
            // carries the same tempUrl the caller received.
            if (!TextUtils.isEmpty(outer.uuid) && uploadResult.isUploadUrl == 1) {
                CosDownloadRequest.reportUpload(outer.context, outer.uuid, tempUrl, outer.businessType)
                        .execute(new FileBytesUploadResponseCallback(this));
            }
        }
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.e("UploadAndDownloadManager CosManager uploadFile uploadResult onFail code = " + code + ", msg = " + msg);
        if (null != outer.callback) {
            // The COS code reaches the caller unchanged, so callers see the SDK's own codes; only
            // the message gets a prefix.
            outer.callback.onFail(outer.uuid, code, "CosManager.uploadFile onFail, cos : " + msg);
        }
    }

    @Override
    public void onProgress(long complete, long target) {
        // Progress never reaches the caller; it is logged at error level with the uuid, so
        // concurrent uploads can be told apart in the log.
        Logger.e("UploadAndDownloadManager CosManager uploadFile onProgress complete = "
                + complete + ", target = " + target + ", " + "uuid = " + outer.uuid);
    }
}
