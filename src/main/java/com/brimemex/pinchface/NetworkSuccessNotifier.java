/*
 * Logs freshly downloaded image bytes and delivers them to the caller's image callback, together
 * with the url the request was made for.
 */
package com.brimemex.pinchface;

import com.brimemex.pinchface.util.SdkLog;

class NetworkSuccessNotifier implements Runnable {
    final NetworkImageCallback owner;
    final byte[] data;

    NetworkSuccessNotifier(NetworkImageCallback owner, byte[] data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        SdkLog.warning("IMAGE load image data from net : " + owner.url);
        owner.owner.callback.onSucceed(owner.url, this.data);
    }
}
