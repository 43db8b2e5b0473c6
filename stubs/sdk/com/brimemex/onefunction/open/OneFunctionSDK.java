/*
 * Stand-in for the fatigue SDK's entry point (the anti-addiction service, not rebuilt here), which
 * OneSDKFramework loads by name before a payment. It hands out the SDK's one FatigueAPI.
 */
package com.brimemex.onefunction.open;

import com.brimemex.onefunction.open.sub.FatigueAPI;

public class OneFunctionSDK {

    private static final FatigueAPI FATIGUE_API = new FatigueAPI();

    public static FatigueAPI fatigueAPI() {
        return FATIGUE_API;
    }
}
