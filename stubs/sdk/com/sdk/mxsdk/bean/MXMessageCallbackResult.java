/*
 * Stand-in for the IM SDK's callbacks and beans (com.sdk.mxsdk), which the customer-service SDK
 * answers through: only the members that the project calls.
 */
package com.sdk.mxsdk.bean;

/**
 * A sent message's client id and the id the service gave it.
 */
public class MXMessageCallbackResult {

    private final String clientMsgId;
    private final long msgId;

    public MXMessageCallbackResult(String clientMsgId, long msgId) {
        this.clientMsgId = clientMsgId;
        this.msgId = msgId;
    }

    public String getClientMsgId() { return clientMsgId; }
    public long getMsgId() { return msgId; }
}
