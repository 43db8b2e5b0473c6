/*
 * Immutable result of a send the service accepted, pairing the client-side id with the service's
 * numeric message id.
 */
package com.wellevia.chat.bean;

/**
 * The outcome of a send that the service accepted: the client id and the service's message id.
 */
public class ChatMessageCallbackResult {

    /**
     * ChatMessageResult carries a clientMsgId string of the same form, so the two results can be
     * matched on it.
     */
    private final String clientMsgId;
    private final long msgId;

    public ChatMessageCallbackResult(String clientMsgId, long msgId) {
        this.clientMsgId = clientMsgId;
        this.msgId = msgId;
    }

    public String getClientMsgId() { return clientMsgId; }
    public long getMsgId() { return msgId; }
}
