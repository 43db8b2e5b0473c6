/*
 * An enum singleton that reads its answers from the OneSDKFramework singleton on every call and
 * holds no state of its own.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.param.Param;

/**
 * The development settings of the running app: its app id once init has begun, and the net mode
 * (0 online, 1 test) named by the config file's init section as "net_mode".
 */
public enum OneSDKDevFacade {
  INSTANCE;

  public int getAppId() {
    return OneSDKFramework.getInstance().getAppId();
  }

  public int getNetMode() {
    Param mode = OneSDKFramework.getInstance().getInitConfig().get("net_mode");
    // A missing "net_mode" gives 0 and "1" gives 1; a non-numeric value throws
    // NumberFormatException.
    return mode == null ? 0 : Integer.parseInt(mode.getValue());
  }
}
