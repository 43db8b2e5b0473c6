/*
 * Shows a modal dialog with the product name and price, and routes its two buttons to the
 * callback.
 */
package com.brimemex.onesdk.onesdkcore.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;

import java.util.Locale;

/**
 * Reminds a minor of what an order costs before it goes on: continue pays, cancel fails the
 * order.
 */
public class MinorOrderTips {
  private final Activity activity;
  private final OneSDKOrderParams orderParams;
  private final Callback callback;

  public MinorOrderTips(Activity activity, OneSDKOrderParams orderParams, BaseOrderParams params,
      Callback callback) {
    this.activity = activity;
    this.orderParams = orderParams;
    this.callback = callback;
  }

  public void show() {
    // The dialog is not cancelable, so only a button can close it and the callback always hears
    // one answer. A price of 600 cents shows as 6.00, and Locale.ROOT keeps the decimal point a
    // dot. Call this on a thread with a Looper, normally the main thread.
    new AlertDialog.Builder(activity)
        .setCancelable(false)
        .setMessage(String.format(Locale.ROOT, "未成年人充值提醒：%s，%.2f元。是否继续？",
            orderParams.getProductName(), orderParams.getPrice() / 100.0))
        .setPositiveButton("继续", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            callback.onContinue();
          }
        })
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            callback.onFail();
          }
        })
        .show();
  }

  /**
   * onContinue is called for the positive button and onFail for the negative one.
   */
  public interface Callback {
    void onContinue();

    void onFail();
  }
}
