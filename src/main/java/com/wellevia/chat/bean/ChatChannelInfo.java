/*
 * Immutable description of a chat channel: its id, name and member count, all fixed in the
 * constructor.
 */
package com.wellevia.chat.bean;

public class ChatChannelInfo {

    private final String channelId;
    private final String channelName;
    private final int memberCount;

    public ChatChannelInfo(String channelId, String channelName, int memberCount) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.memberCount = memberCount;
    }
}
