/*
 * Declares the result callback of a download; every call carries the uuid of its request.
 */
package com.tortatix.activity.cos.callback;

/**
 * A download's result: the local file path (file mode) or the bytes.
 */
public interface ICosDownloadCallback {

    void onSuccess(String uuid, String filePath, byte[] bytes);

    void onFail(String uuid, int code, String msg);
}
