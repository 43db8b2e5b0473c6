/*
 * Adds the MD5 and length that a signed upload carries to the upload fields.
 */
package com.tortatix.activity.bean.open;

/**
 * An upload signed by the game's server, with the file's MD5 (base64) and length.
 */
public class CosUploadSignatureBean extends CosUploadBean {

    public String contentMD5;
    public long contentLength;
}
