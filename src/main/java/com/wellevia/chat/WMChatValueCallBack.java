/*
 * Callback for chat calls that return a typed value on success, or a code and message on failure.
 */
package com.wellevia.chat;

/**
 * Outcome of a chat call that returns a value.
 */
public interface WMChatValueCallBack<T> {

    void onSuccess(T data);

    void onFail(int code, String message);
}
