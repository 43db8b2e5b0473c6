/*
 * Holds the vip and level copied from a OneSDKUserInfo; both stay null until updateRoleInfo runs.
 */
package com.brimemex.onesdk.onesdkcore.bean;

import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;

/**
 * The role that the game last reported; purchases read its vip and level.
 */
public class OneSDKRoleInfo {
  private String vip;
  private String level;

  public void updateRoleInfo(OneSDKUserInfo info) {
    // A null info throws NullPointerException. Both fields are replaced together, including with
    // null values.
    vip = info.getVip();
    level = info.getLevel();
  }

  public String getVip() {
    return vip;
  }

  public String getLevel() {
    return level;
  }
}
