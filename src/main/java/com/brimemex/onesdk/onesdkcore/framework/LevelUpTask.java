/*
 * Runs on the UI thread for submitLevelUp: the new user info updates the shared role info (created
 * on first use), is logged as JSON and is sent to the channel.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.util.JsonUtil;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

class LevelUpTask implements Runnable {
  final OneSDKFramework framework;
  final OneSDKUserInfo info;
  final IOneSDKAPICallback.ICompleteCallback callback;

  LevelUpTask(OneSDKFramework framework, OneSDKUserInfo info, IOneSDKAPICallback.ICompleteCallback callback) {
    this.framework = framework;
    this.info = info;
    this.callback = callback;
  }

  @Override
  public void run() {
    framework.getRoleInfo().updateRoleInfo(info);
    LogUtil.d("OneSDKCore", "OneSDKUserInfo:"
        + JsonUtil.toJson(info));
    // wrapCallback replaces a null callback with EmptyCompleteCallback, so the channel always gets
    // one.
    OneSDKFramework.getChannel().submitLevelUpUserinfo(info,
        OneSDKFramework.wrapCallback(framework, callback));
  }
}
