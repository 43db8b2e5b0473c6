/*
 * A checked exception holding the upload manager's numeric code and message. The message is also
 * passed to the superclass, so getMessage returns it. MediaUploader passes null as the cause.
 */
package com.tortatix.activity.media.upload;

/**
 * Why an upload of a picked media failed.
 */
public class UploadException extends Exception {

    private final int errorCode;
    private final String errorMessage;

    public UploadException(int errorCode, String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
