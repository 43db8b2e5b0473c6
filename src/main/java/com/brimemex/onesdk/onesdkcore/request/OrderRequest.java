/*
 * Posts the signed-in account and the order to /order on a new thread. The answer's code picks
 * either onOneSDKPayOrderSucceed, with extras and order id, or onOneSDKPayOrderFailed; both are
 * called on that thread.
 */
package com.brimemex.onesdk.onesdkcore.request;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.bean.OneSDKAccount;
import com.brimemex.onesdk.onesdkcore.framework.IOneSDKChannelPay;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKFramework;
import com.brimemex.onesdk.onesdkcore.net.NetClient;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Places the order with the OneSDK server for the signed-in account, on a thread of its own. The
 * server answers with its order id and the extras that the channel's payment needs; a refusal or
 * a network error (-1) goes to onOneSDKPayOrderFailed.
 */
public class OrderRequest implements Runnable {
  private final OneSDKOrderParams orderParams;
  private final BaseOrderParams params;
  private final IOneSDKChannelPay pay;

  public OrderRequest(Activity activity, OneSDKOrderParams orderParams, BaseOrderParams params,
      IOneSDKChannelPay pay) {
    this.orderParams = orderParams;
    this.params = params;
    this.pay = pay;
  }

  public void execute() {
    new Thread(this, "OneSDK-order").start();
  }

  @Override
  public void run() {
    // User id and token are the ones LoginRequest stored on a successful login.
    OneSDKAccount account = OneSDKFramework.getInstance().getAccount();
    Map<String, String> form = new LinkedHashMap<>();
    form.put("user_id", account.getUserId());
    form.put("token", account.getToken());
    // The product id is the channel's, taken from BaseOrderParams; DefaultOrderParams makes it the
    // game's.
    form.put("product_id", params.getProductId());
    form.put("product_name", orderParams.getProductName());
    // Cents are sent as a decimal string: 600 goes out as "600".
    form.put("price", String.valueOf(orderParams.getPrice()));
    form.put("role_id", orderParams.getRoleId());
    form.put("server_id", orderParams.getServerId());
    form.put("game_order_id", orderParams.getGameOrderId());
    // Extra may be null, and then it goes out as an empty field.
    form.put("extra", orderParams.getExtra());
    try {
      JSONObject answer = NetClient.post("/order", form);
      // A missing code throws and ends as a -1 failure.
      int code = answer.getInt("code");
      if (code != 0) {
        pay.onOneSDKPayOrderFailed(code, answer.optString("message"));
        return;
      }
      // Extras default to an empty string; a missing order_id throws and turns into a -1 failure.
      pay.onOneSDKPayOrderSucceed(answer.optString("extras"), answer.getString("order_id"));
    } catch (Exception e) {
      pay.onOneSDKPayOrderFailed(-1, String.valueOf(e.getMessage()));
    }
  }
}
