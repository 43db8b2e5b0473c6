/*
 * Stands in for the in-game web page: Robolectric's WebView runs no JavaScript, so this shadow
 * of WebView (registered in robolectric.properties) records every script native code runs on a
 * page (the answers to the page's calls and the nativeToJs messages), and its static helpers play
 * the page's part: they write the page file a run opens and send the page's JSON messages through
 * the "sdkweb" interface registered on the WebView. The page takes the size its parent gives it,
 * as a rendered page would.
 */
package com.evrivel.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.brimemex.qrsl.activity.OneSDKActivityAdapter;
import com.tortatix.activity.ActivitySDK;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@Implements(WebView.class)
public class ShadowWebPage extends ShadowWebView {

    private static final List<String> SCRIPTS = new ArrayList<>();
    private static int calls;

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        synchronized (SCRIPTS) {
            SCRIPTS.add(script);
        }
        super.evaluateJavascript(script, callback);
    }

    @RealObject
    private WebView realWebView;

    @Implementation
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ReflectionHelpers.callInstanceMethod(View.class, realWebView, "setMeasuredDimension",
                ClassParameter.from(int.class, View.MeasureSpec.getSize(widthMeasureSpec)),
                ClassParameter.from(int.class, View.MeasureSpec.getSize(heightMeasureSpec)));
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        ReflectionHelpers.setField(View.class, realWebView, "mLeft", left);
        ReflectionHelpers.setField(View.class, realWebView, "mTop", top);
        ReflectionHelpers.setField(View.class, realWebView, "mRight", right);
        ReflectionHelpers.setField(View.class, realWebView, "mBottom", bottom);
        // Only the four edges are stored and true is always returned; Android's View.setFrame
        // returns true only when an edge changed and, when the size changed, also calls
        // onSizeChanged.
        return true;
    }

    /**
     * Writes a page into the app's cache and gives its URL.
     */
    public static String pageUrl(Context context, String name) throws Exception {
        File file = new File(context.getCacheDir(), name + ".html");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("<html><body><h1>" + name + "</h1><script>function nativeToJs(m){console.log(m)}</script></body></html>").getBytes("UTF-8"));
        }
        return "file://" + file.getAbsolutePath();
    }

    /**
     * The engine's part: starts the web pages through OneSDKActivityAdapter with the listener and
     * opens a page in the activity.
     */
    public static WebView open(Activity activity, ActivitySDK.OnJsActionListener listener) throws Exception {
        OneSDKActivityAdapter.init(listener);
        OneSDKActivityAdapter.showWebViewWithUrl(activity, pageUrl(activity, "page"));
        return latest();
    }

    /**
     * The WebView of the dialog shown last.
     */
    public static WebView latest() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : find(dialog.getWindow().getDecorView());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The page sends {"funcname": funcname, "data": data, "callback": a new name} and waits for
     * the answer given to that name.
     */
    public static String call(WebView webView, String funcname, String data) throws Exception {
        String callback = "cb" + (++calls);
        send(webView, "{\"funcname\":\"" + funcname + "\",\"callback\":\"" + callback + "\",\"data\":" + data + "}");
        return await(callback + "(");
    }

    /**
     * The page sends a message through its "sdkweb" object.
     */
    public static void send(WebView webView, String json) throws Exception {
        Object sdkweb = ((ShadowWebView) Shadow.extract(webView)).getJavascriptInterface("sdkweb");
        Method postMessage = sdkweb.getClass().getMethod("postMessage", String.class);
        postMessage.invoke(sdkweb, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits (up to 10 s, running the main thread) for a script that starts with prefix, removes
     * it, and gives the text it handed to the page.
     */
    public static String await(String prefix) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (SCRIPTS) {
                for (String script : SCRIPTS) {
                    if (script.startsWith(prefix)) {
                        SCRIPTS.remove(script);
                        return (String) new JSONTokener(script.substring(script.indexOf('(') + 1, script.length() - 1)).nextValue();
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the page got no " + prefix + " in " + SCRIPTS);
    }

    /**
     * Waits for the next nativeToJs message of the given type.
     */
    public static JSONObject awaitNative(String type) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            String message = await("nativeToJs(");
            JSONObject object = new JSONObject(message);
            if (type.equals(object.optString("type"))) {
                return object;
            }
        }
        throw new AssertionError("no nativeToJs " + type);
    }

    public static void clear() {
        synchronized (SCRIPTS) {
            SCRIPTS.clear();
        }
    }
}
