/*
 * Stand-in for the IM SDK's callbacks and beans (com.sdk.mxsdk), which the customer-service SDK
 * answers through: only the members that the project calls.
 */
package com.sdk.mxsdk;

public interface MXValueCallBack<T> {

    void onSuccess(T data);

    void onError(int code, String msg);
}
