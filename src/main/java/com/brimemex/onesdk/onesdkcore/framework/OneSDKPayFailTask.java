/*
 * Moves a OneSDK order-creation failure onto the UI thread and passes it to the pay listener built
 * in payWithChannel, which reports it to the game.
 */
package com.brimemex.onesdk.onesdkcore.framework;

class OneSDKPayFailTask implements Runnable {
  final ChannelPay channelPay;
  final int errorCode;
  final String msg;

  OneSDKPayFailTask(ChannelPay channelPay, int errorCode, String msg) {
    this.channelPay = channelPay;
    this.errorCode = errorCode;
    this.msg = msg;
  }

  @Override
  public void run() {
    channelPay.onOneSDKPayOrderFailed(
        errorCode, msg);
  }
}
