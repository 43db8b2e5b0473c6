/*
 * Reads two keys of the framework's init config to decide whether an init function runs, and which
 * one.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.content.Context;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKFramework;
import com.brimemex.onesdk.onesdkcore.param.Param;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The common function that runs once after channel init, named by the config file's init
 * section: "init_function", for the app channel ids listed (comma-separated) in
 * "init_function_channels".
 */
public class InitFunctionUtil {

  public static boolean isEnabled(Context context, String appChannelId) {
    Param channels = initConfig().get("init_function_channels");
    // With "1001,1002" listed, id "1002" matches; entries are not trimmed, so "1001, 1002" would
    // not match it.
    return channels != null && Arrays.asList(channels.getValue().split(",")).contains(appChannelId);
  }

  public static String getFunctionName() {
    Param function = initConfig().get("init_function");
    // An absent key gives an empty name.
    return function == null ? "" : function.getValue();
  }

  private static HashMap<String, Param> initConfig() {
    return OneSDKFramework.getInstance().getInitConfig();
  }
}
