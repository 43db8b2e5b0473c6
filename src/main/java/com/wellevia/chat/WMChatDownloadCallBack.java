/*
 * Callback for a media download: progress counts while it runs, then success, or failure with a
 * code and message.
 */
package com.wellevia.chat;

/**
 * Progress and outcome of a media download; onSuccess receives the saved file's path.
 */
public interface WMChatDownloadCallBack {

    /**
     * current and total are long, so sizes past the int range fit.
     */
    void onProgress(long current, long total);

    void onSuccess(String path);

    void onFail(int code, String message);
}
