/*
 * Delivers a download failure to the caller's image callback, reached through its two owners, as a
 * PinchFaceException that keeps the HTTP error's message and the error itself as cause.
 */
package com.brimemex.pinchface;

import com.brimemex.pinchface.frame.PFHttpException;
import com.brimemex.pinchface.open.PinchFaceException;

class NetworkFailureNotifier implements Runnable {
    final NetworkImageCallback owner;
    final PFHttpException error;

    NetworkFailureNotifier(NetworkImageCallback owner, PFHttpException error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.owner.callback.onFailure(new PinchFaceException(error.getMessage(), error));

    }
}
