/*
 * Identity converter for ImageCache: bytes read from disk are returned exactly as stored.
 */
package com.brimemex.pinchface.cache.converter;

import com.brimemex.pinchface.network.converter.Converter;

/**
 * Reads a cached entry as the bytes it was stored with.
 */
public class ByteArrayConverter implements Converter<byte[], byte[]> {

    @Override
    public byte[] convert(byte[] value) {
        return value;
    }
}
