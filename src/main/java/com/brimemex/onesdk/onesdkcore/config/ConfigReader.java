/*
 * Loads a JSON asset into three name-to-Param maps, one per section, and as a side effect pushes
 * the init section's server address into DownloadParams. Each read clears and refills the final
 * maps in place. The getters hand out those same maps, so callers see the result of any later
 * reload.
 */
package com.brimemex.onesdk.onesdkcore.config;

import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;
import com.brimemex.onesdk.onesdkcore.param.Param;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the app's config file, a JSON asset with an "init", a "login" and a "pay" section of
 * named string values. The init section's "server" is the OneSDK server's address.
 */
public class ConfigReader {
  private final HashMap<String, Param> initConfig = new HashMap<>();
  private final HashMap<String, Param> loginConfig = new HashMap<>();
  private final HashMap<String, Param> payConfig = new HashMap<>();
  private String appKey;
  private String channelVersion;

  public void setBasic(String appKey, String channelVersion) {
    this.appKey = appKey;
    this.channelVersion = channelVersion;
  }

  /**
   * A config file that is missing or unreadable counts as a bad one.
   */
  public void readConfigFileName(String fileName) throws JSONException {
    String text;
    // The whole asset is buffered in memory first, because JSONObject parses from the complete
    // text.
    try (InputStream in = OneSDKContext.getGameActivity().getAssets().open(fileName)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      for (int n; (n = in.read(buffer)) != -1; ) {
        out.write(buffer, 0, n);
      }
      // The bytes are decoded as UTF-8 whatever the platform default is.
      text = out.toString("UTF-8");
    } catch (IOException e) {
      // The IOException is turned into a JSONException, so callers handle a single checked type.
      throw new JSONException("config file " + fileName + " not readable: " + e.getMessage());
    }
    JSONObject config = new JSONObject(text);
    // getJSONObject throws when a section is missing, so all three sections must be present. A
    // failure part way through leaves the earlier sections already replaced.
    readSection(config.getJSONObject("init"), initConfig);
    readSection(config.getJSONObject("login"), loginConfig);
    readSection(config.getJSONObject("pay"), payConfig);
    // The init section must hold a "server" entry; without one, get returns null and getValue
    // throws.
    DownloadParams.setServerUrl(initConfig.get("server").getValue());
  }

  private static void readSection(JSONObject section, HashMap<String, Param> into)
      throws JSONException {
    // Clearing first means a reload does not keep names that were dropped from the new file.
    into.clear();
    for (Iterator<String> names = section.keys(); names.hasNext(); ) {
      String name = names.next();
      into.put(name, new Param(name, section.getString(name)));
    }
  }

  public HashMap<String, Param> getInitConfig() {
    return initConfig;
  }

  public HashMap<String, Param> getLoginConfig() {
    return loginConfig;
  }

  public HashMap<String, Param> getPayConfig() {
    return payConfig;
  }
}
