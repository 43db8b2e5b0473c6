/*
 * Declares how an upload location or a failure code is returned.
 */
package com.tortatix.activity.cos.callback;

/**
 * The upload folder of a business type.
 */
public interface ICosGetUploadUrlCallback {

    void onSuccess(String url);

    void onFail(int code, String msg);
}
