package com.brimemex.pinchface.cache;

/**
 * Where a cache keeps its entries.
 */
public enum CacheMode {
    /** In memory and on disk. */
    BOTH
}
