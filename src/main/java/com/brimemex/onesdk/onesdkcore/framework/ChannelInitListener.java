/*
 * Receives the channel's init result, records it in the framework's channel-init status and then
 * asks for the combined init result. On failure the message is stored for InitResultTask to pass
 * to the game. On success an optional configured common function runs first.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.text.TextUtils;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.util.InitFunctionUtil;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import java.util.HashMap;

class ChannelInitListener implements IChannelInit {
  private final OneSDKFramework framework;

  ChannelInitListener(final OneSDKFramework framework) {
    this.framework = framework;
  }

  @Override
  public void onChannelInitFail(final String failMessage) {
    // Status and message are set before notifyInitResult, so the posted InitResultTask sees FAIL
    // and reports this message.
    OneSDKFramework.setChannelInitStatus(framework, OneSDKFramework.OperationStatus.FAIL);
    framework.failMessage = failMessage;
    framework.notifyInitResult();
  }

  @Override
  public void onChannelInitSucceed() {
    OneSDKFramework.setChannelInitStatus(framework,
        OneSDKFramework.OperationStatus.SUCCESS);
    // The extra function runs only when InitFunctionUtil enables it for this app channel id and
    // the channel supports the returned name. It gets an empty parameter map and a listener that
    // ignores the result.
    if (InitFunctionUtil.isEnabled(OneSDKFramework.getGameActivity(), String
        .valueOf(framework.getAppChannelId()))) {
      String command = InitFunctionUtil.getFunctionName();
      if (!TextUtils.isEmpty(command) && framework.isCommonFunctionSupported(command)) {
        LogUtil.d("OneSDKCore", command + ":true");
        framework.callCommonFunction(
            command,
            new OneSDKParam(
                new HashMap<>(
                    0)), new IOneSDKListener() {
              @Override
              public void onOneSDKListenerCallBack(int code, String msg) {
              }
            });
      } else {
        LogUtil
            .d("OneSDKCore", command + ":false");
      }
    }

    framework.notifyInitResult();
  }
}
