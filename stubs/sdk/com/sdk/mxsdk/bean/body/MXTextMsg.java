/*
 * Stand-in for the IM SDK's message beans (com.sdk.mxsdk), which the customer-service SDK sends
 * and receives: only the members that the project calls.
 */
package com.sdk.mxsdk.bean.body;

public class MXTextMsg {

    private final String text;

    public MXTextMsg(String text) {
        this.text = text;
    }

    public String getText() { return text; }
}
