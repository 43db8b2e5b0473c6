/*
 * Stand-in for the customer-service (VIP) SDK com.tortatix.vipimsdk: only the members that the
 * project calls.
 */
package com.tortatix.vipimsdk;

/**
 * The game role that asks for customer service.
 */
public class GameRoleInfo {

    final String roleId;
    final String serverId;
    final String roleName;
    final String serverName;
    final String roleLevel;
    final String vipLevel;
    final String avatar;

    public GameRoleInfo(String roleId, String serverId, String roleName, String serverName, String roleLevel, String vipLevel, String avatar) {
        this.roleId = roleId;
        this.serverId = serverId;
        this.roleName = roleName;
        this.serverName = serverName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.avatar = avatar;
    }
}
