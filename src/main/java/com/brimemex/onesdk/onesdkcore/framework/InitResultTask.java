package com.brimemex.onesdk.onesdkcore.framework;

/**
 * Combines the three init stages into a single game callback on the UI thread. Success needs all
 * three statuses at SUCCESS; failure is reported with the stored failMessage as soon as init or
 * channel init is FAIL.
 */
class InitResultTask implements Runnable {
  final OneSDKFramework framework;

  InitResultTask(OneSDKFramework framework) {
    this.framework = framework;
  }

  @Override
  public void run() {
    if (OneSDKFramework.getInitStatus(framework) == OneSDKFramework.OperationStatus.SUCCESS
        && OneSDKFramework.getChannelInitStatus(framework) == OneSDKFramework.OperationStatus.SUCCESS
        && OneSDKFramework.getLoadingStatus(framework) == OneSDKFramework.OperationStatus.SUCCESS) {
      framework.initCallback.onInitSucceed();
    } else if (OneSDKFramework.getInitStatus(framework) == OneSDKFramework.OperationStatus.FAIL
        || OneSDKFramework.getChannelInitStatus(framework) == OneSDKFramework.OperationStatus.FAIL) {
      framework.initCallback.onInitFailed(framework.failMessage);
    }
  }
}
