/*
 * Adds the channel's own login outcomes to the two inherited OneSDK server outcomes, so a single
 * listener carries a login through both stages.
 */
package com.brimemex.onesdk.onesdkcore.framework;

/**
 * The channel's login result; once the channel has signed the user in it passes this listener on
 * to loginChannel, which adds the OneSDK server's answer.
 */
public interface IChannelLogin extends IOneSDKChannelLogin {

  void onCommonChannelLoginSucceed();

  void onCommonChannelLoginFail(int errorCode, String msg);

  void onCommonChannelLoginCancelled();
}
