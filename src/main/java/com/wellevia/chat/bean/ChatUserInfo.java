/*
 * Immutable snapshot of one chat role: id, name, avatar, server id and name, and the game's
 * extension string, all fixed at construction.
 */
package com.wellevia.chat.bean;

/**
 * A chat user as the service knows it: the role's latest login or update.
 */
public class ChatUserInfo {

    private final String roleId;
    private final String roleName;
    private final String avatar;
    private final String serverId;
    private final String serverName;
    private final String gameExt;

    /**
     * Stores each argument exactly as passed, nulls included; nothing is checked, trimmed or
     * derived.
     */
    public ChatUserInfo(String roleId, String roleName, String avatar, String serverId, String serverName, String gameExt) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.avatar = avatar;
        this.serverId = serverId;
        this.serverName = serverName;
        this.gameExt = gameExt;
    }

    public String getRoleName() { return roleName; }
    public String getServerName() { return serverName; }
    public String getAvatar() { return avatar; }
    public String getGameExt() { return gameExt; }
}
