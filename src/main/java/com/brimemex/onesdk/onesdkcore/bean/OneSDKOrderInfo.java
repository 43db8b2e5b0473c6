package com.brimemex.onesdk.onesdkcore.bean;

/**
 * The orders of this session; kept by OneSDKFramework.getOrderInfo().
 */
public class OneSDKOrderInfo {
}
