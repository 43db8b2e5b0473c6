/*
 * Declares a video upload's result, keyed by request uuid, along with its JSON description;
 * failures carry a code and a message.
 */
package com.tortatix.activity.cos.callback;

/**
 * A video upload's result: its cover, the URL it is read from and its JSON description.
 */
public interface ICosUploadVideoParamCallback {

    void onSuccess(String uuid, String videoCover, String accessUrl, String jsonInfo);

    void onFail(String uuid, int code, String msg);
}
