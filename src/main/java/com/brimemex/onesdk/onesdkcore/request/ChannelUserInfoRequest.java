/*
 * Builds a signed form from the account's user id and token plus the role, posts it on a new
 * thread, and logs either the answer or the error; nothing reaches the game.
 */
package com.brimemex.onesdk.onesdkcore.request;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.bean.OneSDKAccount;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKFramework;
import com.brimemex.onesdk.onesdkcore.net.NetClient;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannelUserInfo;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the player's role to the OneSDK server for the channel's user center, on a thread of its
 * own. The outcome is only logged.
 */
public class ChannelUserInfoRequest implements Runnable {
  private final OneSDKChannelUserInfo userInfo;

  public ChannelUserInfoRequest(Activity activity, OneSDKChannelUserInfo userInfo) {
    this.userInfo = userInfo;
  }

  public void execute() {
    // Each call starts a fresh thread, so two calls send the role twice.
    new Thread(this, "OneSDK-user-info").start();
  }

  @Override
  public void run() {
    // The user id and token are the ones LoginRequest stored after a successful login.
    OneSDKAccount account = OneSDKFramework.getInstance().getAccount();
    // Insertion order is the order in which the values are signed.
    Map<String, String> form = new LinkedHashMap<>();
    form.put("user_id", account.getUserId());
    form.put("token", account.getToken());
    form.put("role_id", userInfo.getRoleId());
    form.put("role_name", userInfo.getRoleName());
    form.put("server_id", userInfo.getServerId());
    try {
      LogUtil.d("OneSDKCore", "channel user info: " + NetClient.post("/channel_user_info", form));
    } catch (Exception e) {
      LogUtil.e("OneSDKCore", "channel user info not sent: " + e.getMessage());
    }
  }
}
