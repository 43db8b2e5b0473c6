/*
 * A static switch shared by the whole SDK.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.util.Log;

/**
 * OneSDK's log switch. Debug and warning lines are written only while debug is on; errors always.
 */
public class LogUtil {
  private static boolean debug = false;

  public static boolean isDebug() {
    return debug;
  }

  /**
   * Takes effect at once for every later call.
   */
  public static void setDebug(boolean isDebug) {
    debug = isDebug;
  }

  public static void d(String tag, String msg) {
    if (debug) {
      Log.d(tag, msg);
    }
  }

  public static void w(String tag, String msg) {
    if (debug) {
      Log.w(tag, msg);
    }
  }

  public static void e(String tag, String msg) {
    Log.e(tag, msg);
  }
}
