/*
 * A single-method callback; DeviceUtils passes one to MiitSDKWrapper.initMiitSDK.
 */
package com.brimemex.framework.base.ad.oaid;

/**
 * Receives the outcome of an OAID request: the ids found, or the device UUID on devices without
 * MIIT support.
 */
public interface OnGetOaidListener {
    void onOaidListener(String result);
}
