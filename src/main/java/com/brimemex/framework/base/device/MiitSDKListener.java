/*
 * Single-method callback that DeviceUtils.getDeviceUUID invokes once the MIIT callback fires.
 */
package com.brimemex.framework.base.device;

/**
 * Told once the device ids have been looked up, with the device UUID.
 */
public interface MiitSDKListener {
    void onMiitSDKFinishValidation(String uuid);
}
