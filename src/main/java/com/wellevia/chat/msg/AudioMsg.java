/*
 * Audio payload carrying raw bytes and file references, plus DataStr inherited from DataMsg.
 */
package com.wellevia.chat.msg;

public class AudioMsg extends DataMsg {

  public byte[] Data;

  public int ByteSize;

  public int Duration;

  public String Format;

  public String Path;

  public String UUID;

  public String Filename;

  public String AttachText;
}
