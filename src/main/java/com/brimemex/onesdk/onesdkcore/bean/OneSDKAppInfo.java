/*
 * A plain mutable bean for app and channel identity, plus the login and pay scheme versions; it
 * has no validation or defaults.
 */
package com.brimemex.onesdk.onesdkcore.bean;

/**
 * The app and channel that init ran with.
 */
public class OneSDKAppInfo {
  /**
   * appId and channelId are primitives, so they read 0 until set, while every String field reads
   * null.
   */
  private int appId;
  private String appKey;
  private int channelId;
  private String channelName;
  private String channelVersion;
  private String loginSchemeVersion;
  private String paySchemeVersion;

  public int getAppId() {
    return appId;
  }

  public void setAppId(int appId) {
    this.appId = appId;
  }

  public String getAppKey() {
    return appKey;
  }

  public void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  public int getChannelId() {
    return channelId;
  }

  public void setChannelId(int channelId) {
    this.channelId = channelId;
  }

  public String getChannelName() {
    return channelName;
  }

  public void setChannelName(String channelName) {
    this.channelName = channelName;
  }

  public String getChannelVersion() {
    return channelVersion;
  }

  public void setChannelVersion(String channelVersion) {
    this.channelVersion = channelVersion;
  }

  public String getLoginSchemeVersion() {
    return loginSchemeVersion;
  }

  public void setLoginSchemeVersion(String loginSchemeVersion) {
    this.loginSchemeVersion = loginSchemeVersion;
  }

  public String getPaySchemeVersion() {
    return paySchemeVersion;
  }

  public void setPaySchemeVersion(String paySchemeVersion) {
    this.paySchemeVersion = paySchemeVersion;
  }
}
