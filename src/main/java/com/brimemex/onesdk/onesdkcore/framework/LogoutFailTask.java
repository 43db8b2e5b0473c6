/*
 * Runs on the UI thread for onLogoutFailed: it logs the channel's message and forwards it to the
 * game's logout callback, leaving login state unchanged.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.util.LogUtil;

class LogoutFailTask implements Runnable {
  final OneSDKFramework framework;
  final String msg;

  LogoutFailTask(OneSDKFramework framework, String msg) {
    this.framework = framework;
    this.msg = msg;
  }

  @Override
  public void run() {
    LogUtil.d("OneSDKCore", "onChannelLogoutFail msg :" + msg);
    framework.logoutCallback.onLogoutFailed(msg);
  }
}
