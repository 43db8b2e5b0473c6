/*
 * Stand-in for the IM SDK's message beans (com.sdk.mxsdk), which the customer-service SDK sends
 * and receives: only the members that the project calls.
 */
package com.sdk.mxsdk.bean.base;

/**
 * Body with an opaque payload in the field "data", which the project reads by reflection.
 */
public class MXBaseMessageData {

    private String data;

    public String getData() { return data; }
}
