/*
 * Reports a channel payment cancellation on the UI thread. It logs the cancel analytics event with
 * the order id, tells the game through the pay callback stored by the latest PayTask, then logs
 * the notify-game event.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

class PayCancelTask implements Runnable {
  final OneSDKFramework framework;
  final String orderId;

  PayCancelTask(OneSDKFramework framework, String orderId) {
    this.framework = framework;
    this.orderId = orderId;
  }

  @Override
  public void run() {
    InnerAnalyticsAPI.getInstance().logOrder_ChannelOrderCancel(orderId);
    LogUtil.d("OneSDKCore", "onCommonChannelPayCancelled");
    framework.payCallback.onPayCancelled(orderId);
    InnerAnalyticsAPI.getInstance().logOrder_NotifyGameCancel();
  }
}
