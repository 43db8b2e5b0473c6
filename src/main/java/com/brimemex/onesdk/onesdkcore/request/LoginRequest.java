/*
 * Posts the channel id, channel uid and channel token to /login on a new thread. The answer's code
 * decides between filling the shared OneSDKAccount and failing, and the IOneSDKChannelLogin
 * callbacks run on that thread.
 */
package com.brimemex.onesdk.onesdkcore.request;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.bean.OneSDKAccount;
import com.brimemex.onesdk.onesdkcore.framework.IOneSDKChannelLogin;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKFramework;
import com.brimemex.onesdk.onesdkcore.net.NetClient;
import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Signs the channel's account in with the OneSDK server, on a thread of its own. On success the
 * server's user id, token and the player's IP fill OneSDKAccount before login hears of it; a
 * refusal or a network error goes to onOneSDKLoginFail (-1 for a network error).
 */
public class LoginRequest implements Runnable {
  private final BaseLoginParams params;
  private final IOneSDKChannelLogin login;

  public LoginRequest(Activity activity, BaseLoginParams params, IOneSDKChannelLogin login) {
    this.params = params;
    this.login = login;
  }

  public void execute() {
    new Thread(this, "OneSDK-login").start();
  }

  @Override
  public void run() {
    OneSDKFramework framework = OneSDKFramework.getInstance();
    Map<String, String> form = new LinkedHashMap<>();
    // The put order is the signing order, so reordering these lines changes the sign.
    form.put("channel_id", String.valueOf(framework.getAppChannelId()));
    form.put("channel_uid", params.getChannelUid());
    form.put("channel_token", params.getChannelToken());
    try {
      JSONObject answer = NetClient.post("/login", form);
      // A missing code throws JSONException and ends as a -1 failure.
      int code = answer.getInt("code");
      if (code != 0) {
        // optString gives an empty message when the server sends none.
        login.onOneSDKLoginFail(code, answer.optString("message"));
        return;
      }
      OneSDKAccount account = framework.getAccount();
      account.setUserId(answer.getString("user_id"));
      account.setToken(answer.getString("token"));
      // The IP is optional, while user id and token are required and throw if absent.
      account.setIP(answer.optString("ip"));
      login.onOneSDKLoginSucceed();
    } catch (Exception e) {
      // String.valueOf turns a null exception message into the text "null".
      login.onOneSDKLoginFail(-1, String.valueOf(e.getMessage()));
    }
  }
}
