/*
 * Stand-in for the game engine's native library (the host, not in this repository): the
 * receiving side of ChatSdkAdapter's native methods. Registered as a Robolectric shadow in
 * robolectric.properties; each call is recorded in NativeCalls with its name and arguments.
 */
package com.evrivel.host;

import com.wellevia.chat.ChatSdkAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Where the real ChatSdkAdapter methods pass their arguments on to the engine's native library,
 * each method here only hands its own name and its arguments, in parameter order, to
 * NativeCalls.record and returns, so no engine code runs.
 */
@Implements(ChatSdkAdapter.class)
public class ShadowChatSdkAdapter {

    @Implementation
    protected static void OnNativeConnectListenerResult(int code, int errorCode, String errorMsg) {
        NativeCalls.record("OnNativeConnectListenerResult", code, errorCode, errorMsg);
    }

    @Implementation
    protected static void OnNativeGeneralResult(boolean result, int errorCode, String errorMsg, long nativeHandle) {
        NativeCalls.record("OnNativeGeneralResult", result, errorCode, errorMsg, nativeHandle);
    }

    @Implementation
    protected static void OnNativeSendMsgResult(boolean result, int errorCode, String errorMsg, String clientMsgId, long msgId, long nativeHandle) {
        NativeCalls.record("OnNativeSendMsgResult", result, errorCode, errorMsg, clientMsgId, msgId, nativeHandle);
    }

    @Implementation
    protected static void OnRevNewSingleMsg(String msgJson) {
        NativeCalls.record("OnRevNewSingleMsg", msgJson);
    }

    @Implementation
    protected static void OnRevNewGroupMsg(String msgJson) {
        NativeCalls.record("OnRevNewGroupMsg", msgJson);
    }

    @Implementation
    protected static void OnRevNewChannelMsg(String msgJson) {
        NativeCalls.record("OnRevNewChannelMsg", msgJson);
    }

    @Implementation
    protected static void OnNativeGetMsgList(boolean result, String msgListJson, int errorCode, String errorMsg, long nativeHandle) {
        NativeCalls.record("OnNativeGetMsgList", result, msgListJson, errorCode, errorMsg, nativeHandle);
    }

    @Implementation
    protected static void OnNativeGetChannelMsgList(boolean result, String msgListJson, int errorCode, String errorMsg, long nativeHandle) {
        NativeCalls.record("OnNativeGetChannelMsgList", result, msgListJson, errorCode, errorMsg, nativeHandle);
    }

    @Implementation
    protected static void OnNativeDownloadProgress(long current, long total, long nativeHandle) {
        NativeCalls.record("OnNativeDownloadProgress", current, total, nativeHandle);
    }

    @Implementation
    protected static void OnNativeDownloadResult(boolean result, String path, int errorCode, String errorMsg, long nativeHandle) {
        NativeCalls.record("OnNativeDownloadResult", result, path, errorCode, errorMsg, nativeHandle);
    }

    @Implementation
    protected static void OnNativeQuerySessionList(boolean result, String sessionListJson, int errorCode, String errorMsg, long nativeHandle) {
        NativeCalls.record("OnNativeQuerySessionList", result, sessionListJson, errorCode, errorMsg, nativeHandle);
    }

    @Implementation
    protected static void OnNativeQuerySessionInfo(boolean result, String sessionJson, int errorCode, String errorMsg, long nativeHandle) {
        NativeCalls.record("OnNativeQuerySessionInfo", result, sessionJson, errorCode, errorMsg, nativeHandle);
    }

    @Implementation
    protected static void OnNativeSessionEvent(int eventType, String session) {
        NativeCalls.record("OnNativeSessionEvent", eventType, session);
    }

    @Implementation
    protected static void OnNativeGetUserInfoResult(boolean result, String userJson, int errorCode, String errorMsg, long nativeHandle) {
        NativeCalls.record("OnNativeGetUserInfoResult", result, userJson, errorCode, errorMsg, nativeHandle);
    }

    @Implementation
    protected static void OnNativeQueryUserIsOnline(boolean result, boolean isOnline, int errorCode, String errorMsg, long nativeHandle) {
        NativeCalls.record("OnNativeQueryUserIsOnline", result, isOnline, errorCode, errorMsg, nativeHandle);
    }

    @Implementation
    protected static void OnQueryUserOnlineStatus(boolean result, String listJson, int errorCode, String errorMsg, long nativeHandle) {
        NativeCalls.record("OnQueryUserOnlineStatus", result, listJson, errorCode, errorMsg, nativeHandle);
    }

    @Implementation
    protected static void OnNativeGetJoinedGroupList(boolean result, String groupListJson, int errorCode, String errorMsg, long nativeHandle) {
        NativeCalls.record("OnNativeGetJoinedGroupList", result, groupListJson, errorCode, errorMsg, nativeHandle);
    }

    @Implementation
    protected static void OnNativeGetJoinedChannelResult(boolean result, String channelListJson, int errorCode, String errorMsg, long nativeHandle) {
        NativeCalls.record("OnNativeGetJoinedChannelResult", result, channelListJson, errorCode, errorMsg, nativeHandle);
    }

    @Implementation
    protected static void OnNativeGetSilenceListResult(boolean result, String listJson, int errorCode, String errorMsg, long nativeHandle) {
        NativeCalls.record("OnNativeGetSilenceListResult", result, listJson, errorCode, errorMsg, nativeHandle);
    }

    @Implementation
    protected static void OnNativeGetGroupMemberList(boolean result, int errorCode, String errorMsg, long nextFromId, boolean hasMore, String memberListJson, long nativeHandle) {
        NativeCalls.record("OnNativeGetGroupMemberList", result, errorCode, errorMsg, nextFromId, hasMore, memberListJson, nativeHandle);
    }

    @Implementation
    protected static void OnGetChannelMemberList(boolean result, int errorCode, String errorMsg, boolean hasMore, long nextFromId, String memberListJson, long nativeHandle) {
        NativeCalls.record("OnGetChannelMemberList", result, errorCode, errorMsg, hasMore, nextFromId, memberListJson, nativeHandle);
    }

    @Implementation
    protected static void OnNativeJoinChannel(boolean result, String channelListJson, String failJson, int errorCode, String errorMsg, long nativeHandle) {
        NativeCalls.record("OnNativeJoinChannel", result, channelListJson, failJson, errorCode, errorMsg, nativeHandle);
    }

    @Implementation
    protected static void OnNativeGroupEvent(int eventId, String text) {
        NativeCalls.record("OnNativeGroupEvent", eventId, text);
    }

    @Implementation
    protected static void OnNativeLoginEvent(int eventId) {
        NativeCalls.record("OnNativeLoginEvent", eventId);
    }

    @Implementation
    protected static void OnNativeChannelEvent(int eventId, String text) {
        NativeCalls.record("OnNativeChannelEvent", eventId, text);
    }
}
