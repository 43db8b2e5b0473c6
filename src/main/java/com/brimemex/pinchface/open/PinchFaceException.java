/*
 * Exception built either from a PinchFaceError, whose errMsg becomes the message, or from a
 * message and a cause; in the second case getError returns null.
 */
package com.brimemex.pinchface.open;

import com.brimemex.pinchface.annotation.Keep;

/**
 * 捏脸SDK异常, with the SDK error when it has one.
 */
@Keep
public class PinchFaceException extends Exception {

    private PinchFaceError error;

    public PinchFaceException(PinchFaceError error) {
        super(error.errMsg);
        this.error = error;
    }

    public PinchFaceException(String message, Throwable cause) {
        super(message, cause);
    }

    public PinchFaceError getError() {
        return error;
    }
}
