/*
 * Immutable page from a paged member query: the members, whether another page exists, and the id
 * to pass as the start of that next page.
 */
package com.wellevia.chat.bean;

import java.util.List;

/**
 * One page of members; nextFromId is where the next page starts.
 */
public class GroupMemberResult {

    private final long nextFromId;
    private final boolean hasMore;
    private final List<ChatGroupMember> userList;

    public GroupMemberResult(long nextFromId, boolean hasMore, List<ChatGroupMember> userList) {
        this.nextFromId = nextFromId;
        this.hasMore = hasMore;
        this.userList = userList;
    }

    public long getNextFromId() { return nextFromId; }
    public boolean isHasMore() { return hasMore; }
    /**
     * Returns the list object given to the constructor, not a copy, so changes made to it are seen
     * here too.
     */
    public List<ChatGroupMember> getUserList() { return userList; }
}
