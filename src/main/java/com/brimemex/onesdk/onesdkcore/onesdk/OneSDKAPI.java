/*
 * Each public method hands one activity event to the current channel, by name and with its
 * arguments, and then calls the game's completion callback on the same thread after the channel
 * returns. The channel is looked up from the framework on every call and is never cached. The back
 * key takes a different path: it goes to the channel's exit handling. Release also drops the float
 * view before it is forwarded.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKChannelBase;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKFramework;

/**
 * Passes the game activity's life-cycle events on to the channel, then completes the callback.
 */
public class OneSDKAPI {

  /**
   * Looked up each time, so a channel set on the framework after this object was made is still
   * reached.
   */
  private static OneSDKChannelBase channel() {
    return OneSDKFramework.getInstance().getChannelBase();
  }

  /**
   * The event string and the argument order are exactly what the channel's onLifeCycle receives;
   * if that call throws, onComplete is not called.
   */
  private static void forward(IOneSDKAPICallback.ICompleteCallback callback, String event,
      Object... args) {
    channel().onLifeCycle(event, args);
    callback.onComplete();
  }

  /**
   * Debug is set on the framework, not directly on LogUtil.
   */
  public void onesdkSetDebug(boolean debug) {
    OneSDKFramework.getInstance().setDebug(debug);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data,
      IOneSDKAPICallback.ICompleteCallback callback) {
    // Arguments pass in the activity method's own order: request code, result code, then the
    // intent.
    forward(callback, "onActivityResult", requestCode, resultCode, data);
  }

  public void onAttachedToWindow(IOneSDKAPICallback.ICompleteCallback callback) {
    forward(callback, "onAttachedToWindow");
  }

  public void onConfigurationChanged(Configuration configuration,
      IOneSDKAPICallback.ICompleteCallback callback) {
    forward(callback, "onConfigurationChanged", configuration);
  }

  public void onDestroy(IOneSDKAPICallback.ICompleteCallback callback) {
    forward(callback, "onDestroy");
  }

  public void onDetachedFromWindow(IOneSDKAPICallback.ICompleteCallback callback) {
    forward(callback, "onDetachedFromWindow");
  }

  /**
   * Only the back key is handled: the channel decides who shows the exit view.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event, IOneSDKAPICallback.IExitCallback callback) {
    // Other keys return false, so the activity handles them as usual; the back key returns true to
    // mark it consumed, and the exit callback is handed to the channel.
    if (keyCode != KeyEvent.KEYCODE_BACK) {
      return false;
    }
    channel().onExitImpl(callback);
    return true;
  }

  public void onNewIntent(Intent intent, IOneSDKAPICallback.ICompleteCallback callback) {
    forward(callback, "onNewIntent", intent);
  }

  public void onPause(IOneSDKAPICallback.ICompleteCallback callback) {
    forward(callback, "onPause");
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
      IOneSDKAPICallback.ICompleteCallback callback) {
    forward(callback, "onRequestPermissionsResult", requestCode, permissions, grantResults);
  }

  public void onRestart(IOneSDKAPICallback.ICompleteCallback callback) {
    forward(callback, "onRestart");
  }

  public void onRestoreInstanceState(Bundle bundle, IOneSDKAPICallback.ICompleteCallback callback) {
    forward(callback, "onRestoreInstanceState", bundle);
  }

  public void onResume(IOneSDKAPICallback.ICompleteCallback callback) {
    forward(callback, "onResume");
  }

  public void onSaveInstanceState(Bundle bundle, IOneSDKAPICallback.ICompleteCallback callback) {
    forward(callback, "onSaveInstanceState", bundle);
  }

  public void onStart(IOneSDKAPICallback.ICompleteCallback callback) {
    forward(callback, "onStart");
  }

  public void onStop(IOneSDKAPICallback.ICompleteCallback callback) {
    forward(callback, "onStop");
  }

  /**
   * Before the game exits: the channel drops its float view and is told of the release.
   */
  public void onRelease(IOneSDKAPICallback.ICompleteCallback callback) {
    // The float view is dropped before the channel hears onRelease.
    OneSDKFramework.getInstance().destroyFloatView();
    forward(callback, "onRelease");
  }
}
