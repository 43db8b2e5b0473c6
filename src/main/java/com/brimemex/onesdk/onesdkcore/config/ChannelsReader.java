/*
 * Finds one channel's description by parsing the whole bundled JSON asset with Gson on every call,
 * through the game activity's AssetManager.
 */
package com.brimemex.onesdk.onesdkcore.config;

import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The list of known channels, the asset onesdk_channels.json: an object keyed by app channel id.
 */
public class ChannelsReader {

  /**
   * Returns null for a channel that the list does not hold, or when the list cannot be read.
   */
  public OneSDKChannel getChannel(int appChannelId) {
    // OneSDKContext.getGameActivity() must already return an activity. Try-with-resources closes
    // the asset stream whether or not parsing succeeds.
    try (InputStream in = OneSDKContext.getGameActivity().getAssets().open("onesdk_channels.json")) {
      Gson gson = new Gson();
      JsonObject channels = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
          JsonObject.class);
      // The keys are strings, so the int id is turned into text: id 1001 looks up "1001". A
      // missing key gives null from channels.get, which Gson turns into a null result.
      return gson.fromJson(channels.get(String.valueOf(appChannelId)), OneSDKChannel.class);
    } catch (IOException e) {
      return null;
    }
  }
}
