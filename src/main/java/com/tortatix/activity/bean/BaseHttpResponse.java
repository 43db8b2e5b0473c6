package com.tortatix.activity.bean;

/**
 * The game backend's answer: code 0 on success, a message, and the result.
 */
public class BaseHttpResponse<T> {

    private int code;
    private String message;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
