package com.wellevia.chat.message;

/**
 * Custom body: the game's own payload in data.
 */
public class ChatCustomMsg extends ChatBaseMessageData {
}
