/*
 * Mutable image body: a path given at construction plus three renditions, thumbnail, big and
 * original. Each rendition has the same four fields: uuid, file name, width and height. A size is
 * kept only for the original. No field is checked or derived from another, so one rendition's
 * width and height say nothing about the others.
 */
package com.wellevia.chat.message;

/**
 * Image body: the path (a local file before upload, the resource URL after) and the thumbnail,
 * big and original renditions.
 */
public class ChatImageMsg {

    private String path;
    /**
     * Thumbnail group; the same four fields repeat for the big and original renditions. Each group
     * is set on its own, so one can be filled while another is still null.
     */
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
    /**
     * Belongs to the original rendition only; the thumbnail and big renditions have no size field.
     */
    private int originSize;

    /**
     * Only path is needed to build the body. Every other field stays null or 0 until its setter
     * runs, so an unset rendition reads as null and 0.
     */
    public ChatImageMsg(String path) {
        this.path = path;
    }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getThumbnailUuid() { return thumbnailUuid; }
    public void setThumbnailUuid(String thumbnailUuid) { this.thumbnailUuid = thumbnailUuid; }
    public String getThumbnailFileName() { return thumbnailFileName; }
    public void setThumbnailFileName(String thumbnailFileName) { this.thumbnailFileName = thumbnailFileName; }
    public int getThumbnailWidth() { return thumbnailWidth; }
    public void setThumbnailWidth(int thumbnailWidth) { this.thumbnailWidth = thumbnailWidth; }
    public int getThumbnailHeight() { return thumbnailHeight; }
    public void setThumbnailHeight(int thumbnailHeight) { this.thumbnailHeight = thumbnailHeight; }
    public String getBigImgUuid() { return bigImgUuid; }
    public void setBigImgUuid(String bigImgUuid) { this.bigImgUuid = bigImgUuid; }
    public String getBigImgFileName() { return bigImgFileName; }
    public void setBigImgFileName(String bigImgFileName) { this.bigImgFileName = bigImgFileName; }
    public int getBigImgWidth() { return bigImgWidth; }
    public void setBigImgWidth(int bigImgWidth) { this.bigImgWidth = bigImgWidth; }
    public int getBigImgHeight() { return bigImgHeight; }
    public void setBigImgHeight(int bigImgHeight) { this.bigImgHeight = bigImgHeight; }
    public String getOriginImgUuid() { return originImgUuid; }
    public void setOriginImgUuid(String originImgUuid) { this.originImgUuid = originImgUuid; }
    public String getOriginImgFileName() { return originImgFileName; }
    public void setOriginImgFileName(String originImgFileName) { this.originImgFileName = originImgFileName; }
    public int getOriginImgWidth() { return originImgWidth; }
    public void setOriginImgWidth(int originImgWidth) { this.originImgWidth = originImgWidth; }
    public int getOriginImgHeight() { return originImgHeight; }
    public void setOriginImgHeight(int originImgHeight) { this.originImgHeight = originImgHeight; }
    public int getOriginSize() { return originSize; }
    public void setOriginSize(int originSize) { this.originSize = originSize; }
}
