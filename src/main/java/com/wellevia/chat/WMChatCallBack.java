/*
 * Callback for chat calls that only succeed, or fail with a code and message.
 */
package com.wellevia.chat;

/**
 * Outcome of a chat call that returns no value.
 */
public interface WMChatCallBack {

    void onSuccess();

    void onFail(int code, String message);
}
