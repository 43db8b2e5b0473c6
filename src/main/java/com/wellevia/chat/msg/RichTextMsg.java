/*
 * Rich text card fields: title, description, image URL, click URL and a clickable flag.
 */
package com.wellevia.chat.msg;

public class RichTextMsg {

  public String ImgUrl;

  public boolean Clickable;

  public String Title;

  public String ClickUrl;

  public String Description;
}
