/*
 * A process-wide static holder. ConfigReader sets the server URL when it reads a config file, and
 * getServerUrl returns null until then.
 */
package com.brimemex.onesdk.onesdkcore.net;

/**
 * Where the OneSDK server is: the address that the config file names (or that a run sets), and
 * the channel's net mode (0 online, 1 test).
 */
public class DownloadParams {
  private static int netMode;
  private static String serverUrl;

  public static void setNetMode(int mode) {
    // No getter for netMode appears here, so the value is only stored.
    netMode = mode;
  }

  public static String getServerUrl() {
    return serverUrl;
  }

  public static void setServerUrl(String url) {
    serverUrl = url;
  }
}
