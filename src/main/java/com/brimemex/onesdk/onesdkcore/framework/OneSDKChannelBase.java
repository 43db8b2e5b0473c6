/*
 * Base class that a store integration extends: abstract methods cover identity, init, login,
 * logout, pay, custom functions and role reports, and the rest are overridable defaults. A
 * concrete channel reports each result through the listener object it receives. After its own
 * sign-in it calls loginChannel, which forwards the account to the OneSDK server through the
 * OneSDKFramework singleton. The defaults give a 15-second timeout, scheme versions of "1", no-op
 * float-view and life-cycle hooks, and an exit path that leaves the dialog to the game.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.config.ConfigReader;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKIdentification;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;

/**
 * What a channel (the sign-in and billing SDK of one store) implements. OneSDKFramework loads the
 * implementation by name and drives it; the channel reports back through the listeners it is
 * handed.
 */
public abstract class OneSDKChannelBase {

  /**
   * Returns a fresh, empty reader on every call; nothing is loaded until readConfigFileName runs
   * on it.
   */
  public ConfigReader getConfigReader() {
    return new ConfigReader();
  }

  /**
   * Always the enum singleton, so every channel shares the same dev settings.
   */
  public OneSDKDevFacade initOneSDKDevEnv() {
    return OneSDKDevFacade.INSTANCE;
  }

  /**
   * Seconds that a request to the OneSDK server may take.
   */
  public int getChannelNetworkTimeout() {
    return 15;
  }

  /**
   * Both scheme versions default to "1" until a channel overrides them.
   */
  public String getLoginSchemeVersion() {
    return "1";
  }

  public String getPaySchemeVersion() {
    return "1";
  }

  public abstract int getChannelId();

  public abstract int getMainChannelId();

  public abstract String getChannelName();

  public abstract String getChannelVersion();

  public abstract OneSDKIdentification getChannelIdentification();

  public abstract void onInitImpl(IChannelInit listener);

  /**
   * Signs the user in with the channel, then hands the channel's account to loginChannel.
   */
  public abstract void onLoginImpl(IChannelLogin listener);

  public abstract void onLogoutImpl(IChannelLogout listener);

  /**
   * Returns the channel's own order params, or null to use the default ones.
   */
  public abstract BaseOrderParams onPayInit(OneSDKOrderParams orderParams);

  public abstract void onPayImpl(OneSDKOrderParams orderParams, String extra, ChannelPay channelPay);

  public abstract boolean commonIsSupportFunction(String key);

  /**
   * listeners is varargs, so a call may pass none, and the channel then receives an empty array.
   */
  public abstract void commonCallFunction(String key, OneSDKParam params, IOneSDKListener... listeners);

  public abstract void submitCreateRoleUserinfo(OneSDKUserInfo info, IOneSDKAPICallback.ICompleteCallback callback);

  public abstract void submitEnterServerUserinfo(OneSDKUserInfo info, IOneSDKAPICallback.ICompleteCallback callback);

  public abstract void submitLevelUpUserinfo(OneSDKUserInfo info, IOneSDKAPICallback.ICompleteCallback callback);

  public abstract void submitExitServerUserinfo(OneSDKUserInfo info, IOneSDKAPICallback.ICompleteCallback callback);

  /**
   * The float-view hooks do nothing by default, so channels without a floating view need not
   * override them.
   */
  public void showFloatViewImpl() {
  }

  public void dismissFloatViewImpl() {
  }

  public void destroyFloatViewImpl() {
  }

  /**
   * An activity life-cycle event (its name, e.g. "onPause", and its arguments) passed on by the
   * OneSDK API.
   */
  public void onLifeCycle(String event, Object... args) {
  }

  /**
   * The back key: a channel without its own exit view leaves the exit dialog to the game.
   */
  public void onExitImpl(IOneSDKAPICallback.IExitCallback callback) {
    // Calls onGameHasExitView at once on the caller's thread; a null callback throws
    // NullPointerException.
    callback.onGameHasExitView();
  }

  /**
   * Hands the account that the channel signed in to the OneSDK server (LoginRequest); the result
   * comes back to login.
   */
  protected void loginChannel(Activity activity, BaseLoginParams params, IOneSDKChannelLogin login) {
    // Being protected, this can be called from subclasses and from code in this package; it
    // delegates straight to the framework singleton.
    OneSDKFramework.getInstance().loginChannel(activity, params, login);
  }
}
