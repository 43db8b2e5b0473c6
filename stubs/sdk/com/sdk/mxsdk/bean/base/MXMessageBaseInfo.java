/*
 * Stand-in for the IM SDK's message beans (com.sdk.mxsdk), which the customer-service SDK sends
 * and receives: only the members that the project calls.
 */
package com.sdk.mxsdk.bean.base;

/**
 * The ids and place of a message: client id, service id, time and sequence.
 */
public class MXMessageBaseInfo {

    private String clientMsgId;
    private long msgId;
    private long msgTime;
    private String msgSeq;

    public String getClientMsgId() { return clientMsgId; }
    public void setClientMsgId(String clientMsgId) { this.clientMsgId = clientMsgId; }
    public long getMsgId() { return msgId; }
    public void setMsgId(long msgId) { this.msgId = msgId; }
    public long getMsgTime() { return msgTime; }
    public void setMsgTime(long msgTime) { this.msgTime = msgTime; }
    public String getMsgSeq() { return msgSeq; }
    public void setMsgSeq(String msgSeq) { this.msgSeq = msgSeq; }
}
