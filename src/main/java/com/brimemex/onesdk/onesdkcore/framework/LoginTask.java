/*
 * Drives a channel login on the UI thread for OneSDKFramework.login. It refuses a repeat call
 * within 2 seconds or a call before init has succeeded, logs a login-begin analytics event and
 * asks the channel to log in with a listener. Each listener method that reaches the game re-posts
 * its work with runOnUiThread, so game callbacks run on the UI thread whichever thread the channel
 * reports from. Only the OneSDK success sets loggedIn; the common-channel success just logs.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.ToastUtil;

class LoginTask implements Runnable {
  final OneSDKFramework framework;

  LoginTask(OneSDKFramework framework) {
    this.framework = framework;
  }

  @Override
  public void run() {
    // The checks short-circuit: a throttled call returns before checkInit, so it shows no "not
    // initialised" toast.
    if (!OneSDKFramework.checkInterval(framework, OneSDKFramework.ActionType.LOGIN) || !OneSDKFramework.checkInitState(framework)) {
      return;
    }

    InnerAnalyticsAPI.getInstance().logLoginBeginSDK();
    OneSDKFramework.getChannel().onLoginImpl(
        new IChannelLogin() {

          @Override
          public void onOneSDKLoginSucceed() {
            OneSDKFramework.getGameActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                LogUtil.d("OneSDKCore", "onOneSDKLoginSucceed");
                InnerAnalyticsAPI.getInstance()
                    .logLoginSuccessSDK();
                // Role info from an earlier session is dropped. loggedIn is set before the game
                // callback, so isLoggedIn is already true inside it.
                OneSDKFramework.roleInfo = null;
                framework.loggedIn = true;
                // getAccount creates the shared account if it is null, so the user id and token
                // are read from an existing object.
                framework.loginCallback
                    .onLoginSucceed(framework.getAccount().getUserId(), framework.getAccount().getToken());
                OneSDKFramework.showFloatView(framework);
              }
            });
          }

          @Override
          public void onOneSDKLoginFail(final int errorCode, final String msg) {
            OneSDKFramework.getGameActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                LogUtil.d("OneSDKCore",
                    "onOneSDKLoginFail errorCode :"
                        + errorCode + "\t"
                        + "msg :" + msg);
                // Example: errorCode 3 and msg "timeout" give "OneSDKChannelLoginFail：msg =
                // timeout\terrorCode = 3".
                framework.loginCallback
                    .onLoginFailed("OneSDKChannelLoginFail：msg = " + msg
                        + "\terrorCode = " + errorCode);
              }
            });
          }

          @Override
          public void onCommonChannelLoginSucceed() {
            // Nothing reaches the game here and loggedIn is unchanged.
            LogUtil.d("OneSDKCore",
                "onCommonChannelLoginSucceed");
          }

          @Override
          public void onCommonChannelLoginFail(final int errorCode,
              final String msg) {
            OneSDKFramework.getGameActivity().runOnUiThread(new Runnable() {

              @Override
              public void run() {
                LogUtil.d("OneSDKCore",
                    "onCommonChannelLoginFail errorCode :"
                        + errorCode + "\t"
                        + "msg :" + msg);
                // This failure also shows a toast naming the channel before the game is told.
                ToastUtil
                    .makeToastChannelSDK(OneSDKFramework.getGameActivity(),
                        framework.getChannelName(),
                        OneSDKLocalConfig
                            .getInstance().CORE_LOGIN);
                framework.loginCallback
                    .onLoginFailed(
                        "CommonChannelLoginFail：msg = "
                            + msg + "\terrorCode = "
                            + errorCode);
              }
            });
          }

          @Override
          public void onCommonChannelLoginCancelled() {
            OneSDKFramework.getGameActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                LogUtil.d("OneSDKCore",
                    "onCommonChannelLoginCancelled");
                // Cancellation leaves loggedIn unchanged.
                framework.loginCallback.onLoginCancelled();
              }
            });
          }
        });
  }
}
