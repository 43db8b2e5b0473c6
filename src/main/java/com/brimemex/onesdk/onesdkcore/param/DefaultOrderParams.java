/*
 * Makes the channel's product id equal to the game's.
 */
package com.brimemex.onesdk.onesdkcore.param;

import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;

/**
 * Used when the channel has no order params of its own: the store sells the game's product id.
 */
public class DefaultOrderParams extends BaseOrderParams {

  public DefaultOrderParams(OneSDKOrderParams orderParams) {
    // Only the product id is copied; a null orderParams throws NullPointerException.
    setProductId(orderParams.getProductId());
  }
}
