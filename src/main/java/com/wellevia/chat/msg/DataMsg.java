/*
 * Common base that gives AudioMsg, CustomMsg, EmojiMsg and PassMsg a DataStr field.
 */
package com.wellevia.chat.msg;

/**
 * @Description: 消息体父类
 */
public class DataMsg {

  public String DataStr;

  public DataMsg() {

  }
}
