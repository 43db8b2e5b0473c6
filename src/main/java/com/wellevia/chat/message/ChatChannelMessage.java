/*
 * Adds only the channel id cid to the shared header and bodies.
 */
package com.wellevia.chat.message;

/**
 * A channel message; cid is the channel it was sent to.
 */
public class ChatChannelMessage extends ChatBaseMessage {

    private String cid;

    public String getCid() { return cid; }
    public void setCid(String cid) { this.cid = cid; }
}
