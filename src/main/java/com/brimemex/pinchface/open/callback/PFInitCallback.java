/*
 * Single success notification for SDK start; there is no failure method.
 */
package com.brimemex.pinchface.open.callback;

import com.brimemex.pinchface.annotation.Keep;

/**
 * Told once the SDK has the device UUID and its data service.
 */
@Keep
public interface PFInitCallback {

    void onInitSuccess();
}
