/*
 * A JavaScript bridge named "sdkweb" that receives JSON messages from the web page, parses each
 * into a BaseInfo subtype and routes it by function name to a JsActionDispatcher method. Handlers
 * get whatever they need from the shared config (signature map, headers, channel and media ids,
 * page URL, listeners) together with the webView or activity. Some handlers receive the JsCallback
 * to answer the page; others get no callback and so send no reply from here. An unknown function
 * name is answered with result -1. Any exception escaping dispatch is logged in handleJsonMessage,
 * and the page gets no answer from this class.
 */
package com.tortatix.activity.jsbridge;

import android.content.Intent;
import android.text.TextUtils;

import com.tortatix.activity.js.JsActionDispatcher;
import com.tortatix.activity.models.BaseInfo;
import com.tortatix.activity.models.CustomInfo;
import com.tortatix.activity.models.ShareInfo;
import com.tortatix.activity.models.JsInfoParser;
import com.tortatix.activity.models.NotifyNextShowInfo;
import com.tortatix.activity.models.UpdateWebViewPropertyInfo;
import com.tortatix.activity.models.RenderPageCompleteInfo;
import com.tortatix.activity.models.RenderPageTimeoutInfo;
import com.tortatix.activity.models.RequestPermissionInfo;
import com.tortatix.activity.models.AjaxInfo;
import com.tortatix.activity.models.CreateVideoPlayerInfo;
import com.tortatix.activity.models.ControlVideoPlayerInfo;
import com.tortatix.activity.models.CreateVodPlayerInfo;
import com.tortatix.activity.models.ScreenShotsInfo;
import com.tortatix.activity.models.ScreenRotateInfo;
import com.tortatix.activity.models.DatabaseInfo;
import com.tortatix.activity.models.LogInfo;
import com.tortatix.activity.moment.jsaction.bean.ImagePickerBean;
import com.tortatix.activity.utils.Logger;
import com.tortatix.activity.utils.JsonUtils;
import com.tortatix.activity.manager.ResultFactory;
import com.tortatix.jsbridge.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ActWebViewBridge extends BaseJsBridge {

    public ActWebViewBridge(JsActionDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    protected String getBridgeName() {
        return "sdkweb";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results go straight to the dispatcher, so request-code matching is left to it.
        dispatcher.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void handleJsonMessage(String json, JsCallback callback) {
        Logger.d("ActWebViewBridge handle json: " + json);
        // Exceptions from parsing, casting or a handler stop here, so one bad message does not
        // propagate into the web view's calling code.
        try {
            dispatchJsAction(json, callback);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("ActWebViewBridge handle e: " + e.getMessage());
        }
    }

    private void dispatchJsAction(String json,
                                 JsCallback callback) {

        Logger.d("wp_log_console", "JsToNative --> " + json);
        Logger.d("ActWebViewBridge this : " + this);

        // The casts in the branches below assume the parser returns the subtype matching the
        // function name; a mismatch throws ClassCastException, which handleJsonMessage only logs.
        BaseInfo baseInfo = JsInfoParser.parse(json);
        Logger.d(baseInfo.toString() + "-" + baseInfo.getFuncname());
        String signatureInfo;

        // Ajax failures are caught here, logged and answered with a -1 result.
        if (matchesFuncName(baseInfo, "ajax")) {
            try {
                AjaxInfo ajaxInfo = (AjaxInfo) baseInfo;
                signatureInfo = null;
                // The signature stays null when config or its map is missing or has no entry for
                // the request's key; the handler call on the next line still reads config, so a
                // null config throws and is answered -1 here.
                if (config != null && config.mSignatureInfo != null) {
                    signatureInfo = config.mSignatureInfo.get(ajaxInfo.getSignatureKey());
                }
                this.dispatcher.handleAjax(signatureInfo, ajaxInfo, config.mHeaderInfo,
                                  config.mChannelId, config.mMediaId, callback);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(e.getMessage());
                callback.onResult(ResultFactory.getInstance().createResult(-1));
            }
        } else if (matchesFuncName(baseInfo, "close")) {
            this.dispatcher.close();
        } else if (matchesFuncName(baseInfo, "safariOpen")) {
            this.dispatcher.openInBrowser(webView.getContext(), baseInfo, callback);
        } else if (matchesFuncName(baseInfo, "share")) {
            this.dispatcher.share((ShareInfo) baseInfo, callback, config.mOnJsActionListener);
        } else if (matchesFuncName(baseInfo, "getUserMes")) {
            this.dispatcher.getUserMessage(baseInfo, callback, config.mOnJsActionListener);
        } else if (matchesFuncName(baseInfo, "uploadImg", "uploadImgPicker")) {
            this.dispatcher.uploadImage(webView.getContext(), baseInfo, callback);
        } else if (matchesFuncName(baseInfo, "imgPicker")) {
            this.dispatcher.pickImage(webView.getContext(), baseInfo, callback);
        } else if (matchesFuncName(baseInfo, "custom")) {
            // Survey completion is only intercepted when a survey listener is set; without one, a
            // "finished-surveys" message falls through to handleCustom below.
            if (config.mOnSurveyFinishListener != null) {
                CustomInfo customInfo = (CustomInfo) baseInfo;
                if ("finished-surveys".equals(customInfo.getType())) {
                    Logger.d("wp_log_console", "Survey data is: " + customInfo.toString());
                    JSONObject data = customInfo.getData();
                    if (data != null) {
                        // Both keys must be present; if either is missing, getString throws, and
                        // the exception is only printed, so the listener is not called and no
                        // reply is sent.
                        try {
                            config.mOnSurveyFinishListener.onSurveyFinish(data.getString("survey_id"),
                                    data.getString("answerId"));
                            Logger.d("mOnSurveyFinishListener " + data.getString("survey_id") + " " + data.getString("answerId"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.e("wp_log_console", "Survey data is null!");
                    }
                    // Returning here keeps a finished survey from also reaching the generic custom
                    // handling, whether or not its data was usable.
                    return;
                }
            }
            CustomInfo customInfo = (CustomInfo) baseInfo;
            if (TextUtils.equals("openImagePicker", customInfo.getType())) {
                // The custom data object is re-serialised and mapped onto ImagePickerBean; if data
                // is null, toString throws and the message is only logged upstream.
                ImagePickerBean imagePickerBean = JsonUtils.fromJson(customInfo.getData().toString(), ImagePickerBean.class);
                dispatcher.openImagePicker(imagePickerBean, callback);
            } else if (TextUtils.equals("getLoginData", customInfo.getType())) {
                dispatcher.getLoginData(callback);
            } else {
                // Any other custom type goes to the generic handler along with the JS action
                // listener.
                this.dispatcher.handleCustom(customInfo, callback, this.config.mOnJsActionListener);
            }
        } else if (matchesFuncName(baseInfo, "log")) {
            this.dispatcher.log((LogInfo) baseInfo);
        } else if (matchesFuncName(baseInfo, "showConsole")) {
            this.dispatcher.showConsole(webView);
        } else if (matchesFuncName(baseInfo, "database")) {
            DatabaseInfo databaseInfo = (DatabaseInfo) baseInfo;
            this.dispatcher.handleDatabase(databaseInfo, callback, webView);
        } else if (matchesFuncName(baseInfo, "clearCookie")) {
            this.dispatcher.clearCookie(baseInfo, callback, webView, config.mUrl);
        } else if (matchesFuncName(baseInfo, "getDeviceInfo")) {
            this.dispatcher.getDeviceInfo(callback, webView, config.mUrl, config.mChannelId, config.mMediaId);
        } else if (matchesFuncName(baseInfo, "notifyNextShow")) {
            NotifyNextShowInfo notifyNextShowInfo = (NotifyNextShowInfo) baseInfo;
            this.dispatcher.notifyNextShow(webView.getContext(), notifyNextShowInfo);
        } else if (matchesFuncName(baseInfo, "requestPermission")) {
            this.dispatcher.requestPermission((RequestPermissionInfo) baseInfo, callback);
        } else if (matchesFuncName(baseInfo, "renderPageComplete")) {
            RenderPageCompleteInfo info = (RenderPageCompleteInfo) baseInfo;
            // Render notifications are passed the activity instead of the callback, so the page
            // gets no reply from this branch.
            this.dispatcher.renderPageComplete(info, activity);
        } else if (matchesFuncName(baseInfo, "renderPageTimeout")) {
            RenderPageTimeoutInfo info = (RenderPageTimeoutInfo) baseInfo;
            this.dispatcher.renderPageTimeout(info, activity);
        } else if (matchesFuncName(baseInfo, "canPlayVideo")) {
            this.dispatcher.canPlayVideo(callback);
        } else if (matchesFuncName(baseInfo, "canPlayVod")) {
            this.dispatcher.canPlayVod(callback);
        } else if (matchesFuncName(baseInfo, "createVideoPlayer")) {
            CreateVideoPlayerInfo info = (CreateVideoPlayerInfo)baseInfo;
            this.dispatcher.createVideoPlayer(info, callback);
        } else if (matchesFuncName(baseInfo, "controlVideoPlayer")) {
            ControlVideoPlayerInfo info = (ControlVideoPlayerInfo)baseInfo;
            this.dispatcher.controlVideoPlayer(info, callback);
        } else if (matchesFuncName(baseInfo, "screenRotate")) {
            ScreenRotateInfo info = (ScreenRotateInfo)baseInfo;
            this.dispatcher.screenRotate(info, callback);
        } else if (matchesFuncName(baseInfo, "openNativeWebview")) {
            this.dispatcher.openNativeWebView(baseInfo, callback);
        } else if (matchesFuncName(baseInfo, "savePhoto")) {
            this.dispatcher.savePhoto(baseInfo, callback);
        } else if (matchesFuncName(baseInfo, "screenShots")) {
            ScreenShotsInfo info = (ScreenShotsInfo) baseInfo;
            this.dispatcher.screenShots(info, callback);
        } else if (matchesFuncName(baseInfo, "updateWebViewProperty")) {
            UpdateWebViewPropertyInfo info = (UpdateWebViewPropertyInfo) baseInfo;
            this.dispatcher.updateWebViewProperty(info, callback);
        } else if (matchesFuncName(baseInfo, "closeVodPlayer")) {
            this.dispatcher.closeVodPlayer(baseInfo, callback);
        }else if (matchesFuncName(baseInfo, "createVodPlayer")) {
            CreateVodPlayerInfo createVodPlayer = (CreateVodPlayerInfo)baseInfo;
            this.dispatcher.createVodPlayer(createVodPlayer, callback);
        } else {
            // Unrecognised function names are still answered, so the page is never left waiting on
            // them.
            callback.onResult(ResultFactory.getInstance().createResult(-1));
        }
    }

    /**
     * Returns true as soon as any given name equals the message's function name, so for
     * "uploadImgPicker" against ("uploadImg", "uploadImgPicker") the first comparison fails and
     * the second succeeds. With no names it returns false, and a null function name never matches,
     * because equals(null) is false.
     */
    private boolean matchesFuncName(BaseInfo baseInfo, String ... funcNames) {
        boolean matches = false;
        for (String name: funcNames) {
            matches = name.equals(baseInfo.getFuncname());
            if (matches) {
                break;
            }
        }
        return matches;
    }
}
