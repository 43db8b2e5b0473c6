/*
 * Runs a payment request on the UI thread. The callback is stored before any check, so the pay
 * result tasks use it even if this request is refused. payOrder runs only outside the 2-second pay
 * throttle, after init and with a logged-in player.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;

class PayTask implements Runnable {
  final OneSDKFramework framework;
  final IOneSDKAPICallback.IPayCallback callback;
  final OneSDKOrderParams params;

  PayTask(OneSDKFramework framework, IOneSDKAPICallback.IPayCallback callback, OneSDKOrderParams params) {
    this.framework = framework;
    this.callback = callback;
    this.params = params;
  }

  @Override
  public void run() {
    framework.payCallback = callback;
    // The checks short-circuit, so a throttled call shows no init or login toast.
    if (OneSDKFramework.checkInterval(framework, OneSDKFramework.ActionType.PAY) && OneSDKFramework.checkInitState(framework) && OneSDKFramework.checkLoginState(framework)) {
      OneSDKFramework.payOrder(framework, params);
    }
  }
}
