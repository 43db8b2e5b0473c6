/*
 * Stand-in for the game engine's native library (the host, not in this repository): the
 * receiving side of JNILib's native methods. Registered as a Robolectric shadow in
 * robolectric.properties; each call is recorded in NativeCalls with its name and arguments.
 */
package com.evrivel.host;

import com.brimemex.qrsl.activity.JNILib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Where the real JNILib methods pass their arguments on to the engine's native library, each
 * method here only hands its own name and its arguments, in parameter order, to NativeCalls.record
 * and returns, so no engine code runs.
 */
@Implements(JNILib.class)
public class ShadowJNILib {

    @Implementation
    protected static void nativeOnAcquirePermissions(String[] permissions, int[] grantResults) {
        NativeCalls.record("nativeOnAcquirePermissions", permissions, grantResults);
    }

    @Implementation
    protected static void nativeOnActivityData(boolean isUnRead, String url) {
        NativeCalls.record("nativeOnActivityData", isUnRead, url);
    }

    @Implementation
    protected static void nativeOnCdkeyFail(int type, String msg) {
        NativeCalls.record("nativeOnCdkeyFail", type, msg);
    }

    @Implementation
    protected static void nativeOnCdkeyPass(int type, String msg) {
        NativeCalls.record("nativeOnCdkeyPass", type, msg);
    }

    @Implementation
    protected static void nativeOnFatigueBanned(int show, String msg) {
        NativeCalls.record("nativeOnFatigueBanned", show, msg);
    }

    @Implementation
    protected static void nativeOnGetBindPhoneResult(boolean status, String msg) {
        NativeCalls.record("nativeOnGetBindPhoneResult", status, msg);
    }

    @Implementation
    protected static void nativeOnGetCertificateResult(boolean islegal) {
        NativeCalls.record("nativeOnGetCertificateResult", islegal);
    }

    @Implementation
    protected static void nativeOnGetCertifyInfo(int errreq, String errmsg) {
        NativeCalls.record("nativeOnGetCertifyInfo", errreq, errmsg);
    }

    @Implementation
    protected static void nativeOnGetRoleInfoListResult(boolean show, String cus_buttonMsg, String cus_url) {
        NativeCalls.record("nativeOnGetRoleInfoListResult", show, cus_buttonMsg, cus_url);
    }

    @Implementation
    protected static void nativeOnJsAction(String jsParams) {
        NativeCalls.record("nativeOnJsAction", jsParams);
    }

    @Implementation
    protected static void nativeOnMarkMessageAsRead(boolean isSucc, int errcode, String msgId) {
        NativeCalls.record("nativeOnMarkMessageAsRead", isSucc, errcode, msgId);
    }

    @Implementation
    protected static void nativeOnPinchFaceFailed(int default2, String errMsg, String errCode) {
        NativeCalls.record("nativeOnPinchFaceFailed", default2, errMsg, errCode);
    }

    @Implementation
    protected static void nativeOnPinchFaceImageData(String base64Image, byte[] rawFileBytes) {
        NativeCalls.record("nativeOnPinchFaceImageData", base64Image, rawFileBytes);
    }

    @Implementation
    protected static void nativeOnPinchFaceResponse(int errcode, String errmsg, String olid) {
        NativeCalls.record("nativeOnPinchFaceResponse", errcode, errmsg, olid);
    }

    @Implementation
    protected static void nativeOnQueryAccountInfo(boolean feedbackFlag, int feedbackId, String onemsg) {
        NativeCalls.record("nativeOnQueryAccountInfo", feedbackFlag, feedbackId, onemsg);
    }

    @Implementation
    protected static void nativeOnQuerySession(boolean isBan, int warningType, String message) {
        NativeCalls.record("nativeOnQuerySession", isBan, warningType, message);
    }

    @Implementation
    protected static void nativeOnRecNewSingleMessage(String url) {
        NativeCalls.record("nativeOnRecNewSingleMessage", url);
    }

    @Implementation
    protected static void nativeOnSendSingleMessage(boolean isOnline, long contentType, String content) {
        NativeCalls.record("nativeOnSendSingleMessage", isOnline, contentType, content);
    }

    @Implementation
    protected static void nativeOnSessionEvent(int errCode, String msg) {
        NativeCalls.record("nativeOnSessionEvent", errCode, msg);
    }

    @Implementation
    protected static void nativeOnShareImageResult(boolean isSuccess, int type, String path) {
        NativeCalls.record("nativeOnShareImageResult", isSuccess, type, path);
    }

    @Implementation
    protected static void nativeOnStartChat(boolean isSuccess, int errCode, String errMsg) {
        NativeCalls.record("nativeOnStartChat", isSuccess, errCode, errMsg);
    }

    @Implementation
    protected static void nativeOnSurveyFinish(String url, String params) {
        NativeCalls.record("nativeOnSurveyFinish", url, params);
    }

    @Implementation
    protected static void nativeOnSurveyWebClose(String url) {
        NativeCalls.record("nativeOnSurveyWebClose", url);
    }

    @Implementation
    protected static void nativeOnUserTermAgree(int id) {
        NativeCalls.record("nativeOnUserTermAgree", id);
    }

    @Implementation
    protected static void nativeOnVerifyRedeem(boolean isCusState, String cusOneMsg) {
        NativeCalls.record("nativeOnVerifyRedeem", isCusState, cusOneMsg);
    }

    @Implementation
    protected static void nativeOnVipCusStateChanged(boolean isCusState) {
        NativeCalls.record("nativeOnVipCusStateChanged", isCusState);
    }

    @Implementation
    protected static void onesdkInitResult(boolean isSuccess) {
        NativeCalls.record("onesdkInitResult", isSuccess);
    }

    @Implementation
    protected static void onesdkLoginResult(int oneSDKID, String userName, String token) {
        NativeCalls.record("onesdkLoginResult", oneSDKID, userName, token);
    }

    @Implementation
    protected static void onesdkLogoutResult(int oneSDKId) {
        NativeCalls.record("onesdkLogoutResult", oneSDKId);
    }
}
