/*
 * Timer task that ends the splash stage. On the UI thread it dismisses the splash dialog and,
 * unless the channel stage has already failed, calls onSplashFinished.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.app.Dialog;

import java.util.TimerTask;

class SplashDismissTask extends TimerTask {
  final OneSDKFramework framework;
  final Dialog dialog;

  SplashDismissTask(OneSDKFramework framework, Dialog dialog) {
    this.framework = framework;
    this.dialog = dialog;
  }

  @Override
  public void run() {
    OneSDKFramework.getGameActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // If the activity is finishing, the dialog is left as is and the splash stage stays
        // PROCESSING.
        if (OneSDKFramework.getGameActivity().isFinishing()) {
          return;
        }

        dialog.dismiss();

        // A failed channel stage has already been reported through notifyInitResult, so the splash
        // stage is left unchanged.
        if (OneSDKFramework.getChannelInitStatus(framework) != OneSDKFramework.OperationStatus.FAIL) {
          OneSDKFramework.onSplashFinished(framework);
        }
      }
    });
  }
}
