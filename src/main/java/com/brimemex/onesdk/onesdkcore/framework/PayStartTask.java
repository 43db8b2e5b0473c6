/*
 * Runs on the UI thread once the OneSDK order exists. It logs the channel-order start with the
 * order and product ids, gives the order id to the pay listener, then starts the channel payment
 * with the extra data from the order request.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;

class PayStartTask implements Runnable {
  final ChannelPay channelPay;
  final OneSDKOrderParams orderParams;
  final String orderId;
  final String extra;
  final String productId;

  PayStartTask(ChannelPay channelPay, OneSDKOrderParams orderParams, String orderId,
      String extra, String productId) {
    this.channelPay = channelPay;
    this.orderParams = orderParams;
    this.orderId = orderId;
    this.extra = extra;
    this.productId = productId;
  }

  @Override
  public void run() {
    InnerAnalyticsAPI.getInstance().logOrder_ChannelOrderStart(orderId, productId);
    // The id is set before onPayImpl, so each channel result reports it instead of an empty
    // string.
    channelPay.setOrderId(orderId);
    OneSDKFramework.getChannel().onPayImpl(orderParams,
        extra, channelPay);
  }
}
