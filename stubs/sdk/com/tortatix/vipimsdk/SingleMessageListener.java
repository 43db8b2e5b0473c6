/*
 * Stand-in for the customer-service (VIP) SDK com.tortatix.vipimsdk: only the members that the
 * project calls.
 */
package com.tortatix.vipimsdk;

import com.sdk.mxsdk.bean.MXMessage;

public interface SingleMessageListener {

    void onRecNewSingleMessage(MXMessage mxMessage);
}
