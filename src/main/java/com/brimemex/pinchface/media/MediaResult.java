/*
 * Immutable. UploadManager sets the URL with a null error on success, and a null URL with the
 * IOException on failure.
 */
package com.brimemex.pinchface.media;

/**
 * Outcome of one upload: the object's URL, or the error.
 */
public class MediaResult {

    private final String url;
    private final Exception error;

    public MediaResult(String url, Exception error) {
        this.url = url;
        this.error = error;
    }

    public String getUrl() {
        return url;
    }

    public Exception getError() {
        return error;
    }
}
