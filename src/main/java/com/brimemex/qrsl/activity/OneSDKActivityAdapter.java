/*
 * Static wrapper around the ActivitySDK singleton that owns one configuration, built when the
 * class loads. init puts the caller's JavaScript action listener into that configuration and
 * initializes the SDK with it; the remaining methods forward straight to the singleton for
 * release, version lookup, web view binding, surveys and URL display.
 */
package com.brimemex.qrsl.activity;

import android.app.Activity;
import android.webkit.WebView;

import com.tortatix.activity.ActivityConfig;
import com.tortatix.activity.ActivitySDK;
import com.tortatix.activity.callback.ResultCallBack;

import java.util.HashMap;

public class OneSDKActivityAdapter {

    private static final String TAG = "OneSDKActivityAdapter";

    /**
     * Built once and shared; it holds sign info, a JavaScript action listener, the allowed web
     * domains and a close listener that does nothing.
     */
    private static final ActivityConfig config = new ActivityConfig.Builder().
        addSignInfo("YOUR_APP_ID", "YOUR_APP_KEY").
        setOnJsActionListener(new ActivitySDK.OnJsActionListener() {
            @Override
            public void onJsAction(String jsContent, final ResultCallBack callBack) {
                // Answers every JavaScript action with an empty map; init replaces this listener
                // before the SDK is initialized.
                callBack.onResultMap(new HashMap<String, Object>());
            }
        }).setWebSecurityDomains(new String[]{"portal.example", "events.example", "publisher.example"}).
        setOnWebCloseListener(new ActivitySDK.OnWebCloseListener() {
            @Override
            public void onWebClose() {

            }
        }).build();

    public static void init(final ActivitySDK.OnJsActionListener onJsActionListener) {
        // Writes the public field directly, so a null argument leaves the configuration with no
        // listener, and each call overwrites the listener set by the previous one.
        config.mOnJsActionListener = onJsActionListener;
        ActivitySDK.getInstance().init(config);
    }

    /**
     * 释放资源。
     */
    public static void release() {
        ActivitySDK.getInstance().release();
    }

    /**
     * 获取 activity sdk 版本号。
     *
     * @return 返回 activity sdk 版本号。
     */
    public static String sdkVersion() {
        return ActivitySDK.getInstance().sdkVersion();
    }

    public static void setUniWebView(WebView uniWebView) {
        ActivitySDK.getInstance().setUniWebView(uniWebView, null);
    }

    /**
     * 跳转问卷。
     *
     * @param activity           当前 activity。
     * @param params             参数。
     * @param onWebCloseListener 返回监听。
     * @param onSurveyListener   接收问卷监听。
     */
    public static void showSurveyUrl(Activity activity, final String params, ActivitySDK.OnWebCloseListener onWebCloseListener, ActivitySDK.OnSurveyFinishListener onSurveyListener) {
        ActivitySDK.getInstance().showSurveyUrl(activity, params, onWebCloseListener, onSurveyListener);
    }

    /**
     * 显示 url。
     *
     * @param activity 当前 activity。
     * @param url      url 地址。
     */
    public static void showWebViewWithUrl(Activity activity, final String url) {
        ActivitySDK.getInstance().showWebViewWithUrl(activity, url);
    }

}
