/*
 * Starts a channel logout on the UI thread, but only outside the 2-second throttle, after init has
 * succeeded and while a player is logged in. The channel's result goes to onLogoutSuccess, which
 * checks init and login again, or to onLogoutFailed.
 */
package com.brimemex.onesdk.onesdkcore.framework;

class LogoutTask implements Runnable {
  final OneSDKFramework framework;

  LogoutTask(OneSDKFramework framework) {
    this.framework = framework;
  }

  @Override
  public void run() {
    if (!OneSDKFramework.checkInterval(framework, OneSDKFramework.ActionType.LOGOUT) || !OneSDKFramework.checkInitState(framework) || !OneSDKFramework.checkLoginState(framework)) {
      return;
    }

    OneSDKFramework.getChannel().onLogoutImpl(
        new IChannelLogout() {

          @Override
          public void onChannelLogoutSucceed() {
            framework.onLogoutSuccess();
          }

          @Override
          public void onChannelLogoutFail(String msg) {
            framework.onLogoutFailed(msg);
          }
        });
  }
}
