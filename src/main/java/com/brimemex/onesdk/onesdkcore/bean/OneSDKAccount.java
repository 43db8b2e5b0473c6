/*
 * A plain mutable bean with three string properties and no validation; each field stays null until
 * its setter runs.
 */
package com.brimemex.onesdk.onesdkcore.bean;

/**
 * The OneSDK account that the OneSDK server gave on login.
 */
public class OneSDKAccount {
  private String userId;
  private String token;
  private String ip;

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  /**
   * The getter and setter spell the property IP, while the field is named ip.
   */
  public String getIP() {
    return ip;
  }

  public void setIP(String ip) {
    this.ip = ip;
  }
}
