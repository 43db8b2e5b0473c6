/*
 * Stand-in for the customer-service (VIP) SDK com.tortatix.vipimsdk: only the members that the
 * project calls.
 */
package com.tortatix.vipimsdk;

import com.sdk.mxsdk.bean.MXProgressInfo;

public interface WMKefuDownloadCallback {

    void onSuccess(String path);

    void onError(int code, String msg);

    void onProgress(MXProgressInfo progressInfo);
}
