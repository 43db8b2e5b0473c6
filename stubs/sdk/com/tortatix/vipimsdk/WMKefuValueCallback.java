/*
 * Stand-in for the customer-service (VIP) SDK com.tortatix.vipimsdk: only the members that the
 * project calls.
 */
package com.tortatix.vipimsdk;

public interface WMKefuValueCallback<T> {

    void onSuccess(T data);

    void onFail(int code, String msg);
}
