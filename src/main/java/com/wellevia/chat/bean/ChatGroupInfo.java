/*
 * Immutable description of a chat group: its id, name, owner id and member count, all fixed when
 * it is built.
 */
package com.wellevia.chat.bean;

public class ChatGroupInfo {

    private final String groupId;
    private final String groupName;
    private final String ownerId;
    private final int memberCount;

    public ChatGroupInfo(String groupId, String groupName, String ownerId, int memberCount) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.ownerId = ownerId;
        this.memberCount = memberCount;
    }
}
