/*
 * File body with a path, display name, stored file name, uuid and size. Only path and name have
 * setters, so fileName, uuid and size read as null or 0 through this class.
 */
package com.wellevia.chat.message;

/**
 * File body: name is the display name, fileName the stored file's name.
 */
public class ChatFileMsg {

    private String path;
    private String name;
    private String fileName;
    private String uuid;
    private int size;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFileName() { return fileName; }
    public String getUuid() { return uuid; }
    public int getSize() { return size; }
}
