/*
 * A single callback that carries a result code and a message, with no result object.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

/**
 * The answer of a channel's common function: a code (0 for success) and a message.
 */
public interface IOneSDKListener {
  void onOneSDKListenerCallBack(int code, String msg);
}
