/*
 * Stand-in for the customer-service (VIP) SDK com.tortatix.vipimsdk: only the members that the
 * project calls.
 */
package com.tortatix.vipimsdk;

/**
 * The message types the chat view may show, with their message type codes.
 */
public enum MsgType {
    TEXT(1), EMOTION(2), IMAGE(3), AUDIO(5), VIDEO(6), RICH_TEXT(200);

    final int code;

    MsgType(int code) {
        this.code = code;
    }
}
