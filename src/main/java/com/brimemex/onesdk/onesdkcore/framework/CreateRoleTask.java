/*
 * Runs on the UI thread for submitCreateRole: it merges the submitted user info into the shared
 * role info (created if absent), logs it as JSON and passes it to the channel.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.util.JsonUtil;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

class CreateRoleTask implements Runnable {
  final OneSDKFramework framework;
  final OneSDKUserInfo info;
  final IOneSDKAPICallback.ICompleteCallback callback;

  CreateRoleTask(OneSDKFramework framework, OneSDKUserInfo info, IOneSDKAPICallback.ICompleteCallback callback) {
    this.framework = framework;
    this.info = info;
    this.callback = callback;
  }

  @Override
  public void run() {
    framework.getRoleInfo().updateRoleInfo(info);
    LogUtil.d("OneSDKCore", "OneSDKUserInfo:" + JsonUtil.toJson(info));
    // wrapCallback turns a null callback into an EmptyCompleteCallback, so the channel always
    // receives a callback it can complete.
    OneSDKFramework.getChannel().submitCreateRoleUserinfo(info,
        OneSDKFramework.wrapCallback(framework, callback));
  }
}
