/*
 * Plain holder with public fields and no checks; the fields stay null until the caller sets them.
 */
package com.tortatix.activity.bean.open;

/**
 * What to upload: a file path or bytes, under a business type, keyed by uuid or customFileName.
 */
public class CosUploadBean {

    public String uuid;
    public String businessType;
    public String customFileName;
    public String filePath;
    public byte[] data;
    public String uploadUrl;
}
