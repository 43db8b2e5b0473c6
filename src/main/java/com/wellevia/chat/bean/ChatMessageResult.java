/*
 * Immutable result handed back at once after a send, holding its time, sequence text and client
 * id.
 */
package com.wellevia.chat.bean;

/**
 * What a send returns at once: the message's time, sequence and client id.
 */
public class ChatMessageResult {

    private final long msgTime;
    /**
     * The sequence is kept as a string, unlike the numeric msgId in ChatMessageCallbackResult.
     */
    private final String msgSeq;
    private final String clientMsgId;

    public ChatMessageResult(long msgTime, String msgSeq, String clientMsgId) {
        this.msgTime = msgTime;
        this.msgSeq = msgSeq;
        this.clientMsgId = clientMsgId;
    }

    public long getMsgTime() { return msgTime; }
    public String getMsgSeq() { return msgSeq; }
    public String getClientMsgId() { return clientMsgId; }
}
