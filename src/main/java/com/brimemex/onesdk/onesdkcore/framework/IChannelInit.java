/*
 * A two-outcome callback; a failure carries only a message, with no error code.
 */
package com.brimemex.onesdk.onesdkcore.framework;

/**
 * The channel's init result.
 */
public interface IChannelInit {

  void onChannelInitSucceed();

  void onChannelInitFail(String failMessage);
}
