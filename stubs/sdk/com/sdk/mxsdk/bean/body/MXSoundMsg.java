/*
 * Stand-in for the IM SDK's message beans (com.sdk.mxsdk), which the customer-service SDK sends
 * and receives: only the members that the project calls.
 */
package com.sdk.mxsdk.bean.body;

import com.sdk.mxsdk.bean.base.MXBaseMessageData;

public class MXSoundMsg extends MXBaseMessageData {

    private int duration;
    private String path;
    private String attachText;
    private String format;
    private String fileName;
    private String uuid;
    private int size;

    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getAttachText() { return attachText; }
    public void setAttachText(String attachText) { this.attachText = attachText; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public String getFileName() { return fileName; }
    public String getUuid() { return uuid; }
    public int getSize() { return size; }
}
