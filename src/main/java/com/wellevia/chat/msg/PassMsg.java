/*
 * Pass-through payload of raw bytes and their size, plus inherited DataStr.
 */
package com.wellevia.chat.msg;

public class PassMsg extends DataMsg {

  public byte[] Data;

  public int ByteSize;
}
