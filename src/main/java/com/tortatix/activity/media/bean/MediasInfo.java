/*
 * Carries one picked item from MediaPicker to MediaUploader. The picker fills in the paths and the
 * MIME type, and the uploader records the outcome on the MediaResult that each item owns. Callers
 * read the outcome back from the same object after the upload listener fires.
 */
package com.tortatix.activity.media.bean;

import com.tortatix.activity.media.upload.UploadException;

/**
 * A picked image or video: its local copy, its square crop when asked for, and how its upload
 * went.
 */
public class MediasInfo {

    private String path;
    private String cropPath;
    private String mimeType;
    /**
     * Created with the item and never replaced, so the uploader writes into the same result object
     * the caller reads.
     */
    private final MediaResult mediaResult = new MediaResult();

    public MediasInfo(String path, String cropPath, String mimeType) {
        this.path = path;
        this.cropPath = cropPath;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getCropPath() {
        return cropPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public MediaResult getMediaResult() {
        return mediaResult;
    }

    /**
     * The upload's outcome: the URL, and the cover for a video, or the exception.
     */
    public static class MediaResult {

        /**
         * Stays false until setSuccess runs, so an item that was never uploaded reads as failed.
         */
        private boolean success;
        private String url;
        private String coverUrl;
        private UploadException exception;

        /**
         * Changes only success, url and coverUrl; exception keeps any value set earlier.
         */
        public void setSuccess(String url, String coverUrl) {
            this.success = true;
            this.url = url;
            this.coverUrl = coverUrl;
        }

        /**
         * url and coverUrl keep any values set earlier, so isSuccess is the field to check first.
         */
        public void setException(UploadException exception) {
            this.success = false;
            this.exception = exception;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getUrl() {
            return url;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public UploadException getException() {
            return exception;
        }
    }
}
