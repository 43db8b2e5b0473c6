/*
 * Base type for converters whose input is an OkHttp response body, with two ready-made subclasses
 * that read the whole body into a byte array or into a string. Each factory call builds a new
 * instance.
 */
package com.brimemex.pinchface.network.converter;

import com.brimemex.pinchface.util.IOUtils;
import okhttp3.ResponseBody;

import java.io.IOException;

public abstract class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {

  public static ResponseBodyConverter<byte[]> bytesConverter() {
    return new BytesConverter();
  }

  public static ResponseBodyConverter<String> stringConverter() {
    return new StringConverter();
  }

  public static final class BytesConverter extends ResponseBodyConverter<byte[]> {
    @Override
    public byte[] convert(ResponseBody value) throws IOException {
      // The body is closed in finally, so it is released whether reading succeeds or throws, and
      // the IOException still reaches the caller.
      try {
        return value.bytes();
      } finally {
        IOUtils.closeQuietly(value);
      }
    }
  }

  public static final class StringConverter extends ResponseBodyConverter<String> {
    @Override
    public String convert(ResponseBody value) throws IOException {
      try {
        return value.string();
      } finally {
        IOUtils.closeQuietly(value);
      }
    }
  }

}
