/*
 * File attachment fields: size, local path, UUID, name and file name.
 */
package com.wellevia.chat.msg;

public class FileMsg {

  public int ByteSize;

  public String Path;

  public String UUID;

  public String Name;

  public String Filename;

}
