/*
 * Handles the HTTP reply to the video cover request during a video upload, and only logs the
 * outcome. The body is parsed into a BaseHttpResponse, and code 0 counts as success. A null parse
 * result, any other code or a transport error is logged as failure.
 */
package com.tortatix.activity.cos;

import com.wellevia.cos.bean.BaseHttpResponse;
import com.tortatix.activity.net.HttpResponseCallback;
import com.tortatix.activity.utils.JsonUtils;
import com.tortatix.activity.utils.Logger;
import com.google.gson.reflect.TypeToken;

class CoverUrlCallback implements HttpResponseCallback {

    final VideoUploadCallback videoCallback;

    CoverUrlCallback(VideoUploadCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    @Override
    public void onResponse(Object response) {
        // The body must arrive as a String, because this cast throws on any other type.
        handleCoverResponse((String) response);
    }

    public void handleCoverResponse(String body) {
        BaseHttpResponse<Object> baseResponse = JsonUtils.fromJson(body,
                new TypeToken<BaseHttpResponse<Object>>() {
                }.getType());
        Logger.e(baseResponse != null &&baseResponse.getCode() == 0 ? "UploadAndDownloadManager uploadVideo getUploadHttpEngine videoCover SUCCESS " : "UploadAndDownloadManager uploadVideo getUploadHttpEngine videoCover FAIL ");
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.e("UploadAndDownloadManager uploadVideo getUploadHttpEngine videoCover onError.");
    }
}
