/*
 * Reports SDK lifecycle and channel events to the DfgaPlatform analytics SDK. init must run first:
 * it parses the one-app id from ChatManager into an int and configures the platform with task id
 * 3. Each report method then builds a string map, usually holding the current userId, roleId and a
 * fixed versionCode, and passes it with an event name to uploadEvent2. uploadEvent2 uploads under
 * the same task id 3 using ChatManager's context. Failures, including NoClassDefFoundError when
 * the DFGA classes cannot be loaded, are printed and swallowed rather than thrown.
 */
package com.wellevia.chat.dfga;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.chat.core.ChatManager;
import com.wellevia.chat.util.ChatLogUtils;
import com.wellevia.chat.util.GsonUtil;
import com.wellevia.dfga.sdk.DfgaConfig;
import com.wellevia.dfga.sdk.DfgaPlatform;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class DfgaEventReporter {

  public static void reportInitSuccess() {
    Map<String, String> params = new HashMap<>();
    params.put("versionCode", "1.6.5");
    uploadEvent2("initSuccess", params);
  }

  public static void reportLoginBegin() {
    Map<String, String> params = new HashMap<>();
    params.put("versionCode", "1.6.5");
    uploadEvent2("loginBegin", params);
  }

  /**
   * Only the upload is guarded: the userId and roleId lookups run before uploadEvent2, so an
   * exception from them reaches the caller.
   */
  public static void reportGetTokenSuccess() {
    Map<String, String> params = new HashMap<>();
    params.put("userId", ChatManager.getInstance().getUserId());
    params.put("roleId", ChatManager.getInstance().getRoleInfo().getRoleId());
    params.put("versionCode", "1.6.5");
    uploadEvent2("getTokenSuccess", params);
  }

  public static void reportGetTokenField() {
    Map<String, String> params = new HashMap<>();
    params.put("userId", ChatManager.getInstance().getUserId());
    params.put("roleId", ChatManager.getInstance().getRoleInfo().getRoleId());
    params.put("versionCode", "1.6.5");
    uploadEvent2("getTokenField", params);
  }

  public static void reportLoginImSuccess() {
    Map<String, String> params = new HashMap<>();
    params.put("userId", ChatManager.getInstance().getUserId());
    params.put("roleId", ChatManager.getInstance().getRoleInfo().getRoleId());
    params.put("versionCode", "1.6.5");
    uploadEvent2("loginImSuccess", params);
  }

  public static void reportLoginImFailed() {
    Map<String, String> params = new HashMap<>();
    params.put("userId", ChatManager.getInstance().getUserId());
    params.put("roleId", ChatManager.getInstance().getRoleInfo().getRoleId());
    params.put("versionCode", "1.6.5");
    uploadEvent2("loginImFailed", params);
  }

  public static void reportChannelOutOfLineQuit(String channelId) {
    Map<String, String> params = new HashMap<>();
    params.put("userId", ChatManager.getInstance().getUserId());
    params.put("roleId", ChatManager.getInstance().getRoleInfo().getRoleId());
    params.put("versionCode", "1.6.5");
    params.put("channelId", channelId);
    uploadEvent2("channelOutOfLineQuit", params);
  }

  /**
   * The list is serialized as one JSON array string, so ids a and b arrive as the single value
   * ["a","b"].
   */
  public static void reportChannelRejoinSuccess(List<String> channelId) {
    JSONArray jsonArray = new JSONArray(channelId);

    Map<String, String> params = new HashMap<>();
    params.put("userId", ChatManager.getInstance().getUserId());
    params.put("roleId", ChatManager.getInstance().getRoleInfo().getRoleId());
    params.put("versionCode", "1.6.5");
    params.put("channelId", jsonArray.toString());
    uploadEvent2("channelRejoinSuccess", params);
  }

  public static void init(Context context) {
    if (!TextUtils.isEmpty(ChatManager.getInstance().getOneAppId())) {
      try {
        // A non-numeric id such as "abc" throws NumberFormatException here, which is caught below
        // and leaves the platform uninitialized.
        int appId = Integer.parseInt(ChatManager.getInstance().getOneAppId());
        DfgaPlatform.getInstance().initAppInfo(
            context, new DfgaConfig.Builder().setTaskId(3).setAppId(appId).build()
        );
      } catch (Exception | NoClassDefFoundError e) {
        e.printStackTrace();

        ChatLogUtils.info("打点初始化失败,oneappid 转int 失败");
      }
    } else {

      ChatLogUtils.info("打点初始化失败,oneappid 为空");
    }

  }




  public static void uploadEvent2(String eventId, Map<String, String> params) {

    try {
      // Without a context the event is dropped silently; the debug line below is written only if
      // uploadEvent returns without throwing.
      if (ChatManager.getInstance().getContext() != null) {
        DfgaPlatform.getInstance()
            .uploadEvent(ChatManager.getInstance().getContext(), 3,  eventId, params);
        ChatLogUtils.debug("打点---> event : " + eventId + " params : " + GsonUtil.toJson(params));
      }
    } catch (Exception | NoClassDefFoundError e) {
      e.printStackTrace();
    }
  }
}
