/*
 * Lets the analytics SDK's init end the loading wait early. When analytics reports init, a
 * runnable on the framework's main-looper handler checks whether the delayed loading message is
 * still queued. If it is, the runnable removes it and sends it at once, so InitHandler marks
 * loading done now rather than at the timeout.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;

class AnalyticsInitListener implements InnerAnalyticsAPI.OnInitListener {
  final OneSDKFramework framework;

  AnalyticsInitListener(OneSDKFramework framework) {
    this.framework = framework;
  }

  @Override
  public void onInit() {
    OneSDKFramework.getHandler(framework).post(new Runnable() {
      @Override
      public void run() {
        if (OneSDKFramework.getHandler(framework).hasMessages(framework.messageWhat)) {
          OneSDKFramework.getHandler(framework).removeMessages(framework.messageWhat);
          OneSDKFramework.getHandler(framework).sendEmptyMessage(framework.messageWhat);
        }
      }
    });
  }
}
