/*
 * Mutable video body with two independent halves: the video file and its snapshot image. Each half
 * carries a path, uuid, file name and size. Duration and videoType belong to the video; width and
 * height belong to the snapshot only.
 */
package com.wellevia.chat.message;

/**
 * Video body: the video and its snapshot, each with its own path, uuid, file name and size.
 */
public class ChatVideoMsg {

    /**
     * An int, so any fractional length has to be rounded by the caller before it is set.
     */
    private int duration;
    private String videoPath;
    private String videoType;
    private String videoUuid;
    private int videoSize;
    private String videoFileName;
    /**
     * Snapshot fields start null or 0 and are set apart from the video fields, so a body can hold
     * a video path with no snapshot yet.
     */
    private String snapshotPath;
    private String snapshotUuid;
    private String snapshotFileName;
    private int snapshotSize;
    /**
     * Only the snapshot has dimensions; the video half has none.
     */
    private int snapshotWidth;
    private int snapshotHeight;

    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getVideoPath() { return videoPath; }
    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }
    public String getVideoType() { return videoType; }
    public void setVideoType(String videoType) { this.videoType = videoType; }
    public String getVideoUuid() { return videoUuid; }
    public void setVideoUuid(String videoUuid) { this.videoUuid = videoUuid; }
    public int getVideoSize() { return videoSize; }
    public void setVideoSize(int videoSize) { this.videoSize = videoSize; }
    public String getVideoFileName() { return videoFileName; }
    public void setVideoFileName(String videoFileName) { this.videoFileName = videoFileName; }
    public String getSnapshotPath() { return snapshotPath; }
    public void setSnapshotPath(String snapshotPath) { this.snapshotPath = snapshotPath; }
    public String getSnapshotUuid() { return snapshotUuid; }
    public void setSnapshotUuid(String snapshotUuid) { this.snapshotUuid = snapshotUuid; }
    public String getSnapshotFileName() { return snapshotFileName; }
    public void setSnapshotFileName(String snapshotFileName) { this.snapshotFileName = snapshotFileName; }
    public int getSnapshotSize() { return snapshotSize; }
    public void setSnapshotSize(int snapshotSize) { this.snapshotSize = snapshotSize; }
    public int getSnapshotWidth() { return snapshotWidth; }
    public void setSnapshotWidth(int snapshotWidth) { this.snapshotWidth = snapshotWidth; }
    public int getSnapshotHeight() { return snapshotHeight; }
    public void setSnapshotHeight(int snapshotHeight) { this.snapshotHeight = snapshotHeight; }
}
