/*
 * Immutable pair of two user ids, rivalId and userId, fixed at construction and read back through
 * the two getters.
 */
package com.wellevia.chat.bean;

/**
 * A user silenced in a group or channel (the rival).
 */
public class ChatUserSilence {

    private final String rivalId;
    private final String userId;

    public ChatUserSilence(String rivalId, String userId) {
        this.rivalId = rivalId;
        this.userId = userId;
    }

    public String getRivalId() { return rivalId; }
    public String getUserId() { return userId; }
}
