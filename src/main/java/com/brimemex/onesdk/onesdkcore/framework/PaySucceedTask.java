/*
 * Reports a successful channel payment on the UI thread. It logs the channel-success analytics
 * event, calls onPaySucceed with the order id on the callback stored by the latest PayTask, then
 * logs the notify-game event.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

class PaySucceedTask implements Runnable {

  final OneSDKFramework framework;
  final String orderId;

  PaySucceedTask(OneSDKFramework framework, String orderId) {
    this.framework = framework;
    this.orderId = orderId;
  }

  @Override
  public void run() {
    InnerAnalyticsAPI.getInstance().logOrder_ChannelOrderSuccess(orderId);
    LogUtil.d("OneSDKCore", "onCommonChannelPaySucceed");
    framework.payCallback.onPaySucceed(orderId);
    InnerAnalyticsAPI.getInstance().logOrder_NotifyGameSuccess();
  }
}
