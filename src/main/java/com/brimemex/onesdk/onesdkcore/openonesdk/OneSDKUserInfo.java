/*
 * Plain holder of the role the game reports at its milestones; every field is text, level and VIP
 * included, so no range or format is enforced here.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

/**
 * The game's role, as it reports it on create role, enter server, level up and exit server.
 */
public class OneSDKUserInfo {
  /**
   * Null until it is set; no setter checks its input.
   */
  private String roleId;
  private String roleName;
  private String level;
  private String vip;
  /**
   * Server id and server name are set separately, and nothing here checks that they belong
   * together.
   */
  private String serverId;
  private String serverName;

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

  public String getLevel() {
    return level;
  }

  public void setLevel(String level) {
    this.level = level;
  }

  public String getVip() {
    return vip;
  }

  public void setVip(String vip) {
    this.vip = vip;
  }

  public String getServerId() {
    return serverId;
  }

  public void setServerId(String serverId) {
    this.serverId = serverId;
  }

  public String getServerName() {
    return serverName;
  }

  public void setServerName(String serverName) {
    this.serverName = serverName;
  }
}
