/*
 * Mutable single-field base holding the string payload that the face, sound, custom and pass
 * bodies inherit.
 */
package com.wellevia.chat.message;

/**
 * Body with an opaque payload. MsgUtils reads and writes the field "data" by reflection on the
 * direct superclass of the body, so the bodies that carry data extend this class directly.
 */
public class ChatBaseMessageData {

    private String data;

    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
