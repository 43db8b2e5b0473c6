/*
 * Maps a game purchase one field at a time onto a fresh OneSDKOrderParams.
 */
package com.brimemex.onesdk.onesdkcore.param;

import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo;

/**
 * Turns a purchase into order params; PurchaseTask fills in the rest.
 */
public class Purchase2PayParams {

  /**
   * Returns null for a null purchase.
   */
  public static OneSDKOrderParams convert(OneSDKPurchaseInfo info) {
    if (info == null) {
      return null;
    }
    // Only the eight purchase fields are set; description, exchange rate, balance, VIP, level and
    // the other order fields stay null or 0.
    OneSDKOrderParams params = new OneSDKOrderParams();
    params.setProductId(info.getProductId());
    params.setProductName(info.getProductName());
    params.setPrice(info.getPrice());
    params.setRoleId(info.getRoleId());
    params.setRoleName(info.getRoleName());
    params.setServerId(info.getServerId());
    params.setGameOrderId(info.getGameOrderId());
    params.setExtra(info.getExtra());
    return params;
  }
}
