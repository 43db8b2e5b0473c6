package com.brimemex.pinchface.network.converter;

import java.io.IOException;

/** A converter which is used for data conversion between HTTP and data model objects. */
public interface Converter<F, T> {

  /** Convert from {@code F} to {@code T}. */
  T convert(F value) throws IOException;
}
