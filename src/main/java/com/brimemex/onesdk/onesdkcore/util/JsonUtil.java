/*
 * Serializes any object to JSON with one shared Gson.
 */
package com.brimemex.onesdk.onesdkcore.util;

import com.google.gson.Gson;

/**
 * JSON text of an object, for the log.
 */
public class JsonUtil {
  /**
   * Gson instances are thread-safe, so one serves all callers.
   */
  private static final Gson GSON = new Gson();

  public static String toJson(Object object) {
    return GSON.toJson(object);
  }
}
