/*
 * Plain text payload wrapping a single string.
 */
package com.wellevia.chat.msg;

public class TextMsg {


  public String Text;
}
