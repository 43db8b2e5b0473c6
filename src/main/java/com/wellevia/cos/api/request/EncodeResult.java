/*
 * Plain mutable holder with public fields and no validation; unset fields stay null or 0.
 */
package com.wellevia.cos.api.request;

/**
 * What getFileInfo reports: the name the file is stored under, its Base64 MD5 and its length.
 */
public class EncodeResult {

    public String   uniFileName;
    public String   fileBase64;
    public long     fileLength;
}
