/*
 * Text body: one mutable string, null until set.
 */
package com.wellevia.chat.message;

public class ChatTextMsg {

    private String text;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
