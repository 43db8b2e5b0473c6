/*
 * Stand-in for the customer-service (VIP) SDK com.tortatix.vipimsdk: only the members that the
 * project calls.
 */
package com.tortatix.vipimsdk;

/**
 * The image the user picked: its path, or an empty string when the pick was cancelled.
 */
public interface WMKefuSelectCallback<T> {

    void onFinish(T msg);
}
