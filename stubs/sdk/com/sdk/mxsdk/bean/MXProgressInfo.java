/*
 * Stand-in for the IM SDK's callbacks and beans (com.sdk.mxsdk), which the customer-service SDK
 * answers through: only the members that the project calls.
 */
package com.sdk.mxsdk.bean;

/**
 * How much of a download has arrived.
 */
public class MXProgressInfo {

    private final long totalSize;
    private final long currentSize;

    public MXProgressInfo(long totalSize, long currentSize) {
        this.totalSize = totalSize;
        this.currentSize = currentSize;
    }

    public long getTotalSize() { return totalSize; }
    public long getCurrentSize() { return currentSize; }
}
