/*
 * Delivers bytes found in the image cache to the caller's image callback, with their url. When the
 * data is null, nothing is logged and neither success nor failure is called.
 */
package com.brimemex.pinchface;

import com.brimemex.pinchface.util.SdkLog;

class CachedImageNotifier implements Runnable {

    final ImageLoadCallback owner;
    final byte[] data;
    final String url;

    CachedImageNotifier(ImageLoadCallback owner, byte[] data, String url) {
        this.owner = owner;
        this.data = data;
        this.url = url;
    }

    @Override
    public void run() {
        if (this.data != null) {
            SdkLog.warning("IMAGE load image data from cache: " + url);
            owner.callback.onSucceed(url, data);
        }
    }
}
