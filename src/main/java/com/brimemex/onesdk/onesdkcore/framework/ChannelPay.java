/*
 * Abstract callback for one payment's outcomes: four channel results and two OneSDK server order
 * results. setOrderId is package-private, so only this package can assign the order id.
 */
package com.brimemex.onesdk.onesdkcore.framework;

/**
 * What the channel reports about one payment. OneSDKFramework makes one per order and sets the
 * order id before the channel's onPayImpl runs.
 */
public abstract class ChannelPay {

  public abstract void onCommonChannelPayCancelled();

  public abstract void onCommonChannelPayFail(int errorCode, String msg);

  public abstract void onCommonChannelPaySucceed();

  public abstract void onCommonChannelPayUnknow(String msg);

  public abstract void onOneSDKPayOrderFailed(int errorCode, String msg);

  public abstract void onOneSDKPayOrderSucceed();

  abstract void setOrderId(String orderId);
}
