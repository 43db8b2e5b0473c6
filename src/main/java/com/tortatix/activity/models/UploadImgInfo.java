/*
 * The fields are private, filled from the message data by JsInfoParser, and read only through
 * getters. The same shape serves all three picker and upload names, so each caller uses only the
 * fields it needs.
 */
package com.tortatix.activity.models;

import com.google.gson.JsonObject;

/**
 * "uploadImg", "uploadImgPicker" and "imgPicker": where to upload, and how to compress.
 */
public class UploadImgInfo extends BaseInfo {

    private String url;
    private String fileKey;
    private String imagePath;
    /**
     * Kept as a JSON tree; getParams turns it back into text, or returns null when the data had no
     * params.
     */
    private JsonObject params;
    private String signKey;
    private String appId;
    private String clientDataFlag;
    /**
     * width, height and quality stay strings, exactly as the page sent them, so any numeric
     * conversion is left to the code that reads them.
     */
    private String width;
    private String height;
    private String quality;

    public String getUrl() {
        return url;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getParams() {
        return params == null ? null : params.toString();
    }

    public String getSignKey() {
        return signKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getClientDataFlag() {
        return clientDataFlag;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getQuality() {
        return quality;
    }
}
