/*
 * Custom payload holding raw bytes and their size, plus inherited DataStr.
 */
package com.wellevia.chat.msg;

/**
 * @Description: 自定义消息
 */
public class CustomMsg extends DataMsg {
  public byte[] Data;

  public int ByteSize;
}
