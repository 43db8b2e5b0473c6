/*
 * Mutable base bean for every chat message: a header of ids, times, flags and mentions, plus nine
 * body fields. One of those bodies is meant to be filled for the msgType. ChatMessage and
 * ChatChannelMessage only add addressing fields. Nothing links a body setter to msgType: setting
 * textMsg leaves msgType unchanged. Whoever builds a message therefore sets both, and a reader
 * picks the body by msgType and gets null from the others.
 */
package com.wellevia.chat.message;

import java.util.List;

/**
 * Header and typed bodies shared by single, group and channel messages. Only the body that
 * matches msgType is set (1 text, 2 face, 3 image, 4 location, 5 sound, 6 video, 7 file, 9 pass,
 * 100 custom).
 */
public class ChatBaseMessage {

    /**
     * Two ids, msgId numeric and clientMsgId a string; nothing here derives one from the other.
     */
    private long msgId;
    private String clientMsgId;
    private long msgTime;
    private int sendStatus;
    private boolean read;
    private String localExt;
    private String from;
    private boolean atAll;
    private boolean atMe;
    /**
     * Kept by reference and null unless set, not an empty list.
     */
    private List<String> atUserList;
    /**
     * Holds the type code only; a value with no matching body, or a body that does not match, is
     * not caught here.
     */
    private int msgType;
    private boolean fromMe;
    private String msgSeq;
    private String gameExt;
    private String eventMsg;
    private String logInfo;

    /**
     * Body fields default to null. For example, a type 1 message with textMsg set has the other
     * eight bodies null.
     */
    private ChatTextMsg textMsg;
    private ChatFaceMsg faceMsg;
    private ChatImageMsg imageMsg;
    private ChatLocationMsg locationMsg;
    private ChatSoundMsg soundMsg;
    private ChatVideoMsg videoMsg;
    private ChatFileMsg fileMsg;
    private ChatPassMsg passMsg;
    private ChatCustomMsg customMsg;

    public long getMsgId() { return msgId; }
    public void setMsgId(long msgId) { this.msgId = msgId; }
    public String getClientMsgId() { return clientMsgId; }
    public void setClientMsgId(String clientMsgId) { this.clientMsgId = clientMsgId; }
    public long getMsgTime() { return msgTime; }
    public void setMsgTime(long msgTime) { this.msgTime = msgTime; }
    public int getSendStatus() { return sendStatus; }
    public void setSendStatus(int sendStatus) { this.sendStatus = sendStatus; }
    public boolean isRead() { return read; }
    public void setRead(boolean read) { this.read = read; }
    public String getLocalExt() { return localExt; }
    public void setLocalExt(String localExt) { this.localExt = localExt; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public boolean isAtAll() { return atAll; }
    public void setAtAll(boolean atAll) { this.atAll = atAll; }
    public boolean isAtMe() { return atMe; }
    public void setAtMe(boolean atMe) { this.atMe = atMe; }
    /**
     * Returns the stored list itself, so edits made through it change this message.
     */
    public List<String> getAtUserList() { return atUserList; }
    public void setAtUserList(List<String> atUserList) { this.atUserList = atUserList; }
    public int getMsgType() { return msgType; }
    public void setMsgType(int msgType) { this.msgType = msgType; }
    public boolean isFromMe() { return fromMe; }
    public void setFromMe(boolean fromMe) { this.fromMe = fromMe; }
    public String getMsgSeq() { return msgSeq; }
    public void setMsgSeq(String msgSeq) { this.msgSeq = msgSeq; }
    public String getGameExt() { return gameExt; }
    public void setGameExt(String gameExt) { this.gameExt = gameExt; }
    public String getEventMsg() { return eventMsg; }
    public void setEventMsg(String eventMsg) { this.eventMsg = eventMsg; }
    public void setLogInfo(String logInfo) { this.logInfo = logInfo; }

    public ChatTextMsg getTextMsg() { return textMsg; }
    public void setTextMsg(ChatTextMsg textMsg) { this.textMsg = textMsg; }
    public ChatFaceMsg getFaceMsg() { return faceMsg; }
    public void setFaceMsg(ChatFaceMsg faceMsg) { this.faceMsg = faceMsg; }
    public ChatImageMsg getImageMsg() { return imageMsg; }
    public void setImageMsg(ChatImageMsg imageMsg) { this.imageMsg = imageMsg; }
    public ChatLocationMsg getLocationMsg() { return locationMsg; }
    public void setLocationMsg(ChatLocationMsg locationMsg) { this.locationMsg = locationMsg; }
    public ChatSoundMsg getSoundMsg() { return soundMsg; }
    public void setSoundMsg(ChatSoundMsg soundMsg) { this.soundMsg = soundMsg; }
    public ChatVideoMsg getVideoMsg() { return videoMsg; }
    public void setVideoMsg(ChatVideoMsg videoMsg) { this.videoMsg = videoMsg; }
    public ChatFileMsg getFileMsg() { return fileMsg; }
    public void setFileMsg(ChatFileMsg fileMsg) { this.fileMsg = fileMsg; }
    public ChatPassMsg getPassMsg() { return passMsg; }
    public void setPassMsg(ChatPassMsg passMsg) { this.passMsg = passMsg; }
    public ChatCustomMsg getCustomMsg() { return customMsg; }
    public void setCustomMsg(ChatCustomMsg customMsg) { this.customMsg = customMsg; }
}
