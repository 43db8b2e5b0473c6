package com.bilibili.bplus.followingshare;

/**
 * Share result call back listener.
 */

public interface ShareListener {
    /**
     * share success callback
     */
    void onShareSuccess();

    /**
     * share cancel callback
     */
    void onShareCancel();

    /**
     * share failure callback
     * @param errCode error code
     * @param message error message at runtime
     */
    void onShareFailed(int errCode, String message);
}
