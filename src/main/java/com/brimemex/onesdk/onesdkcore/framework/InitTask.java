/*
 * Performs init on the UI thread after OneSDKFramework.init has checked the activity and
 * callbacks. It throttles repeated init, resets every stage to PROCESSING and clears login,
 * account and role state. It then records app and channel identity and stores the game's
 * callbacks. Finally it hands over to startInit, which drives the splash, analytics and channel
 * stages.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

class InitTask implements Runnable {
  final OneSDKFramework framework;
  final int appId;
  final String appKey;
  final IOneSDKAPICallback.IInitCallback initCallback;
  final IOneSDKAPICallback.ILoginCallback loginCallback;
  final IOneSDKAPICallback.ILogoutCallback logoutCallback;

  InitTask(OneSDKFramework framework, int appId, String appKey, IOneSDKAPICallback.IInitCallback initCallback,
      IOneSDKAPICallback.ILoginCallback loginCallback, IOneSDKAPICallback.ILogoutCallback logoutCallback) {
    this.framework = framework;
    this.appId = appId;
    this.appKey = appKey;
    this.initCallback = initCallback;
    this.loginCallback = loginCallback;
    this.logoutCallback = logoutCallback;
  }

  @Override
  public void run() {
    // A second init within 2 seconds of the last accepted one returns here without calling any
    // callback.
    if (!OneSDKFramework.checkInterval(framework, OneSDKFramework.ActionType.INIT)) {
      return;
    }

    OneSDKFramework.setInitStatus(framework,
        OneSDKFramework.OperationStatus.PROCESSING);
    OneSDKFramework.setChannelInitStatus(framework,
        OneSDKFramework.OperationStatus.PROCESSING);
    OneSDKFramework.setLoadingStatus(
        framework, OneSDKFramework.OperationStatus.PROCESSING);
    // Re-init logs the player out locally; account and role info are shared static fields, so they
    // are cleared too.
    framework.loggedIn = false;

    OneSDKFramework.account = null;
    OneSDKFramework.roleInfo = null;

    framework.appId = appId;
    framework.appKey = appKey;
    // Channel identity comes from the loaded channel, and startInit later rejects a channel id of
    // zero or below.
    framework.channelId = OneSDKFramework.getChannel().getChannelId();
    framework.channelName = OneSDKFramework.getChannel().getChannelName();
    framework.channelVersion = OneSDKFramework.getChannel().getChannelVersion();

    // Example: channel name "demo", version "2.1" and appId 1001 give
    // "Android_demo_v2.1_1001.config", the name applyConfig reads.
    OneSDKFramework.configFileName = "Android_" + framework.channelName
        + "_v" + framework.channelVersion
        + "_" + appId + ".config";

    LogUtil.d("OneSDKCore",
        "channelId = " + framework.channelId + "  channelName = "
            + framework.channelName + "  channelVersion = "
            + framework.channelVersion);
    LogUtil.d("OneSDKCore",
        "configFileName = " + OneSDKFramework.configFileName);

    // The callbacks are stored before startInit because its failure path already calls
    // notifyInitResult, and InitResultTask then uses initCallback.
    framework.initCallback = initCallback;
    framework.loginCallback = loginCallback;
    framework.logoutCallback = logoutCallback;

    // With debug logging on, a non-cancelable dialog warns that OneSDK log output is enabled and
    // should be switched off before release; init does not wait for it and continues right after
    // show.
    if (LogUtil.isDebug()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(
          OneSDKFramework.getGameActivity());
      builder.setCancelable(false)
          .setMessage(
              "请注意，您的当前客户端开启了OneSDK的日志开启开关，请游戏研发同学在上线前，关闭相关日志开关代码，不然影响用户使用。")
          .setPositiveButton("OK",
              new DialogInterface.OnClickListener() {

                @Override
                public void onClick(
                    DialogInterface dialog,
                    int which) {
                  dialog.dismiss();
                }
              }).show();
    }
    OneSDKFramework.startInit(framework);
  }
}
