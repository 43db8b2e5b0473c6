/*
 * Receives COS SDK events for an image file upload started by ImageUploadUrlCallback and forwards
 * them to that request's ICosUploadParamCallback by uuid. On success the caller gets the access
 * URL and the result's JSON info. Then, if the SDK sets isUploadUrl to 1 and a uuid exists, the
 * URL is reported through CosDownloadRequest.reportUpload, and ImageUploadResponseCallback takes
 * the reply. Failures reach the caller with a prefixed message, and progress is logged with the
 * uuid.
 */
package com.tortatix.activity.cos;

import android.text.TextUtils;

import com.tortatix.activity.utils.Logger;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.result.UploadResult;

class ImageUploadTaskCallback extends CosTaskCallBack {
    final ImageUploadUrlCallback outer;

    ImageUploadTaskCallback(ImageUploadUrlCallback outer) {
        this.outer = outer;
    }


    @Override
    public void onSuccess(Object o) {
        handleUploadResult((UploadResult) o);
    }

    public void handleUploadResult(UploadResult uploadResult) {
        Logger.d("UploadAndDownloadManager uploadImage CosManager uploadImage onSuccess uploadResult = " + uploadResult);
        // Both start empty so the caller gets empty strings rather than nulls when the result is
        // null or has no access URL.
        String tempUrl = "";
        String tempJsonInfo = "";
        if (null != uploadResult) {
            if (!TextUtils.isEmpty(uploadResult.accessUrl)) {
                tempUrl = uploadResult.accessUrl;
                // jsonInfo is taken only together with a non-empty accessUrl; a result with JSON
                // info but no URL gives two empty strings.
                tempJsonInfo = uploadResult.jsonInfo;
                Logger.d("UploadAndDownloadManager uploadImage uploadResult.accessUrl = " + uploadResult.accessUrl + ", jsonString = " + tempJsonInfo);
            }
        }
        Logger.d("UploadAndDownloadManager CosManager uploadImage tempUrl" + uploadResult);
        // The caller hears of success before the report is sent, so the report's outcome never
        // reaches the caller.
        if (null != outer.callback) {
            outer.callback.onSuccess(outer.uuid, tempUrl, tempJsonInfo);
        }

        if (null != uploadResult) {
            Logger.e("UploadAndDownloadManager CosManager uploadResult.isUploadUrl = " + uploadResult.isUploadUrl);
            // Skipped without a uuid; with isUploadUrl 1 and no access URL, the empty tempUrl is
            // still reported.
            if (!TextUtils.isEmpty(outer.uuid) && uploadResult.isUploadUrl == 1) {
                CosDownloadRequest.reportUpload(outer.context, outer.uuid, tempUrl, outer.bizType)
                        .execute(new ImageUploadResponseCallback(this));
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
