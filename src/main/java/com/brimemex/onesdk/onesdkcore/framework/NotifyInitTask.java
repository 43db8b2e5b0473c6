/*
 * UI-thread runnable that marks the splash stage finished; showSplash uses it when the splash
 * cannot be shown.
 */
package com.brimemex.onesdk.onesdkcore.framework;

class NotifyInitTask implements Runnable {
  final OneSDKFramework framework;

  NotifyInitTask(OneSDKFramework framework) {
    this.framework = framework;
  }

  @Override
  public void run() {
    OneSDKFramework.onSplashFinished(framework);
  }
}
