/*
 * Mutable holder filled through setters and passed to an upload through
 * UploadRequestParam.Builder.setFileCommonInfo.
 */
package com.wellevia.cos.api.request;

/**
 * A file's Base64 MD5 and length, sent with an upload as its Content-MD5.
 */
public class FileCommonInfo {

    private String  fileBase64;
    private long    fileLength;

    public String getFileBase64() {
        return fileBase64;
    }

    public void setFileBase64(String fileBase64) {
        this.fileBase64 = fileBase64;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }
}
