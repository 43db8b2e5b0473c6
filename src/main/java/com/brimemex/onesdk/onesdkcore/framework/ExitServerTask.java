/*
 * Runs on the UI thread for submitExitServer: unlike the create, enter and level-up tasks it
 * discards the shared role info, then logs the user info and submits it to the channel with a
 * non-null wrapped callback.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.util.JsonUtil;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

class ExitServerTask implements Runnable {
  final OneSDKFramework framework;
  final OneSDKUserInfo info;
  final IOneSDKAPICallback.ICompleteCallback callback;

  ExitServerTask(OneSDKFramework framework, OneSDKUserInfo info, IOneSDKAPICallback.ICompleteCallback callback) {
    this.framework = framework;
    this.info = info;
    this.callback = callback;
  }

  @Override
  public void run() {
    // After this, the next getRoleInfo call starts from a fresh OneSDKRoleInfo, and PurchaseTask
    // falls back to "0" for VIP and level until role info is submitted again.
    OneSDKFramework.roleInfo = null;
    LogUtil.d("OneSDKCore", "OneSDKUserInfo:" + JsonUtil.toJson(info));
    OneSDKFramework.getChannel().submitExitServerUserinfo(info,
        OneSDKFramework.wrapCallback(framework, callback));
  }
}
