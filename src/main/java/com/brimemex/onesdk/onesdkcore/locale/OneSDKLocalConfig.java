/*
 * An eagerly created singleton that holds fixed Chinese prompt strings as public final instance
 * fields, read through getInstance().
 */
package com.brimemex.onesdk.onesdkcore.locale;

/**
 * The texts that OneSDK shows the player.
 */
public class OneSDKLocalConfig {
  private static final OneSDKLocalConfig INSTANCE = new OneSDKLocalConfig();

  public final String CORE_NO_INIT = "请先初始化";
  public final String CORE_NO_LOGIN = "请先登录";
  public final String CORE_PAY_ERROR = "支付失败";
  public final String CORE_LOGIN = "登录失败";

  public static OneSDKLocalConfig getInstance() {
    return INSTANCE;
  }
}
