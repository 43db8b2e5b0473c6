/*
 * Main-looper handler that completes the loading stage of init. It reacts only to the framework's
 * messageWhat message, which startAnalytics sends with a delay and AnalyticsInitListener may send
 * early. It then marks loading as succeeded and asks for the combined init result.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brimemex.onesdk.onesdkcore.util.InitFunctionUtil;

class InitHandler extends Handler {
  final OneSDKFramework framework;

  InitHandler(OneSDKFramework framework, Looper looper) {
    super(looper);
    this.framework = framework;
  }

  @Override
  public void handleMessage(final Message msg) {
    super.handleMessage(msg);
    if (msg != null) {
      // Messages with any other code are ignored.
      if (msg.what == framework.messageWhat) {
        OneSDKFramework.setLoadingStatus(framework, OneSDKFramework.OperationStatus.SUCCESS);
        if (InitFunctionUtil.isEnabled(OneSDKFramework.getGameActivity(), String.valueOf(framework
            .getAppChannelId()))) {
          framework.notifyInitResult();
        } else {
          framework.notifyInitResult();
        }
      }
    }
  }
}
