/*
 * Single or group message: adds a cancel flag, gid, to, an int type and an auditFailed flag to the
 * shared header and bodies.
 */
package com.wellevia.chat.message;

/**
 * A single or group chat message. type is 1 for a group and 2 for a single chat; gid is the
 * group and to the receiving user.
 */
public class ChatMessage extends ChatBaseMessage {

    private boolean cancel;
    private String gid;
    private String to;
    /**
     * A plain int, not checked against the two values named above; gid and to are both kept
     * whatever type says.
     */
    private int type;
    private boolean auditFailed;

    public boolean isCancel() { return cancel; }
    public void setCancel(boolean cancel) { this.cancel = cancel; }
    public String getGid() { return gid; }
    public void setGid(String gid) { this.gid = gid; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isAuditFailed() { return auditFailed; }
    public void setAuditFailed(boolean auditFailed) { this.auditFailed = auditFailed; }
}
