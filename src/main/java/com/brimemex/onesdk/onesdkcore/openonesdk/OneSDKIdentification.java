package com.brimemex.onesdk.onesdkcore.openonesdk;

/**
 * What the channel tells of the signed-in user's identity.
 */
public class OneSDKIdentification {
}
