/*
 * Getter-only holder whose url is filled by JSON parsing.
 */
package com.tortatix.activity.bean.open;

/**
 * The backend's url for a uuid.
 */
public class DownloadResult {

    private String url;

    public String getUrl() {
        return url;
    }
}
