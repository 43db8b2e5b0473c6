/*
 * Video payload pairing the video file with its snapshot image; each has a path, UUID, byte size
 * and file name, and the snapshot also has dimensions.
 */
package com.wellevia.chat.msg;

public class VideoMsg {

  public int Duration;

  public String VideoPath;

  public String VideoUUID;

  public int VideoByteSize;

  public String VideoFilename;

  /**
   * 视频封面的宽高尺寸
   */
  public int SnapshotWidth;
  public int SnapshotHeight;
  public int SnapshotByteSize;
  public String SnapshotPath;
  public String SnapshotUUID;
  public String SnapshotFilename;

  public String VideoType;

}
