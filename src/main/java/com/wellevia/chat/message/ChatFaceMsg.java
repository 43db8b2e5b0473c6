/*
 * Face body: an int index plus the inherited string data, both plain mutable fields.
 */
package com.wellevia.chat.message;

/**
 * Face (emoji) body: the face index and its payload in data.
 */
public class ChatFaceMsg extends ChatBaseMessageData {

    private int index;

    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
}
