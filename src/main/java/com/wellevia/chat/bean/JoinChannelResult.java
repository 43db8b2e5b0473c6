/*
 * Immutable outcome of a channel join: the channels that were joined, and the ids that failed.
 * Both lists are kept by reference, exactly as passed.
 */
package com.wellevia.chat.bean;

import java.util.List;

/**
 * The channels joined and the ids that could not be joined.
 */
public class JoinChannelResult {

    private final List<ChatChannelInfo> channelList;
    private final List<String> failedList;

    public JoinChannelResult(List<ChatChannelInfo> channelList, List<String> failedList) {
        this.channelList = channelList;
        this.failedList = failedList;
    }

    public List<ChatChannelInfo> getChannelList() { return channelList; }
    public List<String> getFailedList() { return failedList; }
}
