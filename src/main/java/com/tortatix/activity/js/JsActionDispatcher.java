/*
 * Executes the actions a web page sends through the bridge and answers each through its JsCallback
 * with a JSON string. Plain actions run here: proxied HTTP requests with optional signing, opening
 * the browser, per-host key-value storage, cookies, device info and show-next-time flags. Actions
 * that need the hosting dialog go to one ActivityJsImpl created with that dialog, and share, user
 * messages and custom actions are handed to the host's OnJsActionListener. Successful answers are
 * wrapped by success() with code 0, and failures use ResultFactory codes -1, -2 and -3.
 */
package com.tortatix.activity.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tortatix.activity.ActivitySDK;
import com.tortatix.activity.callback.ResultCallBack;
import com.tortatix.activity.dialog.ActivityDialog;
import com.tortatix.activity.manager.ResultFactory;
import com.tortatix.activity.models.AjaxInfo;
import com.tortatix.activity.models.BaseInfo;
import com.tortatix.activity.models.ClientData;
import com.tortatix.activity.models.ControlVideoPlayerInfo;
import com.tortatix.activity.models.CreateVideoPlayerInfo;
import com.tortatix.activity.models.CreateVodPlayerInfo;
import com.tortatix.activity.models.CustomInfo;
import com.tortatix.activity.models.DatabaseInfo;
import com.tortatix.activity.models.LogInfo;
import com.tortatix.activity.models.NotifyNextShowInfo;
import com.tortatix.activity.models.RenderPageCompleteInfo;
import com.tortatix.activity.models.RenderPageTimeoutInfo;
import com.tortatix.activity.models.RequestPermissionInfo;
import com.tortatix.activity.models.ScreenRotateInfo;
import com.tortatix.activity.models.ScreenShotsInfo;
import com.tortatix.activity.models.ShareInfo;
import com.tortatix.activity.models.UpdateWebViewPropertyInfo;
import com.tortatix.activity.models.UploadImgInfo;
import com.tortatix.activity.moment.jsaction.bean.ImagePickerBean;
import com.tortatix.activity.net.HttpRequest;
import com.tortatix.activity.net.HttpResponseCallback;
import com.tortatix.activity.utils.HashUtils;
import com.tortatix.activity.utils.Logger;
import com.tortatix.jsbridge.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Carries out the page's actions: the plain ones here, the ones that need the page's dialog
 * through ActivityJsImpl.
 */
public class JsActionDispatcher {

    /**
     * Preferences file for handleDatabase; keys carry the page host as a prefix, so pages from
     * different hosts share the file but not their keys.
     */
    private static final String DATABASE = "wp_act_database";
    /**
     * Preferences file that maps a page id to its show-next-time flag.
     */
    private static final String NEXT_SHOW = "wp_act_next_show";

    /**
     * The only route to dialog-dependent actions; it is created once in the constructor and
     * released through release().
     */
    private final BaseActivityJs activityJs;

    public JsActionDispatcher(ActivityDialog dialog) {
        activityJs = new ActivityJsImpl(dialog);
    }

    public void release() {
        activityJs.release();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityJs.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the page's request; with a signature key the parameters get "t" and "sign". The
     * answer is the response body, or the -3 result.
     */
    public void handleAjax(String signatureKey, AjaxInfo info, HashMap<String, String> headers,
                           String channelId, String mediaId, final JsCallback callback) {
        // Any method other than GET, including null or "PUT", is sent as POST.
        HttpRequest request = new HttpRequest(info.url,
                "GET".equalsIgnoreCase(info.method) ? HttpRequest.Method.GET : HttpRequest.Method.POST);
        // A TreeMap keeps parameters sorted by key, so getSign receives them in key order and they
        // are added to the request in that same order.
        Map<String, String> params = new TreeMap<>();
        if (info.params != null) {
            for (Map.Entry<String, JsonElement> e : info.params.entrySet()) {
                // Primitives are sent as their text, so 5 becomes "5" and "a" stays "a". Objects
                // and arrays are sent as JSON text, such as {"x":1], and a JSON null is not a
                // primitive, so it is sent as "null".
                params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        }
        // "t" is put before the sign is computed, so the timestamp is among the signed values,
        // while "sign" is added afterwards. A page parameter named t or sign is overwritten.
        if (signatureKey != null && !signatureKey.isEmpty()) {
            params.put("t", String.valueOf(System.currentTimeMillis()));
            params.put("sign", HashUtils.getSign(params, signatureKey));
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            request.addParam(e.getKey(), e.getValue());
        }
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                request.addHeader(e.getKey(), e.getValue());
            }
        }
        if (info.headers != null) {
            for (Map.Entry<String, JsonElement> e : info.headers.entrySet()) {
                // Headers passed by the caller are added before the page's own. Each page header
                // value must be a JSON primitive, since getAsString throws for a JSON object.
                request.addHeader(e.getKey(), e.getValue().getAsString());
            }
        }
        request.execute(new HttpResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                // The raw response body goes to the page as it is, without the success() wrapper.
                callback.onResult(response);
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.e("ajax " + throwable);
                // Any transport error becomes the -3 result, and the page never sees the
                // exception.
                callback.onResult(ResultFactory.getInstance().createResult(-3));
            }
        });
    }

    public void close() {
        activityJs.closeActivity();
    }

    /**
     * Opens data.url in the device's browser.
     */
    public void openInBrowser(Context context, BaseInfo info, JsCallback callback) {
        // A missing data object or url gives an empty string, because optString returns "" for an
        // absent key, and the page then gets -2.
        JSONObject data = info.getJsonObject().optJSONObject("data");
        String url = data == null ? "" : data.optString("url");
        if (url.isEmpty()) {
            callback.onResult(ResultFactory.getInstance().createResult(-2));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start from any Context, not only an Activity. If no app handles the
        // URL, startActivity throws ActivityNotFoundException before the callback is reached.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        callback.onResult(ResultFactory.getInstance().createResult(0));
    }

    public void share(ShareInfo info, JsCallback callback, ActivitySDK.OnJsActionListener listener) {
        toHost(info, callback, listener);
    }

    public void getUserMessage(BaseInfo info, JsCallback callback, ActivitySDK.OnJsActionListener listener) {
        toHost(info, callback, listener);
    }

    public void handleCustom(CustomInfo info, JsCallback callback, ActivitySDK.OnJsActionListener listener) {
        toHost(info, callback, listener);
    }

    /**
     * Hands the whole message to the host; its answer goes to the page as the result.
     */
    private void toHost(BaseInfo info, final JsCallback callback, ActivitySDK.OnJsActionListener listener) {
        // Without a host listener the page gets -1 at once.
        if (listener == null) {
            callback.onResult(ResultFactory.getInstance().createResult(-1));
            return;
        }
        listener.onJsAction(info.getJsonObject().toString(), new ResultCallBack() {
            @Override
            public void onResultMap(HashMap<String, Object> result) {
                // The host's map becomes the nested result, so {"nick":"a"} is answered as
                // {"code":0,...,"result":{"nick":"a"}}. The page is answered only if and when the
                // host calls back.
                callback.onResult(success(new JSONObject(result)));
            }
        });
    }

    public void uploadImage(Context context, BaseInfo info, JsCallback callback) {
        // The cast assumes the bridge built an UploadImgInfo for this action; any other BaseInfo
        // subtype throws ClassCastException.
        activityJs.uploadImg(context, (UploadImgInfo) info, callback);
    }

    public void pickImage(Context context, BaseInfo info, JsCallback callback) {
        activityJs.selectImage(context, (UploadImgInfo) info, callback);
    }

    public void openImagePicker(ImagePickerBean bean, JsCallback callback) {
        activityJs.openImagePicker(bean, callback);
    }

    public void getLoginData(JsCallback callback) {
        activityJs.getLoginData(callback);
    }

    public void log(LogInfo info) {
        // Page console output goes to the log under a fixed tag, and the page gets no reply.
        Logger.d("wp_log_console", info.content);
    }

    /**
     * Lets the page's console and DOM be inspected from a desktop browser.
     */
    public void showConsole(WebView webView) {
        // The static flag covers every WebView in the process, not just webView, and nothing here
        // turns it off again.
        WebView.setWebContentsDebuggingEnabled(true);
    }

    /**
     * "set", "get" or "remove" a value kept for the page's host.
     */
    public void handleDatabase(DatabaseInfo info, JsCallback callback, WebView webView) {
        SharedPreferences prefs = webView.getContext().getSharedPreferences(DATABASE, Context.MODE_PRIVATE);
        // Keys are scoped by the host of the page loaded now: host "h" and key "score" give
        // "h/score", and with no URL loaded the key is "/score".
        String host = webView.getUrl() == null ? "" : Uri.parse(webView.getUrl()).getHost();
        String key = host + "/" + info.key;
        if ("set".equals(info.action)) {
            prefs.edit().putString(key, info.value).apply();
        } else if ("remove".equals(info.action)) {
            prefs.edit().remove(key).apply();
        } else if (!"get".equals(info.action)) {
            callback.onResult(ResultFactory.getInstance().createResult(-2));
            return;
        }
        JsonObject result = new JsonObject();
        result.addProperty("key", info.key);
        result.addProperty("value", prefs.getString(key, null));
        // The JSON is serialized here and parsed again inside success(), so the page receives a
        // nested object rather than a quoted string.
        callback.onResult(success(result.toString()));
    }

    public void clearCookie(BaseInfo info, JsCallback callback, WebView webView, String url) {
        // Removes every cookie of the app's WebViews, not only this page's. With a null callback
        // the page can be answered before removal has finished.
        CookieManager.getInstance().removeAllCookies(null);
        callback.onResult(ResultFactory.getInstance().createResult(0));
    }

    public void getDeviceInfo(JsCallback callback, WebView webView, String url, String channelId, String mediaId) {
        // A String from build is parsed as JSON by success(), and any other value is put as it is;
        // a String that is not a JSON object makes the page get -1.
        callback.onResult(success(ClientData.getInstance().build(webView.getContext(), channelId, mediaId)));
    }

    /**
     * Keeps whether the page with this id shows again next time.
     */
    public void notifyNextShow(Context context, NotifyNextShowInfo info) {
        // The page id is the preference key, so a later write for the same id replaces the earlier
        // flag.
        context.getSharedPreferences(NEXT_SHOW, Context.MODE_PRIVATE).edit().putBoolean(info.id, info.show).apply();
    }

    public void requestPermission(RequestPermissionInfo info, JsCallback callback) {
        activityJs.requestPermission(info, callback);
    }

    public void renderPageComplete(RenderPageCompleteInfo info, Activity activity) {
        Logger.d("wp_log_console", "renderPageComplete " + info.time + " ms");
    }

    public void renderPageTimeout(RenderPageTimeoutInfo info, Activity activity) {
        Logger.w("renderPageTimeout " + info.time + " ms");
    }

    public void canPlayVideo(JsCallback callback) {
        activityJs.canPlayVideo(callback);
    }

    public void canPlayVod(JsCallback callback) {
        activityJs.canPlayVodVideo(callback);
    }

    public void createVideoPlayer(CreateVideoPlayerInfo info, JsCallback callback) {
        activityJs.createVideoPlayer(info, callback);
    }

    public void controlVideoPlayer(ControlVideoPlayerInfo info, JsCallback callback) {
        activityJs.controlVideoPlayer(info, callback);
    }

    public void screenRotate(ScreenRotateInfo info, JsCallback callback) {
        activityJs.webViewRotate(info, callback);
    }

    public void openNativeWebView(BaseInfo info, JsCallback callback) {
        activityJs.innerOpenWebView(info, callback);
    }

    public void savePhoto(BaseInfo info, JsCallback callback) {
        activityJs.savePhoto(info, callback);
    }

    public void screenShots(ScreenShotsInfo info, JsCallback callback) {
        activityJs.webViewCapture(info, callback);
    }

    public void updateWebViewProperty(UpdateWebViewPropertyInfo info, JsCallback callback) {
        activityJs.updateWebViewProperty(info, callback);
    }

    public void closeVodPlayer(BaseInfo info, JsCallback callback) {
        activityJs.destroyVideoPlayers(info, callback);
    }

    public void createVodPlayer(CreateVodPlayerInfo info, JsCallback callback) {
        activityJs.createVodPlayer(info, callback);
    }

    /**
     * Wraps a result as {code:0, message, result}. A String is parsed as a JSON object first, so
     * "[1]" or plain text throws JSONException and gives the -1 result; other values are put as
     * they are.
     */
    private static String success(Object result) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", 0);
            object.put("message", "成功");
            object.put("result", result instanceof String ? new JSONObject((String) result) : result);
        } catch (JSONException e) {
            return ResultFactory.getInstance().createResult(-1);
        }
        return object.toString();
    }
}
