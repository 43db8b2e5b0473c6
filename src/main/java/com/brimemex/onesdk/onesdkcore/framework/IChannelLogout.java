/*
 * A two-outcome callback; a failure carries only a message, with no error code.
 */
package com.brimemex.onesdk.onesdkcore.framework;

/**
 * The channel's logout result.
 */
public interface IChannelLogout {

  void onChannelLogoutSucceed();

  void onChannelLogoutFail(String msg);
}
