package com.tortatix.activity.net;

/**
 * The answer of an HTTP request: the body, or the error that stopped it.
 */
public interface HttpResponseCallback<T> {

    void onResponse(T response);

    void onError(Throwable throwable);
}
