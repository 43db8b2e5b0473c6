/*
 * Result of a cache read; a miss reports only the key, without a reason.
 */
package com.tortatix.activity.callback;

/**
 * A cache lookup: the key, the cached file's path and its bytes, or a miss.
 */
public interface ImageCacheCallback {

    void onSuccess(String key, String path, byte[] bytes);

    void onFail(String key);
}
