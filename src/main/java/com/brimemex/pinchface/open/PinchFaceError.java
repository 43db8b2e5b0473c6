/*
 * The SDK's error kinds, each with a fixed English message that PinchFaceException takes as its
 * own message.
 */
package com.brimemex.pinchface.open;

import com.brimemex.pinchface.annotation.Keep;

/**
 * 捏脸SDK错误类型
 */
@Keep
public enum PinchFaceError {
    NOT_INIT("must call startWithConfig first"),
    UPLOAD_PIC_FAIL("upload picture failed"),
    GET_CREDENTIAL_FAIL("get upload credential failed");

    public final String errMsg;

    PinchFaceError(String errMsg) {
        this.errMsg = errMsg;
    }
}
