/*
 * Adds a success method with a result of type T to BaseApiCallback's failure method.
 */
package com.brimemex.pinchface.open.callback;

import com.brimemex.pinchface.annotation.Keep;

/**
 * Receives the server's JSON answer.
 */
@Keep
public interface PFResponseCallback<T> extends BaseApiCallback {

    void onSucceed(T result);
}
