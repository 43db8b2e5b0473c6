/*
 * Image payload describing three renditions (thumbnail, big and original), each with its own UUID,
 * file name and dimensions.
 */
package com.wellevia.chat.msg;

public class ImageMsg {

  public String Path;

  public String BigImgUUID;

  public String ThumbnailUUID;


  public String BigImgFilename;

  public String ThumbnailFilename;

  /**
   * 图片的宽高尺寸
   */
  public int ThumbnailHeight, ThumbnailWidth;

  /**
   * 原始图
   */
  public int OriginalImgWidth;
  public int OriginalImgHeight;
  /**
   * A byte size is recorded only for the original rendition.
   */
  public int OriginalByteSize;
  public String OriginalImgFilename;
  public String OriginalImgUUID;


  public int BigImgWidth;

  public int BigImgHeight;



}
