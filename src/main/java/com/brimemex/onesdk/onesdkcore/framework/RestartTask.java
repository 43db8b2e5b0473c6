/*
 * Runs on the UI thread for onRestart2 and logs the start-game and restart analytics events, but
 * only when OneSDKDevFacade.INSTANCE reports a non-zero app id.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;

class RestartTask implements Runnable {
  final OneSDKFramework framework;

  RestartTask(OneSDKFramework framework) {
    this.framework = framework;
  }

  @Override
  public void run() {
    if (OneSDKDevFacade.INSTANCE.getAppId() != 0) {
      InnerAnalyticsAPI.getInstance()
          .logStartGame();
      InnerAnalyticsAPI.getInstance()
          .onRestart();
    }
  }
}
