/*
 * Completes a logout on the UI thread: logs the analytics event, clears loggedIn and the shared
 * account and role info, tells the game, then dismisses the channel float view.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;

class LogoutSuccessTask implements Runnable {
  final OneSDKFramework framework;

  LogoutSuccessTask(OneSDKFramework framework) {
    this.framework = framework;
  }

  @Override
  public void run() {
    InnerAnalyticsAPI.getInstance().logLogoutSDK();
    // State is cleared before onLogoutSucceed, so the game sees isLoggedIn as false inside the
    // callback.
    framework.loggedIn = false;
    OneSDKFramework.account = null;
    OneSDKFramework.roleInfo = null;
    framework.logoutCallback.onLogoutSucceed();
    OneSDKFramework.dismissFloatView(framework);
  }
}
