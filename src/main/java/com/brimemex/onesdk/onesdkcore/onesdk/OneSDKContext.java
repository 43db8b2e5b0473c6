/*
 * Holds the one game activity that OneSDK code reads statically.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.app.Activity;

/**
 * The game activity that OneSDK works on, set by OneSDKManagerAPI.initOneSDKAPI.
 */
public class OneSDKContext {
  private static Activity gameActivity;

  public static Activity getGameActivity() {
    return gameActivity;
  }

  /**
   * Package-private, so only code in this package can change it.
   */
  static void setGameActivity(Activity activity) {
    gameActivity = activity;
  }
}
