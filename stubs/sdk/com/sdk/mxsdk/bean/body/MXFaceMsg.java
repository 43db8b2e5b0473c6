/*
 * Stand-in for the IM SDK's message beans (com.sdk.mxsdk), which the customer-service SDK sends
 * and receives: only the members that the project calls.
 */
package com.sdk.mxsdk.bean.body;

import com.sdk.mxsdk.bean.base.MXBaseMessageData;

public class MXFaceMsg extends MXBaseMessageData {

    private int index;

    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
}
