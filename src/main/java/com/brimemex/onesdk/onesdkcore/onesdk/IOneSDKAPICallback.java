/*
 * Groups the interfaces through which the game hears results: the outcomes of init, login, logout
 * and pay, the end of each life-cycle event that OneSDKAPI passes on, and who shows the exit view
 * when the back key is pressed.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

/**
 * The callbacks through which OneSDK answers the game.
 */
public interface IOneSDKAPICallback {

  interface IInitCallback {
    void onInitSucceed();

    void onInitFailed(String msg);
  }

  interface ILoginCallback {
    void onLoginSucceed(String userId, String token);

    void onLoginFailed(String msg);

    void onLoginCancelled();
  }

  interface ILogoutCallback {
    void onLogoutSucceed();

    void onLogoutFailed(String msg);
  }

  interface IPayCallback {
    void onPaySucceed(String orderId);

    void onPayFailed(String orderId, String msg);

    void onPayCancelled(String orderId);

    void onPayUnkown(String orderId, String msg);
  }

  /**
   * OneSDKAPI calls onComplete once the channel has handled the event.
   */
  interface ICompleteCallback {
    void onComplete();
  }

  /**
   * The back key: either the channel showed its own exit view and the user chose to leave, or the
   * game is to show its own.
   */
  interface IExitCallback {
    void onChannelHasExitView();

    void onGameHasExitView();
  }
}
