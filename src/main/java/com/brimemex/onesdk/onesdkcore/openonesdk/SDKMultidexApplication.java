/*
 * Decides from the platform version alone whether secondary dex loading is still pending.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

import android.os.Build;

/**
 * Whether the channel's classes wait for a secondary dex. Android 5.0 (API 21) and later load
 * every dex of the app at install, so no wait is needed there.
 */
public class SDKMultidexApplication {

  public static boolean useMutiDex() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
  }

  /**
   * Reports the platform version, not whether a load has actually run.
   */
  public static boolean hasLoadMutiDex() {
    return !useMutiDex();
  }
}
