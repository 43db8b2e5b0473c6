/*
 * Reports a channel payment with an unknown outcome on the UI thread. It logs the unknown-order
 * analytics event, passes the order id and the channel's message to onPayUnkown, then logs the
 * notify-game-unknown event.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

class PayUnknownTask implements Runnable {
  final OneSDKFramework framework;
  final String orderId;
  final String msg;

  PayUnknownTask(OneSDKFramework framework, String orderId, String msg) {
    this.framework = framework;
    this.orderId = orderId;
    this.msg = msg;
  }

  @Override
  public void run() {
    InnerAnalyticsAPI.getInstance().logOrder_ChannelOrderUnknown(orderId);
    LogUtil.d("OneSDKCore", "onCommonChannelPayUnknow msg :" + msg);
    framework.payCallback.onPayUnkown(orderId, msg);
    InnerAnalyticsAPI.getInstance().logOrder_NotifyGameUnknown();
  }
}
