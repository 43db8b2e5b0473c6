/*
 * Plain request holder with public fields and no checks; every field may be null, and needFilePath
 * defaults to false.
 */
package com.tortatix.activity.bean.open;

/**
 * What to download: a url, or a uuid the backend maps to a url, or a business type and file name;
 * bytes, or a file path when needFilePath is set.
 */
public class CosDownloadBean {

    public String uuid;
    public String url;
    public String businessType;
    public String customFileName;
    public String pathPrefix;
    public String cutRule;
    public boolean needFilePath;
}
