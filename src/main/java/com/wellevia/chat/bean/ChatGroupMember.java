/*
 * Immutable member record for groups and channels, built once with role id, nickname, type and
 * gameExt; only the role id is exposed.
 */
package com.wellevia.chat.bean;

/**
 * A member of a group or channel; type 1 marks the group owner, 0 any other member.
 */
public class ChatGroupMember {

    private final String roleId;
    private final String nickname;
    /**
     * Stored as given, without checking that it is 0 or 1.
     */
    private final int type;
    private final String gameExt;

    public ChatGroupMember(String roleId, String nickname, int type, String gameExt) {
        this.roleId = roleId;
        this.nickname = nickname;
        this.type = type;
        this.gameExt = gameExt;
    }

    public String getRoleId() { return roleId; }
}
