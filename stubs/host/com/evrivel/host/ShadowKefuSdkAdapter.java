/*
 * Stand-in for the game engine's native library (the host, not in this repository): the
 * receiving side of KefuSdkAdapter's native methods. Registered as a Robolectric shadow in
 * robolectric.properties; each call is recorded in NativeCalls with its name and arguments.
 */
package com.evrivel.host;

import com.wellevia.chat.KefuSdkAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Where the real KefuSdkAdapter methods go to the engine's native library, each method here only
 * records its name and its arguments, in parameter order, and returns.
 */
@Implements(KefuSdkAdapter.class)
public class ShadowKefuSdkAdapter {

    @Implementation
    protected static void OnNativeKefuLoginResult(boolean success, String loginInfoJson, int code, String errMsg, long request) {
        NativeCalls.record("OnNativeKefuLoginResult", success, loginInfoJson, code, errMsg, request);
    }

    @Implementation
    protected static void OnNativeRevMsg(String chatMsgJson) {
        NativeCalls.record("OnNativeRevMsg", chatMsgJson);
    }

    @Implementation
    protected static void OnNativeSendMsgResult(boolean success, int code, String errMsg, String clientMsgId, long msgId, long request) {
        NativeCalls.record("OnNativeSendMsgResult", success, code, errMsg, clientMsgId, msgId, request);
    }

    @Implementation
    protected static void OnNativeFetchHistoryMsg(boolean success, String msgJson, int code, String errMsg, long request) {
        NativeCalls.record("OnNativeFetchHistoryMsg", success, msgJson, code, errMsg, request);
    }

    @Implementation
    protected static void OnGeneralCallbackResult(boolean success, int code, String errMsg, long request) {
        NativeCalls.record("OnGeneralCallbackResult", success, code, errMsg, request);
    }

    @Implementation
    protected static void OnNativeKefuOnlineStatus(boolean isOnline) {
        NativeCalls.record("OnNativeKefuOnlineStatus", isOnline);
    }

    @Implementation
    protected static void OnGetSelectImageResult(String msg, long request) {
        NativeCalls.record("OnGetSelectImageResult", msg, request);
    }

    @Implementation
    protected static void OnNativeLoadResProgressResult(long totalSize, long currentSize, long request) {
        NativeCalls.record("OnNativeLoadResProgressResult", totalSize, currentSize, request);
    }

    @Implementation
    protected static void OnNativeLoadResResult(boolean success, String path, int code, String errMsg, long request) {
        NativeCalls.record("OnNativeLoadResResult", success, path, code, errMsg, request);
    }
}
