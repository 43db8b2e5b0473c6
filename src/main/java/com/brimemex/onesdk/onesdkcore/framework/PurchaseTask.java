/*
 * Turns a purchase into order params on the UI thread and pays with them through payWithCallback.
 * It checks init and login itself; the pay throttle is left to the PayTask that payWithCallback
 * posts.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo;
import com.brimemex.onesdk.onesdkcore.param.Purchase2PayParams;
import com.brimemex.onesdk.onesdkcore.util.AppInfoUtil;

class PurchaseTask implements Runnable {
  final OneSDKFramework framework;
  final OneSDKPurchaseInfo info;
  final IOneSDKAPICallback.IPayCallback callback;

  PurchaseTask(OneSDKFramework framework, OneSDKPurchaseInfo info, IOneSDKAPICallback.IPayCallback callback) {
    this.framework = framework;
    this.info = info;
    this.callback = callback;
  }

  @Override
  public void run() {
    if (!OneSDKFramework.checkInitState(framework) || !OneSDKFramework.checkLoginState(framework)) {
      return;
    }

    // A null result from the conversion skips the defaults below and is passed on unchanged.
    OneSDKOrderParams params = Purchase2PayParams.convert(info);
    if (params != null) {
      params.setExchangeRate(1);
      params.setBalance("0");
      // VIP and level come from the shared role info, or "0" when none has been submitted since it
      // was last cleared. The exchange rate is fixed at 1 and the balance at "0", the description
      // copies the product name, and the other text fields are empty.
      params.setVip(OneSDKFramework.roleInfo == null ? "0" : OneSDKFramework.roleInfo.getVip());
      params.setLv(OneSDKFramework.roleInfo == null ? "0" : OneSDKFramework.roleInfo.getLevel());
      params.setPartyName("");
      params.setCompany("");
      params.setCurrencyName("");
      params.setProductDesc(params.getProductName());
      params.setAppName(AppInfoUtil
          .getAppName(OneSDKFramework.getGameActivity()));
    }
    framework.payWithCallback(params, callback);
  }
}
