/*
 * Carries out the native actions that a web page shown in an ActivityDialog asks for over the JS
 * bridge. These cover permission prompts, screenshots of the web view, saving downloaded photos,
 * video player control, the media picker with upload, and picking or uploading single images. Most
 * actions check the dialog and its Activity, do slow work on a background thread, then send a JSON
 * string back through a JsCallback on the UI thread by way of runOnUiThread. Image flows rely on
 * fields shared across calls: the params and callbacks are stored first, a camera or album
 * activity is launched, and onActivityResult routes by request code to compress, upload or return
 * the image. Temporary files are deleted and upload state is cleared once each flow finishes.
 */
package com.tortatix.activity.js;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tortatix.activity.ActivitySDK;
import com.tortatix.activity.dialog.ActivityDialog;
import com.tortatix.activity.dialog.callback.PermissionListener;
import com.tortatix.activity.manager.AppContextManager;
import com.tortatix.activity.manager.DisplayManager;
import com.tortatix.activity.manager.PermissionManager;
import com.tortatix.activity.manager.ResultFactory;
import com.tortatix.activity.manager.ThreadManager;
import com.tortatix.activity.media.MediaPicker;
import com.tortatix.activity.media.bean.MediasInfo;
import com.tortatix.activity.media.scanner.MediaType;
import com.tortatix.activity.media.upload.MediaUploader;
import com.tortatix.activity.media.upload.UploadException;
import com.tortatix.activity.models.BaseInfo;
import com.tortatix.activity.models.ClientData;
import com.tortatix.activity.models.ControlVideoPlayerInfo;
import com.tortatix.activity.models.CreateVideoPlayerInfo;
import com.tortatix.activity.models.CreateVodPlayerInfo;
import com.tortatix.activity.models.RequestPermissionInfo;
import com.tortatix.activity.models.ScreenRotateInfo;
import com.tortatix.activity.models.ScreenShotsInfo;
import com.tortatix.activity.models.UpdateWebViewPropertyInfo;
import com.tortatix.activity.models.UploadImgInfo;
import com.tortatix.activity.moment.jsaction.bean.ImagePickerBean;
import com.tortatix.activity.moment.jsaction.bean.JsActionResult;
import com.tortatix.activity.moment.login.LoginDataManager;
import com.tortatix.activity.net.HttpRequest;
import com.tortatix.activity.net.HttpResponseCallback;
import com.tortatix.activity.utils.CosFileUtils;
import com.tortatix.activity.utils.FileUtils;
import com.tortatix.activity.utils.HashUtils;
import com.tortatix.activity.utils.JsonUtils;
import com.tortatix.activity.utils.Logger;
import com.tortatix.activity.utils.NetworkUtils;
import com.tortatix.activity.utils.ParamUtils;
import com.tortatix.activity.utils.ResUtils;
import com.tortatix.activity.utils.UriUtils;
import com.tortatix.activity.video.VideoPlayerManager;
import com.tortatix.activity.video.live.LiveManager;
import com.tortatix.activity.video.live.LiveManagerImpl;
import com.tortatix.activity.video.vod.VodPlayerManager;
import com.tortatix.jsbridge.JsCallback;
import com.wellevia.permission.newapi.PermissionUtil;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly every entry point returns early, or sends nothing, once release has nulled
 * activityDialog, so calls made after release are mostly ignored.
 */
final class ActivityJsImpl extends BaseActivityJs {

    /**
     * Static, so every instance shares one value. takePicture sets it only on the pre-N camera
     * path. compressAndUpload, uploadImage and buildCaptureResult fall back to it when no path
     * came back, and deleteTempFiles removes the file it names. It is never reset, so an old path
     * stays in place for later flows.
     */
    private static String cameraPhotoPath;

    /**
     * Set by uploadImgRequest and cleared by onUploadFinished, so it is non-null only while an
     * upload flow is running; the select flow uses resultCallback instead.
     */
    private JsCallback uploadCallback;
    /**
     * Written by both selectImageRequest and uploadImgRequest. Its width, height and quality
     * strings drive compression, and its URL, keys and params drive the upload request;
     * onUploadFinished nulls it.
     */
    private UploadImgInfo pendingParams;
    /**
     * Holds the reference to the URI for the photo that has been taken with
     * the camera in order to handle its result
     */
    private Uri photoUri;
    /**
     * The callback used when the capture process is finished
     */
    private JsCallback resultCallback;
    /**
     * Package-private and mutable: release sets it to null, which turns most later calls into
     * no-ops.
     */
    ActivityDialog activityDialog;

    /**
     * One live manager per instance, created eagerly in the constructor.
     */
    LiveManager videoLiveManager;
    /**
     * Keeps the dialog that hosts the web view; every UI, permission and activity-result call in
     * this class goes through it.
     */
    ActivityJsImpl(ActivityDialog activityDialog) {
        Logger.d("ActivityJsImpl this = " + this + ", mActivityDialog = " + activityDialog);
        this.activityDialog = activityDialog;
        this.videoLiveManager = new LiveManagerImpl();
    }

    /**
     * Dismisses a dialog that is still showing before dropping the reference, so the window is not
     * left on screen with nothing able to close it.
     */
    @Override
    public void release() {
        Logger.d("release this = " + this + ", mActivityDialog = " + activityDialog);
        if (activityDialog != null) {
            if (activityDialog.isDialogShowing()) {
                activityDialog.dismissDialog();
            }
            activityDialog = null;
        }
    }

    /**
     * Unlike release, this keeps the dialog reference, so later bridge calls still reach it.
     */
    @Override
    public void closeActivity() {
        if (activityDialog != null) {
            activityDialog.close();
        }
    }

    /**
     * Reads the url field from the request's "data" object and opens it in a new SDK web view on
     * the same Activity. An empty url, a missing JSON object or a finishing Activity makes the
     * call do nothing.
     */
    @Override
    public void innerOpenWebView(BaseInfo baseInfo, JsCallback jsCallback) {
        Logger.d("innerOpenWebView ActivityJsImpl this = " + this);
        if (activityDialog != null && baseInfo != null) {
            Activity activity = activityDialog.getActivity();
            if (activity != null && !activity.isFinishing()) {
                // No result is posted on this early return, so the page gets no reply.
                if (baseInfo.getJsonObject() == null) {
                    return;
                }
                JSONObject jsonObject = baseInfo.getJsonObject().optJSONObject("data");
                String url = jsonObject.optString("url");
                Logger.d("innerOpenWebView url = " + url);
                if (!TextUtils.isEmpty(url)) {
                    ActivitySDK.getInstance().showWebViewWithUrl(activity, url);
                }
            }
        }
    }

    /**
     * Turns the returned data string into a file path, and that Uri replaces photoUri, so an album
     * pick overrides any camera Uri. The request code then chooses between the select flow and the
     * upload flow. The web view controller is always told as well, so its own file-chooser
     * handling still sees every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.v("onActivityResult resultCode = " + resultCode + ", requestCode = " + requestCode + ", data = " + (data != null ? data.getDataString() : "null"));

        String imgPath = "";
        // A camera capture written to EXTRA_OUTPUT usually comes back with no data string, which
        // leaves photoUri as takePicture set it.
        if (data != null && !TextUtils.isEmpty(data.getDataString()) && activityDialog != null) {
            imgPath = UriUtils.getPath(activityDialog.getActivity(), Uri.parse(data.getDataString()));
            photoUri = Uri.parse(data.getDataString());
        }

        Logger.d("onActivityResult imgPath = " + imgPath);
        Logger.d("onActivityResult uri = " + photoUri);
        // On Android Q an empty path is resolved again from photoUri, which covers the camera case
        // where the data string was empty.
        if (TextUtils.isEmpty(imgPath) && CosFileUtils.isAndroidQ() && photoUri != null) {
            imgPath = UriUtils.getPath(activityDialog.getActivity(), photoUri);
            Logger.d("onActivityResult AndroidQ imgPath = " + imgPath);
        }

        // 10000 comes only from selectImageRequest and 10001 only from uploadImgRequest; any other
        // code skips both branches but is still forwarded below.
        if (requestCode == 10000) {  //选择图片
            captureAndReturn(imgPath, resultCode == Activity.RESULT_OK);
        } else if (requestCode == 10001) {  //上传图片
            compressAndUpload(imgPath, resultCode == Activity.RESULT_OK);
        }

        // Both controller methods get every result, including 10000 and 10001, so those codes must
        // not clash with the controller's own request codes.
        if (activityDialog != null && activityDialog.getWebViewController() != null) {
            activityDialog.getWebViewController().onActivityResult(requestCode, resultCode, data);
            activityDialog.getWebViewController().onActivityResultInternal(resultCode, data);
        }
    }

    /**
     * Validation, permission and the chooser all happen in uploadImgRequest; the context argument
     * is not used here.
     */
    @Override
    public void uploadImg(Context context, UploadImgInfo params, JsCallback callback) {
        Logger.d("uploadImg mActivityDialog " + (activityDialog == null ? "= null" : "!= null"));
        uploadImgRequest(params, callback);

    }

    /**
     * Stores the params and callback, then shows the camera/album chooser with request code 10000.
     */
    @Override
    public void selectImage(Context context, UploadImgInfo params, JsCallback callback) {
        Logger.d("mActivityDialog " + (activityDialog == null ? "= null" : "!= null"));
        selectImageRequest(params, callback);

    }

    /**
     * Reads the stored login data using the application context and posts it through postResult,
     * which calls the callback on the UI thread without a null check.
     */
    @Override
    public void getLoginData(JsCallback callback) {
        postResult(callback, JsonUtils.toJson(JsActionResult.createGetLoginDataResult(
                LoginDataManager.getInstance().getLoginData(AppContextManager.getInstance().getContext()))));
    }

    /**
     * Asks for write-storage permission, then captures the web view on a background thread, crops
     * it if needed and saves it through cropAndSaveCapture. The reply is code 0 with the success
     * message, or -7 with the failure message when permission, the Activity or the controller is
     * missing.
     */
    @Override
    public void webViewCapture(ScreenShotsInfo screenShotsInfo, final JsCallback callback) {
        Logger.d("webViewCapture start.");
        PermissionManager.getInstance().requestWriteStoragePermission(activityDialog.getActivity(), new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(List<String> successList, List<String> failList, List<String> deniedList) {
                // Any granted entry counts as permission; a null screenShotsInfo takes the same -7
                // branch as a denial.
                if (activityDialog != null && screenShotsInfo != null
                        && successList != null && successList.size() > 0) {
                    Activity activity = activityDialog.getActivity();
                    // A finishing Activity or a missing web view controller means there is nothing
                    // to capture, so -7 is sent at once.
                    if (activity == null || activity.isFinishing() || activityDialog.getWebViewController() == null) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("code", -7);
                            object.put("message", "失败");
                        } catch (Exception e) {
                            Logger.e("json list catch :" + e.getMessage());
                        }
                        if (callback != null) {
                            callback.onResult(object.toString());
                        }
                        return;
                    }
                    // One shared JSON object is filled in by whichever capture path runs, either
                    // here or in the fallback, and then sent.
                    final JSONObject object = new JSONObject();
                    try {
                        // Only the exact string "1" turns on cropping; null, "0" or any other
                        // value saves the whole capture.
                        final boolean needCut = "1".equals(screenShotsInfo.needCut);
                        Logger.d("webViewCapture ThreadExecutor.execute.");
                        // Capturing and writing the file run off the calling thread; the callback
                        // comes back on the UI thread from cropAndSaveCapture.
                        ThreadManager.execute(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = null;
                                try {
                                    bitmap = CosFileUtils.captureView(activityDialog.getWebViewController().getWebView());
                                } catch (Exception e1) {
                                    // Setting bitmap to null keeps the check below from saving a
                                    // second time; after an exception only the posted fallback can
                                    // save.
                                    bitmap = null;
                                    if (activityDialog.getWebViewController() != null && activityDialog.getWebViewController().getWebView() != null) {
                                        activityDialog.getWebViewController().getWebView().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                final Bitmap fallbackBitmap = CosFileUtils.captureView(activityDialog.getWebViewController().getWebView());
                                                ThreadManager.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (fallbackBitmap != null) {
                                                            cropAndSaveCapture(needCut, fallbackBitmap, screenShotsInfo, object, callback);
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }
                                // Reached with a bitmap only when the first capture worked, so
                                // exactly one of the two paths saves and answers.
                                if (bitmap != null) {
                                    cropAndSaveCapture(needCut, bitmap, screenShotsInfo, object, callback);
                                }
                            }
                        });
                    } catch (Exception e) {
                        Logger.e("json catch :" + e.getMessage());
                        try {
                            object.put("code", -7);
                            object.put("message", "失败");
                        } catch (Exception e1) {
                            Logger.e("json catch exception :" + e1.getMessage());
                        }

                        if (callback != null) {
                            callback.onResult(object.toString());
                        }
                    }
                } else {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("code", -7);
                        object.put("message", "失败");
                    } catch (Exception e) {
                        Logger.e("json list catch :" + e.getMessage());
                    }
                    if (callback != null) {
                        callback.onResult(object.toString());
                    }
                }
            }
        });
    }

    /**
     * orientation 1 switches the dialog to landscape and any other value to portrait. Nothing is
     * posted back to the callback.
     */
    @Override
    public void webViewRotate(ScreenRotateInfo rotateInfo, final JsCallback callback) {
        Logger.d("webViewRotate start.");
        if (activityDialog == null || rotateInfo == null) {
            return;
        }
        Activity activity = activityDialog.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activityDialog.setLandscape(rotateInfo.orientation == 1);
        }
    }

    /**
     * Once read permission is granted, opens the media picker and uploads what the user chose.
     * Results go to the page through ActivitySDK.nativeToJs rather than jsCallback, so the JS side
     * has to listen for those pushes.
     */
    @Override
    public void openImagePicker(final ImagePickerBean pickerBean, final JsCallback jsCallback) {
        if (pickerBean == null) {
            Logger.e("openImagePicker data format error");
            return;
        }
        // The application context outlives the dialog, and it is used both to start the picker and
        // for every upload.
        final Context context = AppContextManager.getInstance().getContext();

        if (activityDialog == null || activityDialog.getActivity() == null) {
            return;
        }

        Logger.v("openImagePicker", "openImagePicker requestPermission");
        PermissionManager.getInstance().requestReadStoragePermission(activityDialog.getActivity(), new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(List<String> successList, List<String> failList, List<String> deniedList) {
                // Nothing is sent back when the read permission is denied.
                if (successList.size() > 0) {
                    // Limits are in milliseconds and bytes: 5 * 60 * 1000 = 300000 ms (five
                    // minutes), and 300 * 1024 * 1024 = 314572800 bytes (300 MiB).
                    pickerBean.toImagePicker()
                            .setMediaType(toMediaType(pickerBean.getShowMediaType()))
                            .setVideoLimitDuration(5 * 60 * 1000L)
                            .setVideoLimitSize(300 * 1024 * 1024L)
                            .addSelectorListener(new MediaPicker.OnSelectorListener() {

                                @Override
                                public void onResult(final List<MediasInfo> mediasInfoList) {
                                    // A null or empty list is treated as the user cancelling and
                                    // is answered with cancelUploadingFiles below.
                                    if (mediasInfoList != null && !mediasInfoList.isEmpty()) {
                                        Logger.v("openImagePicker", "onResult mediasInfoList = " + mediasInfoList.size());

                                        MediaUploader.UploadListener uploadListener = new MediaUploader.UploadListener() {
                                            @Override
                                            public void onSuccess() {
                                                String resultJson;
                                                try {
                                                    JsActionResult result;
                                                    if (pickerBean.isAvatar()) {
                                                        result = JsActionResult.createAvatarResult(mediasInfoList.get(0));
                                                    } else if (pickerBean.isVideo(mediasInfoList.get(0))) {
                                                        result = JsActionResult.createVideoResult(mediasInfoList.get(0));
                                                    } else {
                                                        result = JsActionResult.createImagesResult(mediasInfoList);
                                                    }
                                                    resultJson = JsonUtils.toJson(result);
                                                    Logger.v("openImagePicker", "nativeToJs onSuccess resultJson = " + resultJson);

                                                } catch (Exception e) {
                                                    resultJson = JsonUtils.toJson(JsActionResult.createFailFinishResult(-10001, "upload onSuccess. code exception."));
                                                }
                                                Logger.v("openImagePicker", "nativeToJs onSuccess resultJson = " + resultJson);
                                                ActivitySDK.getInstance().nativeToJs(resultJson);
                                            }

                                            @Override
                                            public void onFail(int resultCode, String resultMessage) {
                                                String resultJson;
                                                try {
                                                    UploadException exception;
                                                    if (pickerBean.isAvatar()) {
                                                        exception = mediasInfoList.get(0).getMediaResult().getException();
                                                    } else if (pickerBean.isVideo(mediasInfoList.get(0))) {
                                                        exception = mediasInfoList.get(0).getMediaResult().getException();
                                                    } else {
                                                        exception = new UploadException(-1, "not found exception from uploadResult", null);
                                                        for (MediasInfo info : mediasInfoList) {
                                                            if (!info.getMediaResult().isSuccess()) {
                                                                exception = info.getMediaResult().getException();
                                                                break;
                                                            }
                                                        }
                                                    }

                                                    resultJson = JsonUtils.toJson(JsActionResult.createFailFinishResult(exception.getErrorCode(), exception.getErrorMessage())); //error
                                                } catch (Exception e) {
                                                    resultJson = JsonUtils.toJson(JsActionResult.createFailFinishResult(-10000, "upload onFail. code exception. "));
                                                }
                                                Logger.v("openImagePicker", "nativeToJs onFail resultJson = " + resultJson);
                                                ActivitySDK.getInstance().nativeToJs(resultJson);
                                            }
                                        };

                                        // Tells the page uploading has begun before any upload
                                        // starts, so it can show progress until the success or
                                        // failure push arrives.
                                        ActivitySDK.getInstance().nativeToJsUseJSON("startUploadingFiles", null);

                                        // Avatar and video uploads send only the first selected
                                        // item, while the image branch sends the whole list.
                                        if (pickerBean.isAvatar()) { //头像
                                            MediaUploader.uploadAvatar(context, mediasInfoList.get(0), uploadListener);
                                        } else if (pickerBean.isVideo(mediasInfoList.get(0))) { //视频
                                            MediaUploader.uploadVideo(context, mediasInfoList.get(0), uploadListener);
                                        } else { //多张
                                            MediaUploader.uploadImages(context, mediasInfoList, uploadListener);
                                        }
                                    } else {
                                        Logger.d("openImagePicker user canceled? because medias is null or empty");
                                        ActivitySDK.getInstance().nativeToJs(JsonUtils.toJson(JsActionResult.cancelUploadingFiles()));
                                    }
                                }

                            }).start(context);
                }
            }
        });
    }

    /**
     * Maps the page's numeric filter: 1 gives IMAGE, 2 gives VIDEO, and anything else, for example
     * 0 or 3, gives ALL.
     */
    private MediaType toMediaType(int showMediaType) {

        if (showMediaType == 1) {
            return MediaType.IMAGE;
        } else if (showMediaType == 2) {
            return MediaType.VIDEO;
        } else {
            return MediaType.ALL;
        }
    }


    @Override
    public void updateWebViewProperty(UpdateWebViewPropertyInfo updatePropertyInfo, JsCallback callback) {
        if (activityDialog == null) {
            return;
        }

    }

    /**
     * Maps the type string to one Android permission and fills any empty prompt texts with
     * localized resources, writing them back into requestInfo. It then asks through PermissionUtil
     * and answers code 0 with the success message, or -7 with the failure message.
     */
    @Override
    public void requestPermission(final RequestPermissionInfo requestInfo, final JsCallback callback) {
        if (activityDialog == null || requestInfo == null) {
            return;
        }

        final Activity activity = activityDialog.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // An unknown type leaves this empty, so no request is made and the callback is never
        // called.
        String permission = "";
        if (TextUtils.equals("camera", requestInfo.type)) {
            permission = Manifest.permission.CAMERA;
            if (TextUtils.isEmpty(requestInfo.description)) {
                // Only empty fields are filled, so texts sent by the page take priority. The
                // denied and setting messages share one resource in each branch.
                requestInfo.description = ResUtils.getString(activity, "wp_act_tip_open_camera");
            }
            if (TextUtils.isEmpty(requestInfo.deniedMessage)) {
                requestInfo.deniedMessage = ResUtils.getString(activity, "wp_act_tip_open_camera_permission");
            }
            if (TextUtils.isEmpty(requestInfo.settingMessage)) {
                requestInfo.settingMessage = ResUtils.getString(activity, "wp_act_tip_open_camera_permission");
            }
            if (TextUtils.isEmpty(requestInfo.retryMessage)) {
                requestInfo.retryMessage = ResUtils.getString(activity, "wp_act_tip_retry_permission");
            }
        } else if (TextUtils.equals("readExternalStorage", requestInfo.type)) {
            // The read and write storage branches share the denied/setting resource and differ
            // only in the description text.
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            if (TextUtils.isEmpty(requestInfo.description)) {
                requestInfo.description = ResUtils.getString(activity, "wp_act_tip_read_external_storage");
            }
            if (TextUtils.isEmpty(requestInfo.deniedMessage)) {
                requestInfo.deniedMessage = ResUtils.getString(activity, "wp_act_tip_read_write_storage");
            }
            if (TextUtils.isEmpty(requestInfo.settingMessage)) {
                requestInfo.settingMessage = ResUtils.getString(activity, "wp_act_tip_read_write_storage");
            }
            if (TextUtils.isEmpty(requestInfo.retryMessage)) {
                requestInfo.retryMessage = ResUtils.getString(activity, "wp_act_tip_retry_permission");
            }
        } else if (TextUtils.equals("recordAudio", requestInfo.type)) {
            permission = Manifest.permission.RECORD_AUDIO;
            if (TextUtils.isEmpty(requestInfo.description)) {
                requestInfo.description = ResUtils.getString(activity, "wp_act_tip_microphone");
            }
            if (TextUtils.isEmpty(requestInfo.deniedMessage)) {
                requestInfo.deniedMessage = ResUtils.getString(activity, "wp_act_tip_mic_permission");
            }
            if (TextUtils.isEmpty(requestInfo.settingMessage)) {
                requestInfo.settingMessage = ResUtils.getString(activity, "wp_act_tip_mic_permission");
            }
            if (TextUtils.isEmpty(requestInfo.retryMessage)) {
                requestInfo.retryMessage = ResUtils.getString(activity, "wp_act_tip_retry_permission");
            }
        } else if (TextUtils.equals("writeExternalStorage", requestInfo.type)) {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            if (TextUtils.isEmpty(requestInfo.description)) {
                requestInfo.description = ResUtils.getString(activity, "wp_act_tip_write_external_storage");
            }
            if (TextUtils.isEmpty(requestInfo.deniedMessage)) {
                requestInfo.deniedMessage = ResUtils.getString(activity, "wp_act_tip_read_write_storage");
            }
            if (TextUtils.isEmpty(requestInfo.settingMessage)) {
                requestInfo.settingMessage = ResUtils.getString(activity, "wp_act_tip_read_write_storage");
            }
            if (TextUtils.isEmpty(requestInfo.retryMessage)) {
                requestInfo.retryMessage = ResUtils.getString(activity, "wp_act_tip_retry_permission");
            }
        }

        Logger.d("PERMISSION = " + permission);

        if (!TextUtils.isEmpty(permission)) {
            // Maps the permission to the description shown as its rationale; only one entry is
            // ever put in.
            LinkedHashMap<String, String> permissionMap = new LinkedHashMap<>();
            permissionMap.put(permission, requestInfo.description);

            // The three messages are passed in the fixed order denied, setting, retry.
            PermissionUtil.requestPermission(activity, true,
                    new String[]{requestInfo.deniedMessage, requestInfo.settingMessage, requestInfo.retryMessage},
                    permissionMap, new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onPermissionResult(List<String> successList, List<String> failList, List<String> deniedList) {
                            Logger.d("requestPermission onPermissionResult.");
                            JSONObject object = new JSONObject();
                            // Only one permission is requested, so any non-empty success list
                            // means it was granted.
                            if (successList != null && successList.size() > 0) {
                                try {
                                    object.put("code", 0);
                                    object.put("message", "成功");
                                } catch (Exception e) {
                                    Logger.e("onPermissionResult list catch :" + e.getMessage());
                                }
                            } else {
                                try {
                                    object.put("code", -7);
                                    object.put("message", "失败");
                                } catch (Exception e) {
                                    Logger.e("onPermissionResult catch :" + e.getMessage());
                                }
                            }

                            if (callback != null) {
                                callback.onResult(object.toString());
                            }
                        }
                    });
        }
    }

    /**
     * Creates a player attached to the dialog's view and returns its id as result.playerId, which
     * later control calls must send back.
     */
    @Override
    public void createVideoPlayer(CreateVideoPlayerInfo createVideoPlayerInfo, final JsCallback callback) {
        if (activityDialog == null) {
            return;
        }

        Activity activity = activityDialog.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String playerId = VideoPlayerManager.getInstance().createPlayer(activityDialog.getView(), createVideoPlayerInfo);

        JSONObject result = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("playerId", playerId);

            result.put("code", 0);
            result.put("message", "成功");
            result.put("result", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        postResult(callback, result.toString());
    }

    /**
     * Passes the command on and echoes the playerId. Code 0 is sent whenever controlPlayer returns
     * without throwing, whatever the player then does.
     */
    @Override
    public void controlVideoPlayer(ControlVideoPlayerInfo controlVideoPlayerInfo,final JsCallback callback) {
        if (controlVideoPlayerInfo == null) {
            return;
        }
        VideoPlayerManager.getInstance().controlPlayer(controlVideoPlayerInfo);

        JSONObject result = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("playerId", controlVideoPlayerInfo.playerId);

            result.put("code", 0);
            result.put("message", "成功");
            result.put("result", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        postResult(callback, result.toString());
    }

    /**
     * Returns canPlay true only on API 21 or higher when the player widget class can be loaded;
     * for example API 19 gives false even if the class exists.
     */
    @Override
    public void canPlayVodVideo(JsCallback callback) { //是否支持播放
         if (null == callback){
             return;
         }

        JSONObject returnObject = new JSONObject();
        try {
            JSONObject resultObject = new JSONObject();
            boolean canPlay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            // Looking the class up by name tests whether the player library is packaged without
            // linking to it, so a missing class gives false instead of a crash.
            try {
                Class.forName("com.tortatix.player.widget.WMVodPlayer");
            } catch (ClassNotFoundException e) {
                canPlay = false;
            }
            resultObject.put("canPlay", canPlay);
            returnObject.put("code", 0);
            returnObject.put("message", "成功");
            returnObject.put("result", resultObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postResult(callback,returnObject.toString());
    }

    /**
     * The dialog, params and callback all go to VodPlayerManager, which answers the page itself.
     */
    @Override
    public void createVodPlayer(CreateVodPlayerInfo createVodPlayerInfo, JsCallback callback) { //创建vod

        VodPlayerManager.getInstance().createPlayer(activityDialog,createVodPlayerInfo,callback);
    }

    /**
     * Runs the same API-level and class-presence test as canPlayVodVideo, so the two always agree.
     */
    @Override
    public void canPlayVideo(JsCallback callback) {

        if (null == callback){
            return;
        }

        JSONObject returnObject = new JSONObject();
        try {
            JSONObject resultObject = new JSONObject();
            boolean canPlay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
            try {
                Class.forName("com.tortatix.player.widget.WMVodPlayer");
            } catch (ClassNotFoundException e) {
                canPlay = false;
            }
            resultObject.put("canPlay", canPlay);
            returnObject.put("code", 0);
            returnObject.put("message", "成功");
            returnObject.put("result", resultObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postResult(callback,returnObject.toString());
    }

    /**
     * After write permission is granted, reads data.url, downloads the bitmap on a background
     * thread and saves it under a "savePhoto" cache file. A missing url, permission or Activity
     * returns without any reply, and a download error answers -3.
     */
    @Override
    public void savePhoto(BaseInfo baseInfo, final JsCallback callback) {
        Logger.d("savePhoto start.");
        PermissionManager.getInstance().requestWriteStoragePermission(activityDialog.getActivity(), new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(List<String> successList, List<String> failList, List<String> deniedList) {
                if (activityDialog == null || baseInfo == null ||
                        successList == null || successList.size() <= 0) {
                    return;
                }
                Activity activity = activityDialog.getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (baseInfo.getJsonObject() == null) {
                    return;
                }
                JSONObject jsonObject = baseInfo.getJsonObject().optJSONObject("data");
                final String url = jsonObject.optString("url");
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                Logger.d("savePhoto url = " + url);
                ThreadManager.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The download is started from a ThreadManager worker, and the save in
                        // onResponse does file I/O, so it must stay off the UI thread.
                        HttpRequest.downloadBitmap(url, new HttpResponseCallback<Bitmap>() {
                            @Override
                            public void onError(Throwable e) {
                                Logger.e("savePhoto onError.");
                                postResult(callback, ResultFactory.getInstance().createResult(-3));
                            }

                            @Override
                            public void onResponse(final Bitmap response) {
                                // A null bitmap gets no reply at all.
                                if (response != null) {
                                    // Names look like JPEG_<current millis>.jpg, so two saves in
                                    // the same millisecond would share a name.
                                    String fileName = "JPEG_" + System.currentTimeMillis() + ".jpg";
                                    File file = CosFileUtils.getCacheFile(activityDialog.getActivity(), "savePhoto", fileName);

                                    // The file is prepared before writing so that saveBitmap gets
                                    // a target it can write to.
                                    FileUtils.prepareFile(file);

                                    // The last argument is true here and false in
                                    // cropAndSaveCapture, so the two saves behave differently
                                    // inside saveBitmap.
                                    if (CosFileUtils.saveBitmap(activityDialog.getActivity(),
                                            response, file, true)) {
                                        final JSONObject object = new JSONObject();
                                        try {
                                            object.put("code", 0);
                                            object.put("message", "成功");
                                        } catch (Exception e) {
                                            Logger.e("json catch :" + e.getMessage());
                                        }
                                        // The success reply is moved to the UI thread because this
                                        // callback runs on a worker thread.
                                        ActivityJsImpl.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callback != null) {
                                                    callback.onResult(object.toString());
                                                }
                                            }
                                        });
                                    } else {
                                        postResult(callback, ResultFactory.getInstance().createResult(-7));
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Removes the VOD players tied to this dialog; the callback is not called.
     */
    @Override
    public void destroyVideoPlayers(BaseInfo baseInfo, JsCallback callback) {
        VodPlayerManager.getInstance().destroyPlayers(activityDialog);

    }


    /**
     * Creates a new image entry in the media store to receive a camera capture.
     *
     * @param context A context used for accessing the content resolver.
     * @return An image content URI.
     */
    private Uri createImageUri(Context context) {
        // Uses the external images collection only when external storage is mounted, otherwise the
        // internal one.
        String state = Environment.getExternalStorageState();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "JPEG_" + System.currentTimeMillis() + ".jpg");
        // The display name uses the same JPEG_<millis>.jpg pattern as the cache files.
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");

        // The returned Uri names an empty MediaStore row that the camera app will fill through
        // EXTRA_OUTPUT.
        return context.getContentResolver()
                .insert(state.equals(Environment.MEDIA_MOUNTED)
                                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                : MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                        values);
    }

    /**
     * Any lookup failure, including a null Activity, gives an empty string, so dialog titles and
     * messages can come out blank instead of throwing.
     */
    private String getLocalizedString(String name) {
        String value;
        try {
            value = ResUtils.getString(
                    activityDialog.getActivity().getApplicationContext(), name);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(e.toString());
            value = "";
        }
        return value;
    }

    /**
     * 创建图片结果
     *
     * @param img     img
     * @param message message
     * @return json result
     */
    private JSONObject buildImageResult(String img, String message) {
        // The code is -1 when img is empty, otherwise 0. On failure result.img carries the error
        // message instead of an image; for example img "" with message "X" gives code -1 and
        // result.img "X".
        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.put("code", TextUtils.isEmpty(img) ? -1 : 0);
            jsonResult.put("message", TextUtils.isEmpty(img)
                    ? getLocalizedString("wp_act_img_js_failed")
                    : getLocalizedString("wp_act_img_js_success"));
            final JSONObject result = new JSONObject();
            result.put("img", TextUtils.isEmpty(img) ? message : img);
            // putOpt leaves the key out if result is null; here it is never null.
            jsonResult.putOpt("result", result);
        } catch (JSONException e1) {
            Logger.e(e1.toString());
        }

        return jsonResult;
    }

    /**
     * 相机
     *
     * @param returnCode returnCode
     */
    private void takePicture(int returnCode) {
        Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Stored in photoUri because a camera capture often returns no data; onActivityResult
            // and the compression steps then read the image from this Uri.
            photoUri = createImageUri(activityDialog.getActivity().getApplicationContext());
            Logger.d("chooseCamera mCameraPhotoPath uri= " + photoUri.toString());
            intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Lets the camera app write into the MediaStore entry this app created.
            intentCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            File photo = CosFileUtils.createImageFile(activityDialog.getActivity().getApplicationContext());

            // Save the path to check it later
            intentCapture.putExtra("PhotoPath", cameraPhotoPath);
            // If no file can be made the intent becomes null, and it is still passed to
            // startActivityForResult.
            if (null != photo) {
                // Save the path to check it later
                cameraPhotoPath = photo.getAbsolutePath();
                Logger.d("chooseCamera mCameraPhotoPath = " + cameraPhotoPath);
                // photoUri is set on this path too, so the later compression from photoUri works
                // on both API ranges.
                photoUri = Uri.fromFile(photo);
                intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            } else {
                //if return null , reset capture intent to null
                intentCapture = null;
            }
        }
        Logger.w("takePictureIntent " + (null == intentCapture ? "= null" : "!= null"));
        // The result comes back through onActivityResult with returnCode, where 10000 or 10001
        // picks the flow.
        if (null != activityDialog) {
            activityDialog.startActivityForResult(intentCapture, returnCode);
        }
    }

    /**
     * 弹出选择层
     *
     * @param requestCode requestCode
     * @param callback    callback
     */
    private void chooseImage(final int requestCode, final JsCallback callback) {
        // Without a live dialog no chooser is shown and the callback is never called.
        if (activityDialog == null || activityDialog.getActivity() == null) {
            Logger.e("activityDialog is null!!!");
            return;
        }

        // Item order matters: index 0 is the camera and index 1 is the album, which onClick below
        // depends on.
        String[] listArray = {getLocalizedString("wp_act_tip_open_type_camera"), getLocalizedString("wp_act_tip_open_files")};

        // Dialog box for choosing input type
        AlertDialog alertDialog;

        alertDialog = new AlertDialog.Builder(activityDialog.getActivity())
                .setTitle(getLocalizedString("wp_act_img_select"))
                .setItems(listArray, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionManager manager = PermissionManager.getInstance();
                        // The camera path needs both write-storage and camera permission before
                        // takePicture runs.
                        if (which == 0) {  //拍照
                            manager.requestCameraPermission(activityDialog, new PermissionListener() {
                                @Override
                                public void onPermissionResult(List<String> successList, List<String> failList, List<String> deniedList) {
                                    if (successList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            && successList.contains(Manifest.permission.CAMERA)) {
                                        takePicture(requestCode);
                                    } else {
                                        // A denial answers -6; the callback is called without a
                                        // null check.
                                        callback.onResult(ResultFactory.getInstance().createResult(-6));
                                    }
                                }
                            });
                        } else { //相册
                            manager.requestStoragePermission(activityDialog, new PermissionListener() {
                                @Override
                                public void onPermissionResult(List<String> successList, List<String> failList, List<String> deniedList) {
                                    // The album path checks the write-storage grant, not read,
                                    // before opening the picker.
                                    if (successList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        chooseAlbum(requestCode);
                                    } else {
                                        callback.onResult(ResultFactory.getInstance().createResult(-6));
                                    }
                                }
                            });

                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Logger.d("chooseImg onCancel");
                        if (null != callback) {
                            callback.onResult(ResultFactory.getInstance().createResult(-5));
                        }
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * 选择图片
     *
     * @param params   params
     * @param callback callback
     */
    private void selectImageRequest(UploadImgInfo params, JsCallback callback) {
        // Sets resultCallback but not uploadCallback, so on return code 10000 goes to
        // captureAndReturn, which replies to resultCallback. pendingParams supplies only the
        // compression size and quality.
        pendingParams = params;
        resultCallback = callback;
        chooseImage(10000, callback);
    }

    /**
     * 回调结果
     *
     * @param callback callback
     * @param result   result
     */
    private void postResult(final JsCallback callback, final String result) {
        // Does not check the callback for null. If activityDialog is null, runOnUiThread drops the
        // task and no reply is sent.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    /**
     * 执行上传的方法
     *
     * @param img img
     */
    private void uploadImage(final File img) {
        // Checks the network first and answers -3 without uploading when it is down. The upload
        // then needs a path, which falls back to cameraPhotoPath, plus pendingParams with a valid
        // URL and a file key; otherwise it answers -2.
        String path = img != null ? img.getAbsolutePath() : "";
        Logger.v("path = " + path);
        if (!NetworkUtils.isNetworkAvailable(activityDialog.getActivity())) {
            if (uploadCallback != null) {
                postResult(uploadCallback, ResultFactory.getInstance().createResult(-3));
            }
            return;
        }
        if (TextUtils.isEmpty(path)) {
            path = cameraPhotoPath;
        }
        // The upload runs only when the path is non-empty, pendingParams is set, its URL is valid
        // and its file key is non-empty; otherwise the else branch answers -2.
        Logger.d("path = " + path);
        // uploadImg 网络请求
        if (!TextUtils.isEmpty(path) && pendingParams != null && NetworkUtils.isValidUrl(pendingParams.getUrl())
                && !TextUtils.isEmpty(pendingParams.getFileKey())) {
            Logger.v("uploadImg begin requestImageNet path = " + path);
            HttpRequest request = new HttpRequest(
                    pendingParams.getUrl(), HttpRequest.Method.POST);

            // The page's params string becomes the form fields, which are signed and sent below.
            HashMap<String, String> paramMap = ParamUtils.parseParams(pendingParams.getParams());

            String sign = "";
            String key = "";
            if (activityDialog != null && activityDialog.getConfig() != null) {
                // The signing key is looked up in the dialog config's signature map under the
                // request's sign key; no config means no key.
                key = activityDialog.getConfig().mSignatureInfo.get(pendingParams.getSignKey());
            }
            Logger.d("key is empty = " + TextUtils.isEmpty(key));
            // With a key, appId is added only if the page did not send one, and t is set to the
            // current millis before signing. The signature therefore covers both, and the server
            // must see the same t.
            if (!TextUtils.isEmpty(key)) {
                if (!paramMap.containsKey("appId")) {
                    paramMap.put("appId", pendingParams.getAppId());
                }
                paramMap.put("t", String.valueOf(System.currentTimeMillis()));
                sign = HashUtils.getSign(paramMap, key);
            }

            // Without a signature the parsed params are not added at all; only the file and the
            // headers go out.
            if (!TextUtils.isEmpty(sign)) {
                if (paramMap != null && request != null) {
                    for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                        request.addParam(entry.getKey(), entry.getValue());
                    }

                    request.addParam("sign", sign);
                }
            }
            // The compressed file is posted as a multipart part named by the page's file key.
            request.addFile(pendingParams.getFileKey(), path);

            // Every header from the dialog config is copied onto the upload request.
            if (activityDialog != null && activityDialog.getConfig() != null) {
                if (activityDialog.getConfig().mHeaderInfo != null
                        && activityDialog.getConfig().mHeaderInfo.size() > 0) {
                    for (Map.Entry<String, String> e : activityDialog.getConfig().mHeaderInfo.entrySet()) {
                        request.addHeader(e.getKey(), e.getValue());
                    }
                }
            }

            // Only the exact string "1" adds the X-Client-Data header, built from the app context
            // plus the config's channel and media ids.
            if ("1".equals(pendingParams.getClientDataFlag())) {
                String channelId = null;
                String mediaId = null;
                if (activityDialog != null && activityDialog.getConfig() != null) {
                    channelId = activityDialog.getConfig().mChannelId;
                    mediaId = activityDialog.getConfig().mMediaId;
                }
                if (activityDialog != null) {
                    String headValue = ClientData.getInstance().build(activityDialog.getActivity().getApplicationContext(), channelId, mediaId).toString();
                    Logger.d("uploadImg Header=" + headValue);
                    request.addHeader("X-Client-Data", headValue);
                }
            }

            // Both outcomes go through onUploadFinished, so temporary files are deleted and the
            // upload state is cleared even on error, which answers -3.
            request.execute(new HttpResponseCallback<String>() {
                @Override
                public void onError(Throwable throwable) {
                    Logger.v("uploadImg onError end uploadImg error! throwable = " + throwable.toString());
                    onUploadFinished(ResultFactory.getInstance().createResult(-3), img);
                }

                @Override
                public void onResponse(String content) {
                    Logger.v("uploadImg onResponse end uploadImg success! path = " + content);
                    onUploadFinished(content, img);
                }
            });

        } else {
            // This reply is sent directly, not through postResult, so it arrives on whatever
            // thread called uploadImage.
            if (uploadCallback != null) {
                uploadCallback.onResult(ResultFactory.getInstance().createResult(-2));
            }
        }
    }

    /**
     * 截图保存
     *
     * @param needCut     裁剪
     * @param bitmap      原图
     * @param screenShots 裁剪
     * @param object      json
     * @param callback    回调
     */
    private void cropAndSaveCapture(Boolean needCut, Bitmap bitmap, ScreenShotsInfo screenShots, JSONObject object, JsCallback callback) {
        // Converts the page's dp rectangle to pixels, then clamps width and height to fit the
        // bitmap. The bitmap is saved to a "capture" cache file, and the shared JSON object gets
        // code 0 or -7 before it is sent on the UI thread.
        Bitmap tmpBitmap = bitmap;
        if (needCut) {
            int startX = DisplayManager.getInstance().dp2px(activityDialog.getActivity(), screenShots.x);
            int startY = DisplayManager.getInstance().dp2px(activityDialog.getActivity(), screenShots.y);
            int height = DisplayManager.getInstance().dp2px(activityDialog.getActivity(), screenShots.height);
            int width = DisplayManager.getInstance().dp2px(activityDialog.getActivity(), screenShots.width);

            int tmpWidth = bitmap.getWidth();
            int tmpHeight = bitmap.getHeight();

            // For example, a 1080px-wide capture with startX 900 and width 300 gives width 180. A
            // startX of 1080 or more sets width to 0, which createBitmap rejects, so that case
            // ends in the catch with -7.
            if (startX >= tmpWidth) {
                width = 0;
            } else if (startX + width > tmpWidth) {
                width = tmpWidth - startX;
            }

            // Height is clamped the same way against the capture height.
            if (startY >= tmpHeight) {
                height = 0;
            } else if (startY + height > tmpHeight) {
                height = tmpHeight - startY;
            }

            // Negative start offsets are not clamped, so they also fail here and take the -7
            // branch.
            try {
                tmpBitmap = Bitmap.createBitmap(bitmap, startX, startY, width, height);
            } catch (Exception e) {
                // Nothing is saved then, so the -7 below stands.
                tmpBitmap = null;
                try {
                    object.put("code", -7);
                    object.put("message", "失败");
                } catch (JSONException e1) {
                    Logger.e("json catch exception :" + e1.getMessage());
                }
            }
        }
        Logger.d("webViewCapture save image. needCut = " + needCut + ", tmpBitmap = " + tmpBitmap);

        // Each capture gets a new file named by the current millis.
        String fileName = "JPEG_" + System.currentTimeMillis() + ".jpg";
        File file = CosFileUtils.getCacheFile(activityDialog.getActivity(), "capture", fileName);
        FileUtils.prepareFile(file);

        Logger.d("webViewCapture downloadFile = " + file.getAbsolutePath());

        // Whether this succeeds decides the final code, and it overwrites any -7 set earlier by a
        // failed crop.
        if (CosFileUtils.saveBitmap(activityDialog.getActivity(), tmpBitmap, file, false)) {
            try {
                object.put("code", 0);
                object.put("message", "成功");
            } catch (JSONException e) {
            }
        } else {
            try {
                object.put("code", -7);
                object.put("message", "失败");
            } catch (JSONException e1) {
            }
        }

        // Callers run this on worker threads, so the reply is moved to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(object.toString());
                }
            }
        });
    }

    /**
     * 运行在ui线程
     *
     * @param runnable
     */
    private void runOnUiThread(Runnable runnable) {
        // If the dialog is gone the runnable is dropped silently, so callers that rely on it for
        // their reply send nothing.
        if (activityDialog != null) {
            activityDialog.getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * 网络回调
     *
     * @param content
     * @param img
     */
    private void onUploadFinished(String content, File img) {
        // Ends one upload flow. It sends the content as is, whether server JSON or a ResultFactory
        // code, then deletes the compressed file and the camera file and clears the stored params
        // and callback.
        Logger.w("mUploadCallback " + (null == uploadCallback ? "= null" : "!= null"));
        if (null != uploadCallback) {
            postResult(uploadCallback, content);
        }

        Logger.e(content);

        deleteTempFiles(img);

        // Clearing the state here means a late second result cannot be sent to an old callback.
        pendingParams = null;
        uploadCallback = null;
    }

    /**
     * 上传前的数据压缩
     *
     * @param path
     * @param success
     */
    private void compressAndUpload(final String path, boolean success) {
        // begin upload img request
        Logger.v("uploadImg begin uploadImg path = " + cameraPhotoPath);
        // A cancelled or failed camera/album activity ends the flow with -5, which also clears the
        // upload state.
        if (!success) {
            onUploadFinished(ResultFactory.getInstance().createResult(-5), null);
            return;
        }

        // The path is only logged below; compression reads photoUri.
        String tmpPath = path;
        if (TextUtils.isEmpty(tmpPath)) {
            tmpPath = cameraPhotoPath;
        }

        Logger.v("path = " + tmpPath);

        final String imgPath = tmpPath;

        // Compress and upload image
        // 裁剪 压缩
        runInBackground(new Runnable() {
            public void run() {
                Logger.v("uploadImg begin compress path = " + imgPath);
                // -1 is used for each value when there are no params or when the text is not a
                // number.
                int width = pendingParams == null ? -1 : parseIntSafe(pendingParams.getWidth());
                int height = pendingParams == null ? -1 : parseIntSafe(pendingParams.getHeight());
                int quality = pendingParams == null ? -1 : parseIntSafe(pendingParams.getQuality());

                if (ActivityJsImpl.this.activityDialog == null) {
                    Logger.e("activity dialog is null, can't create temp picture");
                    return;
                }

                // Compresses whatever photoUri holds at this point: the album Uri from
                // onActivityResult or the camera Uri from takePicture.
                final File compressedImg = CosFileUtils.compressUriToFile(
                        ActivityJsImpl.this.activityDialog.getActivity(), photoUri, width, height, quality);
                Logger.d("uploadImg compressImgPath: " + (compressedImg == null ? "null" : compressedImg.getAbsolutePath()));

                Logger.v("uploadImg end compress path = " + imgPath);

                // Goes back to the UI thread before starting the upload, which then runs the HTTP
                // request.
                ActivityJsImpl.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != compressedImg) {
                            uploadImage(compressedImg);
                        } else {
                            if (uploadCallback != null) {
                                // Sends the plain text "img is null" rather than a JSON result,
                                // and the upload state is not cleared on this path.
                                postResult(uploadCallback, "img is null");
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Turns null, empty or non-numeric text into -1; for example "800" gives 800 while "12px"
     * gives -1.
     */
    private int parseIntSafe(String num) {
        int number;
        try {
            number = Integer.parseInt(num);
        } catch (Exception e) {
            Logger.e(e.toString());
            number = -1;
        }
        return number;
    }

    /**
     * 相册
     *
     * @param returnCode
     */
    private void chooseAlbum(int returnCode) {
        // Asks for any openable image. If no app can handle it the exception is logged and no
        // reply reaches the page.
        Logger.w("chooseAlbum requestCode=" + returnCode);
        Intent intentPicture = new Intent(Intent.ACTION_GET_CONTENT);
        intentPicture.addCategory(Intent.CATEGORY_OPENABLE);
        intentPicture.setType("image/*");
        if (null != activityDialog) {
            try {
                activityDialog.startActivityForResult(intentPicture, returnCode);
            } catch (Exception e) {
                Logger.e("ActivityJsImpl chooseImg" + e.getMessage());
            }
        }
    }

    /**
     * Answers -2 for an invalid URL or empty file key, or when funcname is "uploadImg" and no
     * image path was given. With no path (another funcname) the chooser opens with code 10001.
     * With a path the local file is compressed and uploaded once storage permission is granted.
     */
    private void uploadImgRequest(final UploadImgInfo request, final JsCallback callback) {
        if (!NetworkUtils.isValidUrl(request.getUrl()) || TextUtils.isEmpty(request.getFileKey())
                || (TextUtils.isEmpty(request.getImagePath())
                && "uploadImg".equals(request.getFuncname()))) {
            callback.onResult(ResultFactory.getInstance().createResult(-2));
            return;
        }

        if (activityDialog == null) {
            Logger.e("activity dialog is null, can't create temp picture");
            return;
        }
        // Stored before the chooser opens, because onActivityResult, compressAndUpload and
        // uploadImage read these fields later.
        uploadCallback = callback;
        pendingParams = request;

        if (TextUtils.isEmpty(request.getImagePath())) {
            chooseImage(10001, callback);
        } else {
            PermissionManager.getInstance().requestStoragePermission(activityDialog, new PermissionListener() {
                @Override
                public void onPermissionResult(List<String> successList, List<String> failList, List<String> deniedList) {
                    if (successList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Compress and upload image
                        File image = null;
                        // Invalid sizes or quality arrive at compression as -1.
                        int width = parseIntSafe(request.getWidth());
                        int height = parseIntSafe(request.getHeight());
                        int quality = parseIntSafe(request.getQuality());
                        try {
                            // The compression runs on the thread that delivers the permission
                            // callback.
                            image = CosFileUtils.compressPathToFile(activityDialog.getActivity(),
                                    request.getImagePath(), width, height, quality);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.e(e.toString());
                            // The exception text goes back as a raw string, not as JSON.
                            postResult(callback, e.toString());
                            return;
                        }
                        Logger.e("image = " + (image == null ? "null" : image.getAbsolutePath()));
                        if (image != null) {
                            uploadImage(image);
                        } else {
                            postResult(callback, "image is null");
                        }
                    } else {
                        // A denied write-storage permission answers -6.
                        postResult(callback, ResultFactory.getInstance().createResult(-6));
                    }
                }
            });
        }
    }

    /**
     * 删除
     *
     * @param imgFile
     */
    private void deleteTempFiles(File imgFile) {
        // Deletes the given file when there is one, and the file at cameraPhotoPath whenever that
        // path is set. Because the static path is not cleared, later calls may try to delete the
        // same file again.
        if (imgFile != null) {
            Logger.d("deleteTempImageFile imgFile = " + imgFile.getAbsolutePath());
            Logger.v("delete = " + imgFile.delete());
        }

        if (!TextUtils.isEmpty(cameraPhotoPath)) {
            Logger.d("deleteTempImageFile mCameraPhotoPath = " + cameraPhotoPath);
            File cameraPhotoFile = new File(cameraPhotoPath);
            Logger.v("delete = " + cameraPhotoFile.delete());
        }
    }

    /**
     * Makes a new single-thread executor for every call, so each task gets its own thread.
     */
    private void runInBackground(final Runnable runnable) {
        Executors.newSingleThreadExecutor().execute(runnable);
    }

    /**
     * 处理选图结果
     *
     * @param path
     * @param success
     */
    private void captureAndReturn(final String path, final boolean success) {
        // Compression in buildCaptureResult can be slow, so it runs on a background thread and the
        // result is sent to resultCallback on the UI thread.
        runInBackground(new Runnable() {
            public void run() {
                final String result = buildCaptureResult(path, success);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCallback != null) {
                            resultCallback.onResult(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns -5 when the dialog is gone or the activity was cancelled. Otherwise it compresses
     * photoUri to a string using pendingParams sizes, where -1 is used when unset, and wraps it
     * with buildImageResult, giving -1 and the error text if compression failed.
     */
    private String buildCaptureResult(String path, boolean success) {
        String message = "";
        String result;
        if (activityDialog == null) {
            Logger.e("activity dialog is null, can't create temp picture");
            return ResultFactory.getInstance().createResult(-5);
        }
        if (success) {
            if (TextUtils.isEmpty(path)) {
                // Fills an empty path from cameraPhotoPath so the cleanup check below can see the
                // camera file.
                path = cameraPhotoPath;
            }
            int width = pendingParams == null ? -1 : parseIntSafe(pendingParams.getWidth());
            int height = pendingParams == null ? -1 : parseIntSafe(pendingParams.getHeight());
            int quality = pendingParams == null ? -1 : parseIntSafe(pendingParams.getQuality());
            String img = "";
            try {
                img = CosFileUtils.compressUriToString(
                        activityDialog.getActivity(), photoUri, width, height, quality);
                Logger.e("img = " + img);
            } catch (Exception e) {
                Logger.e(e.toString());
                message = e.toString();
            }
            result = buildImageResult(img, message).toString();
        } else {
            result = ResultFactory.getInstance().createResult(-5);
        }
        // deleteTempFiles(null) removes only the camera file at cameraPhotoPath; an album file
        // picked by the user is never deleted here.
        if (!TextUtils.isEmpty(path)) {
            deleteTempFiles(null);
        }

        Logger.d("result = " + result);
        return result;
    }


}
