/*
 * A single enum instance binds the activity and serves one shared OneSDKAPI.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.app.Activity;

/**
 * Entry point of the game activity's life cycle: binds OneSDK to the activity and hands out the
 * API that passes each life-cycle event on.
 */
public enum OneSDKManagerAPI {
  INSTANCE;

  private final OneSDKAPI api = new OneSDKAPI();

  public void initOneSDKAPI(Activity activity) {
    // Until this runs, OneSDKContext.getGameActivity returns null.
    OneSDKContext.setGameActivity(activity);
  }

  public OneSDKAPI getOneSDKAPI() {
    return api;
  }
}
