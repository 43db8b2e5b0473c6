/*
 * Mutable holder that pairs a compressed file path with a media result; both fields have getters
 * and setters.
 */
package com.brimemex.pinchface.model;

import com.brimemex.pinchface.annotation.Keep;
import com.brimemex.pinchface.media.MediaResult;

@Keep
public class MediaInfo {

    /**
     * Starts null, because the constructor sets only the path, and stays null until setMediaResult
     * is called.
     */
    private MediaResult mediaResult;
    private String compressPath;

    public MediaInfo(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public MediaResult getMediaResult() {
        return mediaResult;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setMediaResult(MediaResult mediaResult) {
        this.mediaResult = mediaResult;
    }
}
