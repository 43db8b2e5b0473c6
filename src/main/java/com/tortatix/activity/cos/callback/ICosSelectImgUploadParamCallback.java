/*
 * Declares the batched result of uploading picked images; no uuid is carried.
 */
package com.tortatix.activity.cos.callback;

/**
 * The picked images' upload results, in the order they were picked.
 */
public interface ICosSelectImgUploadParamCallback {

    void onSuccess(String[] urls, String[] jsonInfos);

    void onFail(int code, String msg);
}
