/*
 * On success, the server's extras string and order id arrive together, extras first; a failure
 * carries a code and a message.
 */
package com.brimemex.onesdk.onesdkcore.framework;

/**
 * The OneSDK server's answer to an order (OrderRequest).
 */
public interface IOneSDKChannelPay {

  void onOneSDKPayOrderFailed(int errorCode, String msg);

  void onOneSDKPayOrderSucceed(String extras, String orderId);
}
