/*
 * Thin static pass-throughs: each method calls the method of the same name on the same-named class
 * in the other package and returns its value unchanged. Behavior, including any null result, is
 * therefore that class's.
 */
package com.wellevia.framework.base.device;

import android.content.Context;

/**
 * The same device ids under the package OneSDK and the fatigue utilities import; hands on to
 * com.brimemex.framework.base.device.DeviceUtils.
 */
public class DeviceUtils {

    public static String getDeviceUUID_v2(Context context) {
        return com.brimemex.framework.base.device.DeviceUtils.getDeviceUUID_v2(context);
    }

    public static String getDeviceUUID(Context context) {
        return com.brimemex.framework.base.device.DeviceUtils.getDeviceUUID(context);
    }

    public static String getDfgaUdid(Context context) {
        return com.brimemex.framework.base.device.DeviceUtils.getDfgaUdid(context);
    }

    public static String getMiitOAID(Context context) {
        return com.brimemex.framework.base.device.DeviceUtils.getMiitOAID(context);
    }
}
