/*
 * Plain holder that Purchase2PayParams copies field for field into OneSDKOrderParams, so every
 * field here reaches the order unchanged.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

/**
 * A purchase in the game's terms: which product, for how much, for which role.
 */
public class OneSDKPurchaseInfo {
  /**
   * Must be non-empty, like product name, role id, server id and game order id, or the converted
   * order fails validateParams.
   */
  private String productId;
  private String productName;
  /**
   * In cents.
   */
  private int price;
  private String roleId;
  private String roleName;
  private String serverId;
  private String gameOrderId;
  /**
   * Free text that no check looks at.
   */
  private String extra;

  public String getProductId() {
    return productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public String getProductName() {
    return productName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public int getPrice() {
    return price;
  }

  /**
   * Stays in cents through conversion: 600 here is 600 in the order and shows as 6.00 in
   * MinorOrderTips.
   */
  public void setPrice(int price) {
    this.price = price;
  }

  public String getRoleId() {
    return roleId;
  }

  public void setRoleId(String roleId) {
    this.roleId = roleId;
  }

  public String getRoleName() {
    return roleName;
  }

  public void setRoleName(String roleName) {
    this.roleName = roleName;
  }

  public String getServerId() {
    return serverId;
  }

  public void setServerId(String serverId) {
    this.serverId = serverId;
  }

  public String getGameOrderId() {
    return gameOrderId;
  }

  public void setGameOrderId(String gameOrderId) {
    this.gameOrderId = gameOrderId;
  }

  public String getExtra() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }
}
