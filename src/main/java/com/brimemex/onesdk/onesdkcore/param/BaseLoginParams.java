/*
 * LoginRequest sends these as channel_uid and channel_token, after channel_id and in that order
 * for the sign; a null goes out as an empty field.
 */
package com.brimemex.onesdk.onesdkcore.param;

/**
 * The account that the channel signed in: its user id and token with the channel, which the
 * OneSDK server checks on login.
 */
public class BaseLoginParams {
  private String channelUid;
  private String channelToken;

  public String getChannelUid() {
    return channelUid;
  }

  public void setChannelUid(String channelUid) {
    this.channelUid = channelUid;
  }

  public String getChannelToken() {
    return channelToken;
  }

  public void setChannelToken(String channelToken) {
    this.channelToken = channelToken;
  }
}
