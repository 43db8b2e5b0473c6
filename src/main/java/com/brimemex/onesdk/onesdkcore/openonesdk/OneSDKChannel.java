/*
 * Holds a channel's display data for Gson, which reads and writes the fields directly under the
 * snake_case keys below.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

import com.google.gson.annotations.SerializedName;

/**
 * A channel as the game shows it: its analytics name, its name and its description.
 */
public class OneSDKChannel {
  /**
   * The JSON key is fixed by the annotation, so renaming the field leaves the format unchanged.
   */
  @SerializedName("bi_name")
  private String biName;
  @SerializedName("channel_name")
  private String channelName;
  @SerializedName("channel_desc")
  private String channelDesc;

  public void setBiName(String biName) {
    this.biName = biName;
  }

  public void setChannelName(String channelName) {
    this.channelName = channelName;
  }

  public void setChannelDesc(String channelDesc) {
    this.channelDesc = channelDesc;
  }
}
