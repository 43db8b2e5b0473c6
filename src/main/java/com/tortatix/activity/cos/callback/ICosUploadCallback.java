/*
 * Declares a file upload's result, keyed by the uuid of the request.
 */
package com.tortatix.activity.cos.callback;

/**
 * A file upload's result: the URL it is read from.
 */
public interface ICosUploadCallback {

    void onSuccess(String uuid, String url);

    void onFail(String uuid, int code, String msg);
}
