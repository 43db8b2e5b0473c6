/*
 * Generic reply envelope that Gson fills from the code, message and data keys; it has no setters.
 */
package com.brimemex.pinchface.api;

/**
 * The server's answer envelope: code 0 is success.
 */
public class ApiResponse<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
