/*
 * Declares a signed video upload's result, keyed by request uuid, with a failure code and message.
 */
package com.tortatix.activity.cos.callback;

/**
 * A signed video upload's result: its cover and the URL it is read from.
 */
public interface ICosUploadVideoCallback {

    void onSuccess(String uuid, String videoCover, String accessUrl);

    void onFail(String uuid, int code, String msg);
}
