/*
 * Mutable holder for the logging-in role's id, name, avatar, server id and gameExt, filled through
 * setters. ChatManager.setLoginUser keeps a reference to it, so later setter calls change what
 * getRoleInfo returns.
 */
package com.wellevia.chat.bean;

/**
 * The game role that logs in to chat.
 */
public class LoginRoleInfo {

    private String roleId;
    private String roleName;
    private String avatar;
    private String serverId;
    private String gameExt;

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getGameExt() { return gameExt; }
    public void setGameExt(String gameExt) { this.gameExt = gameExt; }
}
