/*
 * Integer constants for message kinds; the values run from 1 to 9, then 100 and 200.
 */
package com.wellevia.chat.msg;

public class MsgType {

  /**
   * 文本消息
   */
  public static final int Text = 1;

  /**
   * 表情消息
   */
  public static final int Emotion = 2;

  public static final int Image = 3;

  public static final int Location = 4;

  /**
   * 语音消息
   */
  public static final int Audio = 5;

  /**
   * 视频消息
   */
  public static final int Video = 6;

  public static final int File = 7;

  public static final int Event = 8;

  public static final int Pass = 9;

  /**
   * These are plain ints, so a message field can still hold values outside this set.
   */
  public static final int Custom = 100;

  /**
   * 富文本消息
   */
  public static final int RichText = 200;

}
