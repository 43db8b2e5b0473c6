/*
 * Receives a typed result on success, or an integer code and a message on failure.
 */
package com.wellevia.cos.api;

/**
 * Result of getFileInfo.
 */
public interface CosEncodeCallBack<T> {

    void onSuccess(T result);

    void onFail(int code, String msg);
}
