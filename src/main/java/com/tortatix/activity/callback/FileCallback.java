/*
 * Result of a cache write: the key, path and bytes, or a failure message.
 */
package com.tortatix.activity.callback;

/**
 * A cache file written: its key, its path and its bytes.
 */
public interface FileCallback {

    void onSuccess(String key, String path, byte[] bytes);

    void onFail(String key, String msg);
}
