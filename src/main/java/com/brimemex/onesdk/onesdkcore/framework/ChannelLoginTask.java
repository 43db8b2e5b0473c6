/*
 * Runnable that OneSDKFramework.loginChannel posts to the UI thread; it builds a LoginRequest from
 * the given activity, login params and channel-login listener and executes it.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;
import com.brimemex.onesdk.onesdkcore.request.LoginRequest;

class ChannelLoginTask implements Runnable {
  final OneSDKFramework framework;
  final Activity activity;
  final BaseLoginParams params;
  final IOneSDKChannelLogin login;

  ChannelLoginTask(OneSDKFramework framework, Activity activity, BaseLoginParams params, IOneSDKChannelLogin login) {
    this.framework = framework;
    this.activity = activity;
    this.params = params;
    this.login = login;
  }

  @Override
  public void run() {
    new LoginRequest(activity, params, login).execute();
  }
}
