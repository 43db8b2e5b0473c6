/*
 * Receives COS SDK events for an image uploaded from a byte array by ImageBytesUploadUrlCallback
 * and forwards them to that request's ICosUploadParamCallback by uuid. On success the caller gets
 * the access URL and the result's JSON info. Then, if the SDK sets isUploadUrl to 1 and a uuid
 * exists, the URL is reported through CosDownloadRequest.reportUpload, with
 * ImageBytesUploadResponseCallback taking the reply. Failures reach the caller with a prefixed
 * message, and progress is logged.
 */
package com.tortatix.activity.cos;

import android.text.TextUtils;

import com.tortatix.activity.utils.Logger;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.result.UploadResult;

class ImageBytesUploadTaskCallback extends CosTaskCallBack {
    final ImageBytesUploadUrlCallback outer;

    ImageBytesUploadTaskCallback(ImageBytesUploadUrlCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Object o) {
        handleUploadResult((UploadResult) o);
    }

    public void handleUploadResult(UploadResult uploadResult) {
        Logger.e("UploadAndDownloadManager CosManager uploadImage onSuccess uploadResult = " + uploadResult);
        // Both start empty so the caller gets empty strings, not nulls, when the result is null or
        // has no access URL.
        String tempUrl = "";
        String tempJsonInfo = "";
        if (null != uploadResult) {
            if (!TextUtils.isEmpty(uploadResult.accessUrl)) {
                tempUrl = uploadResult.accessUrl;
                // jsonInfo is copied only with a non-empty accessUrl, so a result with JSON info
                // but no URL gives the caller two empty strings.
                tempJsonInfo = uploadResult.jsonInfo;
            }
        }
        Logger.e("UploadAndDownloadManager CosManager uploadImage tempUrl = " + tempUrl + ", jsonString = " + tempJsonInfo);
        if (null != outer.callback) {
            outer.callback.onSuccess(outer.uuid, tempUrl, tempJsonInfo);
        }

        if (null != uploadResult) {
            Logger.e("UploadAndDownloadManager CosManager uploadResult.isUploadUrl = " + uploadResult.isUploadUrl);
            // The report needs a uuid; with isUploadUrl 1 and no access URL, the empty tempUrl is
            // still sent.
            if (!TextUtils.isEmpty(outer.uuid) && uploadResult.isUploadUrl == 1) {
                CosDownloadRequest.reportUpload(outer.context, outer.uuid, tempUrl, outer.bizType)
                        .execute(new ImageBytesUploadResponseCallback(this));
            }
        }
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.e("UploadAndDownloadManager CosManager uploadImage uploadResult onFail code = " + code + ", msg = " + msg);
        if (null != outer.callback) {
            outer.callback.onFail(outer.uuid, code, "CosManager.uploadImage onFail, cos : " + msg);
        }
    }

    @Override
    public void onProgress(long complete, long target) {
        Logger.e("UploadAndDownloadManager CosManager uploadImage onProgress complete= "
                + complete + ", target = " + target + ", uuid = " + outer.uuid);
    }
}
