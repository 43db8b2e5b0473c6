/*
 * Declares an image upload's result, keyed by request uuid; failures carry a code and a message.
 */
package com.tortatix.activity.cos.callback;

/**
 * An image upload's result: the URL it is read from and its JSON description.
 */
public interface ICosUploadParamCallback {

    void onSuccess(String uuid, String url, String jsonInfo);

    void onFail(String uuid, int code, String msg);
}
