/*
 * Adds a single field to UploadResult; the inherited toString does not include videoCover.
 */
package com.wellevia.cos.api.result;

/**
 * A video upload's outcome, with the URL of its cover image when one could be taken.
 */
public class UploadVideoResult extends UploadResult {

    public String   videoCover;
}
