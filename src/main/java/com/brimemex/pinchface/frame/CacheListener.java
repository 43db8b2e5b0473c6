/*
 * Exactly one of these methods is called for each ImageCache.load.
 */
package com.brimemex.pinchface.frame;

/**
 * Result of one cache lookup.
 */
public interface CacheListener {

    void onCacheMiss(String cacheKey);

    void onSucceed(String cacheKey, byte[] data);
}
