/*
 * Failure method shared by the SDK's result callbacks; the success methods live in the
 * subinterfaces.
 */
package com.brimemex.pinchface.open.callback;

import com.brimemex.pinchface.annotation.Keep;
import com.brimemex.pinchface.open.PinchFaceException;

@Keep
public interface BaseApiCallback {

    void onFailure(PinchFaceException error);
}
