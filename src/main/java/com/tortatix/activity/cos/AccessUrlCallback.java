/*
 * Handles the HTTP reply to the access-url request made during a video upload, and only logs the
 * outcome. The raw response is parsed with Gson into a BaseHttpResponse. A parsed body with code 0
 * is logged as success, while a null parse result, any other code or a transport error is logged
 * as failure.
 */
package com.tortatix.activity.cos;

import com.wellevia.cos.bean.BaseHttpResponse;
import com.tortatix.activity.net.HttpResponseCallback;
import com.tortatix.activity.utils.JsonUtils;
import com.tortatix.activity.utils.Logger;
import com.google.gson.reflect.TypeToken;

class AccessUrlCallback implements HttpResponseCallback {

    final VideoUploadCallback videoCallback;

    AccessUrlCallback(VideoUploadCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    @Override
    public void onResponse(Object response) {
        // The HTTP layer must deliver the body as a String, because any other type throws
        // ClassCastException at this cast.
        handleAccessResponse((String) response);
    }

    public void handleAccessResponse(String body) {
        BaseHttpResponse<Object> baseResponse = JsonUtils.fromJson(body,
                new TypeToken<BaseHttpResponse<Object>>() {
                }.getType());
        if (baseResponse != null && baseResponse.getCode() == 0) {
            //上传数据成功.
            Logger.e("UploadAndDownloadManager uploadVideo getUploadHttpEngine accessUrl SUCCESS ");
        } else {
            Logger.e("UploadAndDownloadManager uploadVideo getUploadHttpEngine accessUrl FAIL ");
        }
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.e("UploadAndDownloadManager uploadVideo getUploadHttpEngine accessUrl onError ");
    }
}
