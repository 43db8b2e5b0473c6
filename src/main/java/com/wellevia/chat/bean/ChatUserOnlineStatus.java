/*
 * Immutable pair of a user id and whether that user is online.
 */
package com.wellevia.chat.bean;

public class ChatUserOnlineStatus {

    private final String userId;
    private final boolean online;

    public ChatUserOnlineStatus(String userId, boolean online) {
        this.userId = userId;
        this.online = online;
    }
}
