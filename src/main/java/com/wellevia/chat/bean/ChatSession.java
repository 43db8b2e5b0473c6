/*
 * Immutable entry for one conversation, holding its type, its key, and the id and time of its last
 * message.
 */
package com.wellevia.chat.bean;

/**
 * A conversation of the logged-in user. type is 1 for a group, 2 for a single chat, 3 for a
 * channel; storeKey is the group, peer or channel id.
 */
public class ChatSession {

    private final int type;
    private final String storeKey;
    /**
     * Together with lastMsgTime it describes the newest message, but only the id has a getter.
     */
    private final long lastMsgId;
    private final long lastMsgTime;

    public ChatSession(int type, String storeKey, long lastMsgId, long lastMsgTime) {
        this.type = type;
        this.storeKey = storeKey;
        this.lastMsgId = lastMsgId;
        this.lastMsgTime = lastMsgTime;
    }

    public long getLastMsgId() { return lastMsgId; }
}
