/*
 * Exactly one method is called per request: either the result or the error.
 */
package com.brimemex.pinchface.frame;

/**
 * Answer of one HTTP request, called on the requester's worker thread.
 */
public interface HttpCallback<T> {

    void onResponse(T result);

    void onError(PFHttpException error);
}
