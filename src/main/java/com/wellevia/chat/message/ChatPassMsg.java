package com.wellevia.chat.message;

/**
 * Pass-through body: the payload in data.
 */
public class ChatPassMsg extends ChatBaseMessageData {
}
