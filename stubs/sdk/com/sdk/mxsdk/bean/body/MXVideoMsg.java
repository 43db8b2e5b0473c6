/*
 * Stand-in for the IM SDK's message beans (com.sdk.mxsdk), which the customer-service SDK sends
 * and receives: only the members that the project calls.
 */
package com.sdk.mxsdk.bean.body;

public class MXVideoMsg {

    private int duration;
    private String videoPath;
    private String videoType;
    private String snapshotPath;
    private String videoUuid;
    private int videoSize;
    private String videoFileName;
    private String snapshotUuid;
    private String snapshotFileName;
    private int snapshotSize;
    private int snapshotWidth;
    private int snapshotHeight;

    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getVideoPath() { return videoPath; }
    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }
    public String getVideoType() { return videoType; }
    public void setVideoType(String videoType) { this.videoType = videoType; }
    public String getSnapshotPath() { return snapshotPath; }
    public void setSnapshotPath(String snapshotPath) { this.snapshotPath = snapshotPath; }
    public String getVideoUuid() { return videoUuid; }
    public int getVideoSize() { return videoSize; }
    public String getVideoFileName() { return videoFileName; }
    public String getSnapshotUuid() { return snapshotUuid; }
    public String getSnapshotFileName() { return snapshotFileName; }
    public int getSnapshotSize() { return snapshotSize; }
    public int getSnapshotWidth() { return snapshotWidth; }
    public int getSnapshotHeight() { return snapshotHeight; }
}
