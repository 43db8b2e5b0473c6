/*
 * Declares the page actions that depend on the hosting dialog: media players, screen capture and
 * rotation, image picking and upload, permissions and nested web views. JsActionDispatcher holds
 * one implementation and forwards to it. Every action except release, closeActivity and
 * onActivityResult reports back through the JsCallback it is given.
 */
package com.tortatix.activity.js;

import android.content.Context;
import android.content.Intent;

import com.tortatix.activity.models.BaseInfo;
import com.tortatix.activity.models.ControlVideoPlayerInfo;
import com.tortatix.activity.models.CreateVideoPlayerInfo;
import com.tortatix.activity.models.CreateVodPlayerInfo;
import com.tortatix.activity.models.RequestPermissionInfo;
import com.tortatix.activity.models.ScreenRotateInfo;
import com.tortatix.activity.models.ScreenShotsInfo;
import com.tortatix.activity.models.UpdateWebViewPropertyInfo;
import com.tortatix.activity.models.UploadImgInfo;
import com.tortatix.activity.moment.jsaction.bean.ImagePickerBean;
import com.tortatix.jsbridge.JsCallback;

/**
 * The page actions that need the page's dialog.
 */
public abstract class BaseActivityJs {

    /**
     * Reached from ActivityDialog.close through JsActionDispatcher.release.
     */
    public abstract void release();

    public abstract void closeActivity();

    public abstract void innerOpenWebView(BaseInfo baseInfo, JsCallback jsCallback);

    /**
     * Receives results of activities started for the page, as forwarded by
     * JsActionDispatcher.onActivityResult.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * uploadImg and selectImage get an UploadImgInfo that the dispatcher produces by casting a
     * BaseInfo.
     */
    public abstract void uploadImg(Context context, UploadImgInfo params, JsCallback callback);

    public abstract void selectImage(Context context, UploadImgInfo params, JsCallback callback);

    public abstract void getLoginData(JsCallback callback);

    public abstract void webViewCapture(ScreenShotsInfo screenShotsInfo, JsCallback callback);

    public abstract void webViewRotate(ScreenRotateInfo rotateInfo, JsCallback callback);

    public abstract void openImagePicker(ImagePickerBean pickerBean, JsCallback jsCallback);

    public abstract void updateWebViewProperty(UpdateWebViewPropertyInfo updatePropertyInfo, JsCallback callback);

    public abstract void requestPermission(RequestPermissionInfo requestInfo, JsCallback callback);

    public abstract void createVideoPlayer(CreateVideoPlayerInfo createVideoPlayerInfo, JsCallback callback);

    public abstract void controlVideoPlayer(ControlVideoPlayerInfo controlVideoPlayerInfo, JsCallback callback);

    public abstract void canPlayVodVideo(JsCallback callback);

    public abstract void createVodPlayer(CreateVodPlayerInfo createVodPlayerInfo, JsCallback callback);

    public abstract void canPlayVideo(JsCallback callback);

    public abstract void savePhoto(BaseInfo baseInfo, JsCallback callback);

    public abstract void destroyVideoPlayers(BaseInfo baseInfo, JsCallback callback);
}
