/*
 * Location payload; the coordinates are kept as strings, not numbers.
 */
package com.wellevia.chat.msg;

/**
 * @Description: 定位消息
 */
public class LocationMsg {
  public String Latitude;

  public String Longitude;

  public String Desc;

}
