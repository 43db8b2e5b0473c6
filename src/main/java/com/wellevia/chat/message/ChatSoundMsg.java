/*
 * Mutable voice body that adds duration, path, file name, uuid, size, format and attachText to the
 * inherited data payload. All fields are independent plain values with no checks.
 */
package com.wellevia.chat.message;

/**
 * Voice body: the recording's path (a local file before upload, the resource URL after), its
 * duration in seconds and its payload in data.
 */
public class ChatSoundMsg extends ChatBaseMessageData {

    /**
     * Whole seconds in an int, so a 2.5 s clip has to be stored as 2 or 3 by whoever sets it.
     */
    private int duration;
    /**
     * One field serves both before and after upload, so what it holds depends on the message's
     * stage; no separate flag marks which.
     */
    private String path;
    private String fileName;
    private String uuid;
    private int size;
    private String format;
    private String attachText;

    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public String getAttachText() { return attachText; }
    public void setAttachText(String attachText) { this.attachText = attachText; }
}
