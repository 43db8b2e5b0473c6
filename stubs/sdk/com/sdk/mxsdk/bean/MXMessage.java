/*
 * Stand-in for the IM SDK's message beans (com.sdk.mxsdk), which the customer-service SDK sends
 * and receives: only the members that the project calls.
 */
package com.sdk.mxsdk.bean;

import com.sdk.mxsdk.bean.base.MXMessageBaseInfo;
import com.sdk.mxsdk.bean.body.MXCustomMsg;
import com.sdk.mxsdk.bean.body.MXFaceMsg;
import com.sdk.mxsdk.bean.body.MXFileMsg;
import com.sdk.mxsdk.bean.body.MXImageMsg;
import com.sdk.mxsdk.bean.body.MXLocationMsg;
import com.sdk.mxsdk.bean.body.MXPassMsg;
import com.sdk.mxsdk.bean.body.MXSoundMsg;
import com.sdk.mxsdk.bean.body.MXTextMsg;
import com.sdk.mxsdk.bean.body.MXVideoMsg;

import java.util.List;

/**
 * A message: its header and the body that matches msgType.
 */
public class MXMessage extends MXMessageBaseInfo {

    private List<String> atUserList;
    private boolean atAll;
    private boolean atMe;
    private boolean fromMe;
    private String ext;
    private String localExt;
    private String eventMsg;
    private String from;
    private boolean cancel;
    private String gid;
    private String to;
    private int type;
    private boolean read;
    private int sendStatus;
    private int msgType;
    private boolean auditFailed;

    private MXTextMsg textMsg;
    private MXFaceMsg faceMsg;
    private MXImageMsg imageMsg;
    private MXLocationMsg locationMsg;
    private MXSoundMsg soundMsg;
    private MXVideoMsg videoMsg;
    private MXFileMsg fileMsg;
    private MXPassMsg passMsg;
    private MXCustomMsg customMsg;

    public List<String> getAtUserList() { return atUserList; }
    public void setAtUserList(List<String> atUserList) { this.atUserList = atUserList; }
    public boolean isAtAll() { return atAll; }
    public void setAtAll(boolean atAll) { this.atAll = atAll; }
    public boolean isAtMe() { return atMe; }
    public void setAtMe(boolean atMe) { this.atMe = atMe; }
    public boolean isFromMe() { return fromMe; }
    public void setFromMe(boolean fromMe) { this.fromMe = fromMe; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public String getLocalExt() { return localExt; }
    public void setLocalExt(String localExt) { this.localExt = localExt; }
    public String getEventMsg() { return eventMsg; }
    public void setEventMsg(String eventMsg) { this.eventMsg = eventMsg; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public boolean isCancel() { return cancel; }
    public void setCancel(boolean cancel) { this.cancel = cancel; }
    public String getGid() { return gid; }
    public void setGid(String gid) { this.gid = gid; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isRead() { return read; }
    public void setRead(boolean read) { this.read = read; }
    public int getSendStatus() { return sendStatus; }
    public void setSendStatus(int sendStatus) { this.sendStatus = sendStatus; }
    public int getMsgType() { return msgType; }
    public void setMsgType(int msgType) { this.msgType = msgType; }
    public boolean isAuditFailed() { return auditFailed; }

    public MXTextMsg getTextMsg() { return textMsg; }
    public void setTextMsg(MXTextMsg textMsg) { this.textMsg = textMsg; }
    public MXFaceMsg getFaceMsg() { return faceMsg; }
    public void setFaceMsg(MXFaceMsg faceMsg) { this.faceMsg = faceMsg; }
    public MXImageMsg getImageMsg() { return imageMsg; }
    public void setImageMsg(MXImageMsg imageMsg) { this.imageMsg = imageMsg; }
    public MXLocationMsg getLocationMsg() { return locationMsg; }
    public void setLocationMsg(MXLocationMsg locationMsg) { this.locationMsg = locationMsg; }
    public MXSoundMsg getSoundMsg() { return soundMsg; }
    public void setSoundMsg(MXSoundMsg soundMsg) { this.soundMsg = soundMsg; }
    public MXVideoMsg getVideoMsg() { return videoMsg; }
    public void setVideoMsg(MXVideoMsg videoMsg) { this.videoMsg = videoMsg; }
    public MXFileMsg getFileMsg() { return fileMsg; }
    public void setFileMsg(MXFileMsg fileMsg) { this.fileMsg = fileMsg; }
    public MXPassMsg getPassMsg() { return passMsg; }
    public void setPassMsg(MXPassMsg passMsg) { this.passMsg = passMsg; }
    public MXCustomMsg getCustomMsg() { return customMsg; }
    public void setCustomMsg(MXCustomMsg customMsg) { this.customMsg = customMsg; }
}
