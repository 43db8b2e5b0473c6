/*
 * Connects a page's JavaScript to native handlers. attach turns JavaScript on and registers a
 * JsInterface under the subclass's bridge name. Each postMessage call from the page then moves to
 * the main thread before it reaches the subclass's handleJsonMessage. Replies take the reverse
 * path: the callback built from the same message posts back to the main thread and calls a page
 * function with the result as a quoted JSON string. attach must run before any reply fires,
 * because the callback reads webView when it runs.
 */
package com.tortatix.activity.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tortatix.activity.ActivityConfig;
import com.tortatix.activity.js.JsActionDispatcher;
import com.tortatix.activity.manager.AppContextManager;
import com.tortatix.jsbridge.JsCallback;

import org.json.JSONObject;

/**
 * A JavaScript interface on a page's WebView under the bridge's name. The page calls
 * postMessage(json); the message is handled on the main thread, and the answer calls the page
 * function named by the message's "callback" (onNativeResult when it names none).
 */
public abstract class BaseJsBridge {

    /**
     * Set once in the constructor and shared with subclasses; the other fields stay null until
     * attach runs.
     */
    protected final JsActionDispatcher dispatcher;
    protected ActivityConfig config;
    protected WebView webView;
    protected Activity activity;

    public BaseJsBridge(JsActionDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * The bridge the SDK's pages carry.
     */
    public static BaseJsBridge create(JsActionDispatcher dispatcher) {
        return new ActWebViewBridge(dispatcher);
    }

    protected abstract String getBridgeName();

    protected abstract void handleJsonMessage(String json, JsCallback callback);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public void attach(Activity activity, WebView webView, ActivityConfig config) {
        this.activity = activity;
        this.webView = webView;
        this.config = config;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsInterface(), getBridgeName());
    }

    /**
     * The object the page sees under the bridge's name.
     */
    public class JsInterface {

        @JavascriptInterface
        public void postMessage(final String json) {
            // The WebView calls postMessage on one of its own background threads, so the work is
            // queued on the main looper, where the WebView and activity may be touched.
            AppContextManager.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    handleJsonMessage(json, createCallback(json));
                }
            });
        }
    }

    private JsCallback createCallback(String json) {
        String name = "onNativeResult";
        try {
            // Text that is not valid JSON keeps the default name, and so does a message with no
            // "callback" key, through optString's fallback.
            name = new JSONObject(json).optString("callback", name);
        } catch (Exception ignored) {
            // the message itself is reported by handleJsonMessage
        }
        final String function = name;
        return new JsCallback() {
            @Override
            public void onResult(final String result) {
                AppContextManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // JSONObject.quote turns the result into a JS string literal, so the page
                        // function receives text, not an object; for example, a result of
                        // {"code":0} becomes onNativeResult("{\"code\":0}").
                        webView.evaluateJavascript(function + "(" + JSONObject.quote(result) + ")", null);
                    }
                });
            }
        };
    }
}
