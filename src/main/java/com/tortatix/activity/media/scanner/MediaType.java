/*
 * Maps each picker choice to the MIME filter given to the system content chooser.
 */
package com.tortatix.activity.media.scanner;

/**
 * What the media picker offers.
 */
public enum MediaType {
    IMAGE("image/*"),
    VIDEO("video/*"),
    ALL("*/*");

    public final String mimeType;

    MediaType(String mimeType) {
        this.mimeType = mimeType;
    }
}
