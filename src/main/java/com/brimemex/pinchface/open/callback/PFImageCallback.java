/*
 * Adds a success method with the asked url and the image bytes to BaseApiCallback's failure
 * method.
 */
package com.brimemex.pinchface.open.callback;

import com.brimemex.pinchface.annotation.Keep;

/**
 * Receives the bytes of an image with the URL they were asked for.
 */
@Keep
public interface PFImageCallback extends BaseApiCallback {

    void onSucceed(String url, byte[] data);
}
