/*
 * Handles the HTTP reply to the upload report that ImageBytesUploadTaskCallback sends after an
 * in-memory image upload. The reply is parsed into a BaseHttpResponse with Object data, and
 * success or failure is only logged; nothing is passed back to the owner or the caller.
 */
package com.tortatix.activity.cos;

import com.wellevia.cos.bean.BaseHttpResponse;
import com.tortatix.activity.net.HttpResponseCallback;
import com.tortatix.activity.utils.JsonUtils;
import com.tortatix.activity.utils.Logger;

class ImageBytesUploadResponseCallback implements HttpResponseCallback {
    final ImageBytesUploadTaskCallback owner;

    ImageBytesUploadResponseCallback(ImageBytesUploadTaskCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        // A response that is not a String throws ClassCastException at this cast.
        handleResponse((String) response);
    }

    @Override
    public void onError(Throwable e) {
        Logger.e("UploadAndDownloadManager getUploadHttpEngine onError ");
    }

    public void handleResponse(String result) {
        BaseHttpResponse<Object> baseHttpResponse = JsonUtils.fromJson(result,
                new ImageBytesUploadResponseType(this).getType());
        // Only a parsed reply with code 0 counts as success; null or any other code is logged as a
        // failure.
        if (null != baseHttpResponse && baseHttpResponse.getCode() == 0) {
            Logger.e("UploadAndDownloadManager getUploadHttpEngine SUCCESS ");
        } else {
            Logger.e("UploadAndDownloadManager getUploadHttpEngine FAIL ");
        }
    }
}
