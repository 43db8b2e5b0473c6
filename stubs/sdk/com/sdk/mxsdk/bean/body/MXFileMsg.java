/*
 * Stand-in for the IM SDK's message beans (com.sdk.mxsdk), which the customer-service SDK sends
 * and receives: only the members that the project calls.
 */
package com.sdk.mxsdk.bean.body;

public class MXFileMsg {

    private String path;
    private String fileName;
    private String name;
    private String uuid;
    private int size;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getName() { return name; }
    public String getUuid() { return uuid; }
    public int getSize() { return size; }
}
