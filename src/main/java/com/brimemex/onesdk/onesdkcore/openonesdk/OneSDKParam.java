/*
 * Wraps the argument map of a common function.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

import java.util.HashMap;

/**
 * The arguments of a channel's common function.
 */
public class OneSDKParam {
  private final HashMap<String, Object> params;

  public OneSDKParam(HashMap<String, Object> params) {
    // Keeps the caller's map itself, not a copy.
    this.params = params;
  }
}
