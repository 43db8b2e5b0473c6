/*
 * Logging sink with five levels; each takes a tag and a format with optional arguments, and
 * exception also carries a Throwable.
 */
package com.brimemex.pinchface.util;

public interface LogPrinter {

  void warning(String tag, String format, Object... args);

  void exception(String tag, Throwable error, String format, Object... args);

  void debug(String tag, String format, Object... args);

  void info(String tag, String format, Object... args);

  void verbose(String tag, String format, Object... args);
}
