/*
 * Posts every toast to the main thread and prefixes it with the name of whoever is speaking.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts for the player, shown on the main thread whatever thread asks.
 */
public class ToastUtil {
  /**
   * Bound to the main looper at class load, so posts from any thread run there later; makeToast
   * returns before the toast shows.
   */
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  public static void makeToast(Context context, String msg) {
    makeToast(context, msg, false);
  }

  public static void makeToast(final Context context, final String msg, final boolean longTime) {
    MAIN.post(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(context, msg, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * A message from OneSDK itself.
   */
  public static void makeToastOneSDK(Context context, String msg) {
    // Shows "OneSDK: " followed by the message, at short length.
    makeToast(context, "OneSDK: " + msg);
  }

  /**
   * A message about the channel's part, under the channel's name.
   */
  public static void makeToastChannelSDK(Context context, String channelName, String msg) {
    // With channel name "X", this shows "X: " followed by the message.
    makeToast(context, channelName + ": " + msg);
  }
}
