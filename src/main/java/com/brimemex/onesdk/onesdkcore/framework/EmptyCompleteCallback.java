/*
 * Do-nothing completion callback that wrapCallback substitutes when a caller passes null, so
 * channel code can call onComplete without checking for null.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;

class EmptyCompleteCallback implements IOneSDKAPICallback.ICompleteCallback {
  final OneSDKFramework framework;

  EmptyCompleteCallback(OneSDKFramework framework) {
    this.framework = framework;
  }

  @Override
  public void onComplete() {
    // 什么也不做
  }
}
