/*
 * Declares static native methods that Java code calls to report SDK results to native code,
 * covering initialization, login and logout, permission grants, pinch-face results, session and
 * account state, chat and messages, surveys and web events. Each call needs the native library
 * that implements it to be loaded first, or the JVM throws UnsatisfiedLinkError.
 */
package com.brimemex.qrsl.activity;

public class JNILib {

    /**
     * The permission fragment calls this with the permission names and their matching grant
     * results, in the same order.
     */
    public static native void nativeOnAcquirePermissions(String[] permissions, int[] grantResults);

    public static native void nativeOnActivityData(boolean isUnRead, String url);

    public static native void nativeOnCdkeyFail(int type, String msg);

    public static native void nativeOnCdkeyPass(int type, String msg);

    public static native void nativeOnFatigueBanned(int show, String msg);

    public static native void nativeOnGetBindPhoneResult(boolean status, String msg);

    public static native void nativeOnGetCertificateResult(boolean islegal);

    public static native void nativeOnGetCertifyInfo(int errreq, String errmsg);

    public static native void nativeOnGetRoleInfoListResult(boolean show, String cus_buttonMsg, String cus_url);

    public static native void nativeOnJsAction(String jsParams);

    public static native void nativeOnMarkMessageAsRead(boolean isSucc, int errcode, String msgId);

    public static native void nativeOnPinchFaceFailed(int default2, String errMsg, String errCode);

    public static native void nativeOnPinchFaceImageData(String base64Image, byte[] rawFileBytes);

    public static native void nativeOnPinchFaceResponse(int errcode, String errmsg, String olid);

    public static native void nativeOnQueryAccountInfo(boolean feedbackFlag, int feedbackId, String onemsg);

    public static native void nativeOnQuerySession(boolean isBan, int warningType, String message);

    public static native void nativeOnRecNewSingleMessage(String url);

    public static native void nativeOnSendSingleMessage(boolean isOnline, long contentType, String content);

    public static native void nativeOnSessionEvent(int errCode, String msg);

    public static native void nativeOnShareImageResult(boolean isSuccess, int type, String path);

    public static native void nativeOnStartChat(boolean isSuccess, int errCode, String errMsg);

    public static native void nativeOnSurveyFinish(String url, String params);

    public static native void nativeOnSurveyWebClose(String url);

    public static native void nativeOnUserTermAgree(int id);

    public static native void nativeOnVerifyRedeem(boolean isCusState, String cusOneMsg);

    public static native void nativeOnVipCusStateChanged(boolean isCusState);

    public static native void onesdkInitResult(boolean isSuccess);

    public static native void onesdkLoginResult(int oneSDKID, String userName, String token);

    /**
     * The floating button service calls this with 1 when the button is tapped.
     */
    public static native void onesdkLogoutResult(int oneSDKId);

}
