/*
 * Plain data holder for one chat message: public metadata and mention fields, plus one field per
 * payload class; ChannelMsg mirrors most of these fields.
 */
package com.wellevia.chat.msg;

import java.util.List;

/**
 * 消息体对象
 */
public class ChatMsg {

  public long MsgId;

  public long MsgTime;

  public int SendStatus;

  public boolean IsRead;

  /**
   * 本地扩展
   */
  public String LocalExt;

  /**
   * 消息ID
   */
  public String ClientMsgId;

  /**
   * 消息来源用户
   */
  public String From;

  /**
   * 消息接收用户
   */
  public String To;

  /**
   * 消息类型
   */
  public int Type;

  /**
   * 所属房间
   */
  public String GId;

  /**
   * 是否是@所有人的消息
   */
  public boolean AtAll;

  /**
   * 是否是@我的消息
   */
  public boolean AtMe;

  /**
   * 被@的用户列表
   */
  public List<String> AtUserList;

  /**
   * Type and MsgType are both plain ints; nothing here links them to each other or to the MsgType
   * constants.
   */
  public int MsgType;

  public boolean IsFromMe;

  public boolean IsCancel;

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

  public boolean bIsAuditFailed;

  /**
   * The payload fields are independent references, and nothing in this class requires exactly one
   * of them to be set.
   */
  public TextMsg TxtMsg;

  public EmojiMsg FaceMsg;

  public ImageMsg ImageMsg;

  public VideoMsg VideoMsg;

  public AudioMsg AudioMsg;

  public LocationMsg LocationMsg;

  public CustomMsg CustomMsg;

  public RichTextMsg RichTextMsg;

  public FileMsg FileMsg;

  public PassMsg PassMsg;

}
