/*
 * Stand-in for the IM SDK's message beans (com.sdk.mxsdk), which the customer-service SDK sends
 * and receives: only the members that the project calls.
 */
package com.sdk.mxsdk.bean.body;

public class MXImageMsg {

    private String path;
    private String thumbnailUuid;
    private String thumbnailFileName;
    private int thumbnailWidth;
    private int thumbnailHeight;
    private String bigImgUuid;
    private String bigImgFileName;
    private int bigImgWidth;
    private int bigImgHeight;
    private String originImgUuid;
    private String originImgFileName;
    private int originImgWidth;
    private int originImgHeight;
    private int originSize;

    public MXImageMsg(String path) {
        this.path = path;
    }

    public String getPath() { return path; }
    public String getThumbnailUuid() { return thumbnailUuid; }
    public String getThumbnailFileName() { return thumbnailFileName; }
    public int getThumbnailWidth() { return thumbnailWidth; }
    public int getThumbnailHeight() { return thumbnailHeight; }
    public String getBigImgUuid() { return bigImgUuid; }
    public String getBigImgFileName() { return bigImgFileName; }
    public int getBigImgWidth() { return bigImgWidth; }
    public int getBigImgHeight() { return bigImgHeight; }
    public String getOriginImgUuid() { return originImgUuid; }
    public String getOriginImgFileName() { return originImgFileName; }
    public int getOriginImgWidth() { return originImgWidth; }
    public int getOriginImgHeight() { return originImgHeight; }
    public int getOriginSize() { return originSize; }
}
