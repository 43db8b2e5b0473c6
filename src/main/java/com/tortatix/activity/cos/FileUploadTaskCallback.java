/*
 * Receives COS SDK events for a file upload started by FileUploadUrlCallback and forwards them to
 * that request's ICosUploadCallback, keyed by its uuid. On success the access URL goes to the
 * caller first. Then, when the SDK sets isUploadUrl to 1 and a uuid exists, the URL is reported
 * through CosDownloadRequest.reportUpload, whose reply goes to FileUploadResponseCallback.
 * Failures reach the caller with a prefixed message, and progress is only logged.
 */
package com.tortatix.activity.cos;

import android.text.TextUtils;

import com.tortatix.activity.utils.Logger;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.result.UploadResult;

class FileUploadTaskCallback extends CosTaskCallBack {
    final FileUploadUrlCallback outer;

    FileUploadTaskCallback(FileUploadUrlCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Object o) {
        handleUploadResult((UploadResult) o);
    }

    public void handleUploadResult(UploadResult uploadResult) {
        Logger.d("UploadAndDownloadManager CosManager uploadFile onSuccess uploadResult = " + uploadResult);
        // Starts empty so the caller still gets a non-null URL, the empty string, when the result
        // is null or has no access URL.
        String tempUrl = "";
        if (null != uploadResult) {
            if (!TextUtils.isEmpty(uploadResult.accessUrl)) {
                Logger.d("UploadAndDownloadManager uploadFile uploadResult.accessUrl = " + uploadResult.accessUrl);
                tempUrl = uploadResult.accessUrl;
            }
        }
        Logger.d("UploadAndDownloadManager CosManager uploadFile tempUrl = " + tempUrl);
        // The caller is told of success before the report is sent, so a failed report never
        // changes what the caller saw.
        if (null != outer.callback) {
            outer.callback.onSuccess(outer.uuid, tempUrl);
        }

        if (null != uploadResult) {
            Logger.d("UploadAndDownloadManager CosManager uploadResult.isUploadUrl = " + uploadResult.isUploadUrl);
            // The report is keyed by uuid, so it is skipped without one; with isUploadUrl 1 but no
            // access URL, the empty tempUrl is still reported.
            if (!TextUtils.isEmpty(outer.uuid) && uploadResult.isUploadUrl == 1) {
                CosDownloadRequest.reportUpload(outer.context, outer.uuid, tempUrl, outer.bizType)
                        .execute(new FileUploadResponseCallback(this));
            }
        }
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.e("UploadAndDownloadManager CosManager uploadFile uploadResult onFail code = " + code + ", msg = " + msg);
        if (null != outer.callback) {
            outer.callback.onFail(outer.uuid, code, "CosManager.uploadFile onFail, cos : " + msg);
        }
    }

    @Override
    public void onProgress(long complete, long target) {
        Logger.d("UploadAndDownloadManager CosManager uploadFile onProgress complete = "
                + complete + ", target = " + target + ", " + "uuid = " + outer.uuid);
    }
}
