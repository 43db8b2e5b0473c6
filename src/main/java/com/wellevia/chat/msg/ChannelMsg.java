/*
 * Plain data holder for a message in a channel, with public fields for metadata, mention flags and
 * one slot per payload class.
 */
package com.wellevia.chat.msg;

import java.util.List;

public class ChannelMsg {

  public long MsgId;

  public long MsgTime;

  public int SendStatus;

  public boolean IsRead;

  public String LocalExt;

  /**
   * 消息ID
   */
  public String ClientMsgId;

  /**
   * 所属房间
   */
  public String ChannelId;

  public boolean AtAll;

  public boolean AtMe;

  public List<String> AtUserList;

  public int MsgType;

  /**
   * 发送者
   */
  public String From;

  public boolean IsFromMe;

  /**
   * 消息排序
   */
  public String MsgSeq;

  /**
   * 扩展字段
   */
  public String Ext;

  /**
   * 服务器回调扩展字段
   */
  public String EventMsg;

  /**
   * 日志字段
   */
  public String LogInfo;

  /**
   * Unlike ChatMsg there is no RichTextMsg slot, and no To, Type, IsCancel or audit-failure field.
   */
  public TextMsg TxtMsg;

  public EmojiMsg FaceMsg;

  public ImageMsg ImageMsg;

  public VideoMsg VideoMsg;

  public AudioMsg AudioMsg;

  public LocationMsg LocationMsg;

  public CustomMsg CustomMsg;

  public FileMsg FileMsg;

  public PassMsg PassMsg;
}
