/*
 * OrderRequest sends this product id as product_id, in place of the game's own.
 */
package com.brimemex.onesdk.onesdkcore.param;

/**
 * The channel's side of an order: the product id that its store sells.
 */
public class BaseOrderParams {
  private String productId;

  public String getProductId() {
    return productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }
}
