/*
 * Logs the server's reply to the upload report that FileBytesUploadTaskCallback sends after a
 * successful byte upload. The body is parsed as a BaseHttpResponse through
 * FileBytesUploadResponseType, and its code decides whether SUCCESS or FAIL is logged. Transport
 * errors are logged on their own, with nothing passed on.
 */
package com.tortatix.activity.cos;

import com.wellevia.cos.bean.BaseHttpResponse;
import com.tortatix.activity.net.HttpResponseCallback;
import com.tortatix.activity.utils.JsonUtils;
import com.tortatix.activity.utils.Logger;

/**
 * Handles the reply to the report request sent after an upload. It only logs, so the upload caller
 * never hears how the report went.
 */
class FileBytesUploadResponseCallback implements HttpResponseCallback {
    final FileBytesUploadTaskCallback owner;

    FileBytesUploadResponseCallback(FileBytesUploadTaskCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes the HTTP engine delivers the body as a String; any other type throws
        // ClassCastException here.
        handleResponse((String) response);
    }

    @Override
    public void onError(Throwable e) {
        Logger.d("UploadAndDownloadManager getUploadHttpEngine onError ");
    }

    public void handleResponse(String result) {
        // A new TypeToken subclass is built for each reply and only its getType() is used, so the
        // parser targets BaseHttpResponse<Object> rather than a raw type.
        BaseHttpResponse<Object> baseHttpResponse = JsonUtils.fromJson(result,
                new FileBytesUploadResponseType(this).getType());
        // Only code 0 counts as success. A null parse result is treated as a failure.
        if (null != baseHttpResponse && baseHttpResponse.getCode() == 0) {
            Logger.d("UploadAndDownloadManager getUploadHttpEngine SUCCESS ");
        } else {
            Logger.d("UploadAndDownloadManager getUploadHttpEngine FAIL ");
        }
    }
}
