/*
 * OkHttp response body built from values supplied up front. It reports the given length, parses
 * the stored media type string on demand, and returns the same buffered source on every call.
 */
package com.brimemex.pinchface.network;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

public class SourceResponseBody extends ResponseBody {

  private final String mediaType;
  private final long length;
  private final BufferedSource source;

  public SourceResponseBody(String mediaType, long length, BufferedSource source) {
    this.mediaType = mediaType;
    this.length = length;
    this.source = source;
  }

  @Override
  public long contentLength() {
    return length;
  }

  @Override
  public MediaType contentType() {
    // Parsed again on each call; a null string gives a null content type without calling
    // MediaType.parse.
    return mediaType != null ? MediaType.parse(mediaType) : null;
  }

  @Override
  public BufferedSource source() {
    return source;
  }

}
