/*
 * Singleton that opens in-game web pages and routes native messages to them. show wraps each page
 * in a new ActivityDialog, which stays in the dialogs list until it calls onDialogClosed. The host
 * may also register its own WebView with setUniWebView. nativeToJs targets the newest open dialog
 * and falls back to the host WebView when none is open. release closes every dialog and the live
 * player, and drops the host WebView.
 */
package com.tortatix.activity;

import android.app.Activity;
import android.webkit.WebView;

import com.tortatix.activity.callback.ResultCallBack;
import com.tortatix.activity.dialog.ActivityDialog;
import com.tortatix.activity.js.JsActionDispatcher;
import com.tortatix.activity.jsbridge.BaseJsBridge;
import com.tortatix.activity.manager.AppContextManager;
import com.tortatix.activity.utils.Logger;
import com.tortatix.activity.video.live.LivePlayerController;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-game web pages: each opens in an ActivityDialog whose WebView carries the "sdkweb" bridge.
 * Messages from native code go to the page opened last.
 */
public class ActivitySDK {

    public interface OnJsActionListener {
        void onJsAction(String jsContent, ResultCallBack callBack);
    }

    public interface OnWebCloseListener {
        void onWebClose();
    }

    public interface OnSurveyFinishListener {
        void onSurveyFinish(String surveyId, String answerId);
    }

    private static final ActivitySDK INSTANCE = new ActivitySDK();
    private static final String VERSION = "1.0.0";

    private ActivityConfig config;
    /**
     * Open dialogs in opening order, so the last one is the message target; the copy-on-write list
     * lets dialogs be removed while another thread iterates.
     */
    private final List<ActivityDialog> dialogs = new CopyOnWriteArrayList<>();
    private WebView uniWebView;

    public static ActivitySDK getInstance() {
        return INSTANCE;
    }

    public void init(ActivityConfig config) {
        this.config = config;
    }

    public String sdkVersion() {
        return VERSION;
    }

    /**
     * Closes every page and the live player.
     */
    public void release() {
        // The loop runs over a copy, so removals from dialogs during close do not disturb it.
        for (ActivityDialog dialog : new ArrayList<>(dialogs)) {
            dialog.close();
        }
        LivePlayerController.getInstance().release();
        uniWebView = null;
    }

    /**
     * Puts the bridge on a WebView the host shows itself.
     */
    public void setUniWebView(WebView webView, OnWebCloseListener onWebCloseListener) {
        // The view is stored before the checks, so even without init, or when null is passed, it
        // becomes (or stops being) the fallback target of nativeToJs.
        uniWebView = webView;
        if (webView == null || config == null) {
            return;
        }
        AppContextManager.getInstance().init(webView.getContext());
        // A context that is not an Activity gives the bridge a null activity.
        Activity activity = webView.getContext() instanceof Activity ? (Activity) webView.getContext() : null;
        BaseJsBridge.create(new JsActionDispatcher(null)).attach(activity, webView, config);
    }

    public void showWebViewWithUrl(Activity activity, String url) {
        show(activity, url, config == null ? null : config.mOnWebCloseListener);
    }

    public void showSurveyUrl(Activity activity, String params, OnWebCloseListener onWebCloseListener,
                              OnSurveyFinishListener onSurveyFinishListener) {
        // The survey listener goes into the shared config and replaces any earlier one; it stays
        // set even when show then refuses to open the page.
        if (config != null) {
            config.mOnSurveyFinishListener = onSurveyFinishListener;
        }
        show(activity, params, onWebCloseListener);
    }

    private void show(Activity activity, String url, OnWebCloseListener onWebCloseListener) {
        // Without init or a live activity nothing opens, and the close listener is never called.
        if (config == null || activity == null || activity.isFinishing()) {
            Logger.e("ActivitySDK show: not initialised or no activity");
            return;
        }
        AppContextManager.getInstance().init(activity);
        config.mUrl = url;
        ActivityDialog dialog = new ActivityDialog(activity, config, onWebCloseListener);
        // The dialog is added before show, so nativeToJs targets this page from the start.
        dialogs.add(dialog);
        dialog.show(url);
    }

    /**
     * Called by a dialog when it closes.
     */
    public void onDialogClosed(ActivityDialog dialog) {
        dialogs.remove(dialog);
    }

    /**
     * Sends a message to the page: the page's nativeToJs(json) is called.
     */
    public void nativeToJs(final String json) {
        // The target is picked at call time: with two dialogs open the second one gets the
        // message, and with none open the host WebView does.
        final WebView webView = dialogs.isEmpty() ? uniWebView
                : dialogs.get(dialogs.size() - 1).getWebViewController().getWebView();
        if (webView == null) {
            Logger.e("nativeToJs: no page for " + json);
            return;
        }
        // WebView methods must run on the UI thread, hence the post to the main handler.
        AppContextManager.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // JSONObject.quote turns the JSON into a JavaScript string literal, so {"a":1}
                // arrives as nativeToJs("{\"a\":1}"), a string the page must parse itself.
                webView.evaluateJavascript("nativeToJs(" + JSONObject.quote(json) + ")", null);
            }
        });
    }

    /**
     * Sends {"type": type, "data": data} to the page.
     */
    public void nativeToJsUseJSON(String type, JSONObject data) {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            // A null data becomes an empty object, so nativeToJsUseJSON("close", null) sends
            // {"type":"close","data":{}}.
            object.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            // A JSON error is only logged, and whatever was already put is still sent.
            Logger.e("nativeToJsUseJSON " + e.getMessage());
        }
        nativeToJs(object.toString());
    }
}
