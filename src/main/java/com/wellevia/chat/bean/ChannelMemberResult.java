/*
 * A page of a channel's members that reuses GroupMemberResult's paging data and member list
 * unchanged.
 */
package com.wellevia.chat.bean;

import java.util.List;

/**
 * One page of a channel's members, paged as a group's.
 */
public class ChannelMemberResult extends GroupMemberResult {

    public ChannelMemberResult(long nextFromId, boolean hasMore, List<ChatGroupMember> userList) {
        super(nextFromId, hasMore, userList);
    }
}
