/*
 * Holds every detail of one order. Purchase2PayParams fills the core fields, and OrderRequest
 * sends the product name, price, role, server, game order id and extra. validateParams gates the
 * order on the fields the server needs.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

import android.text.TextUtils;

/**
 * One order as the game places it. validateParams() tells whether it can be sent to the OneSDK
 * server.
 */
public class OneSDKOrderParams {
  /**
   * DefaultOrderParams copies this into the channel's product id when a channel brings no order
   * params of its own.
   */
  private String productId;
  private String productName;
  private String productDesc;
  /**
   * In cents; more than 0.
   */
  private int price;
  /**
   * Game currency per unit of money.
   */
  private int exchangeRate;
  private String balance;
  private String vip;
  private String lv;
  private String partyName;
  private String company;
  private String currencyName;
  private String appName;
  private String roleId;
  private String roleName;
  private String serverId;
  /**
   * Sent to the server as game_order_id.
   */
  private String gameOrderId;
  /**
   * Passed through untouched and never validated; a null goes out as an empty field.
   */
  private String extra;

  /**
   * An order needs a product, a price, the role and server it is for and the game's own order id.
   */
  public boolean validateParams() {
    // TextUtils.isEmpty is true for both null and "", so either fails the check; role name,
    // description and extra are not checked. A 600-cent order with product, role, server and game
    // order id set is valid; one with price 0 is not.
    return !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(productName) && price > 0
        && !TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(serverId)
        && !TextUtils.isEmpty(gameOrderId);
  }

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

  public void setProductDesc(String productDesc) {
    this.productDesc = productDesc;
  }

  public int getPrice() {
    return price;
  }

  /**
   * OrderRequest sends 600 cents as the decimal string "600", and MinorOrderTips shows it as 6.00.
   */
  public void setPrice(int price) {
    this.price = price;
  }

  public void setExchangeRate(int exchangeRate) {
    this.exchangeRate = exchangeRate;
  }

  public void setBalance(String balance) {
    this.balance = balance;
  }

  public void setVip(String vip) {
    this.vip = vip;
  }

  public void setLv(String lv) {
    this.lv = lv;
  }

  public void setPartyName(String partyName) {
    this.partyName = partyName;
  }

  public void setCompany(String company) {
    this.company = company;
  }

  public void setCurrencyName(String currencyName) {
    this.currencyName = currencyName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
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
