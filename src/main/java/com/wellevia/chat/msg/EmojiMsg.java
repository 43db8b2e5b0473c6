/*
 * Emoji payload with raw bytes and an integer index, plus inherited DataStr.
 */
package com.wellevia.chat.msg;

public class EmojiMsg extends DataMsg {

  public byte[] Data;

  public int Index;
}
