/*
 * A two-outcome callback; a failure carries both an error code and a message.
 */
package com.brimemex.onesdk.onesdkcore.framework;

/**
 * The OneSDK server's answer to a login (LoginRequest).
 */
public interface IOneSDKChannelLogin {

  void onOneSDKLoginSucceed();

  void onOneSDKLoginFail(int errorCode, String msg);
}
