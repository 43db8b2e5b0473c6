/*
 * Base callback for transfers: subclasses must handle success and failure, while onProgress has an
 * empty body, so progress reporting is opt-in.
 */
package com.wellevia.cos.api;

/**
 * Result of an upload or download. onSuccess and onFail arrive on the main thread; onProgress may
 * arrive on a network thread and does nothing unless overridden.
 */
public abstract class CosTaskCallBack<T> {

    public abstract void onSuccess(T result);

    public abstract void onFail(int code, String msg);

    public void onProgress(long complete, long target) {
    }
}
