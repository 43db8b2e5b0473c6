/*
 * Reports a channel payment failure on the UI thread, between a channel-fail analytics event and a
 * notify-game-fail event. The player sees a toast naming the channel, and the game gets
 * onPayFailed with the order id held by the pay listener.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.ToastUtil;

class PayFailTask implements Runnable {
  final OneSDKFramework framework;
  final String orderId;
  final int errorCode;
  final String msg;

  PayFailTask(OneSDKFramework framework, String orderId, int errorCode, String msg) {
    this.framework = framework;
    this.orderId = orderId;
    this.errorCode = errorCode;
    this.msg = msg;
  }

  @Override
  public void run() {
    InnerAnalyticsAPI.getInstance().logOrder_ChannelOrderFail(orderId);
    LogUtil.d("OneSDKCore",
        "onCommonChannelPayFail errorCode :"
            + errorCode + "\t"
            + "msg :" + msg);
    ToastUtil.makeToastChannelSDK(OneSDKFramework.getGameActivity(), OneSDKFramework.getChannel()
        .getChannelName(), OneSDKLocalConfig.getInstance().CORE_PAY_ERROR);
    // Example: msg "declined" and errorCode 4 give "onCommonChannelPayFail：msg =
    // declined\terrorCode = 4".
    framework.payCallback.onPayFailed(orderId,
        "onCommonChannelPayFail：msg = "
            + msg + "\terrorCode = "
            + errorCode);
    InnerAnalyticsAPI.getInstance().logOrder_NotifyGameFail();
  }
}
