/*
 * Implements the SDK's data, upload and settings operations behind a lazily created singleton.
 * startWithConfig records the config and the started flag, builds the data service (after device
 * UUID validation when an init callback is given) and prepares uploads. Each data call then passes
 * checkInit, sends a request through the data service and maps the HTTP result to the caller's
 * PFResponseCallback. Results normally reach the caller through notifySuccess or notifyFailure,
 * which post through UiThread; checkInit failures and cached tags call back directly. An upload
 * chains a credential fetch, the per-image upload, size reading and a final submit of the face
 * record.
 */
package com.brimemex.pinchface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.Log;
import android.util.Pair;

import com.brimemex.framework.base.ad.BaseframeworkAccessType;
import com.brimemex.framework.base.device.DeviceUtils;
import com.brimemex.framework.base.device.MiitSDKListener;
import com.brimemex.pinchface.api.ApiHttpClient;
import com.brimemex.pinchface.api.ApiResponse;
import com.brimemex.pinchface.api.FaceDataService;
import com.brimemex.pinchface.api.FaceDataServiceImpl;
import com.brimemex.pinchface.api.upload.UploadManager;
import com.brimemex.pinchface.api.upload.listener.MediaUploadListener;
import com.brimemex.pinchface.cache.CacheContext;
import com.brimemex.pinchface.config.UrlConfig;
import com.brimemex.pinchface.credential.CredentialStore;
import com.brimemex.pinchface.frame.HttpCallback;
import com.brimemex.pinchface.frame.HttpRequester;
import com.brimemex.pinchface.frame.PFHttpException;
import com.brimemex.pinchface.frame.SdkSession;
import com.brimemex.pinchface.frame.UiThread;
import com.brimemex.pinchface.report.EventReporter;
import com.brimemex.pinchface.report.ReportConfig;
import com.brimemex.pinchface.util.BuildInfo;
import com.brimemex.pinchface.util.SdkLog;
import com.brimemex.pinchface.util.StackUtils;
import com.brimemex.pinchface.model.CredentialVo;
import com.brimemex.pinchface.model.ImgItem;
import com.brimemex.pinchface.model.MediaInfo;
import com.brimemex.pinchface.open.PinchFaceConfig;
import com.brimemex.pinchface.open.PinchFaceError;
import com.brimemex.pinchface.open.PinchFaceException;
import com.brimemex.pinchface.open.callback.BaseApiCallback;
import com.brimemex.pinchface.open.callback.PFResponseCallback;
import com.brimemex.pinchface.open.type.FaceDataType;
import com.brimemex.pinchface.open.type.Gender;
import com.brimemex.pinchface.open.type.ScoreType;
import com.wellevia.cos.api.CosManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 捏脸SDK客户端
 */
public class PinchFaceClient {

    /**
     * The application context captured by startWithConfig; it is null before that and is used for
     * event reports and uploads.
     */
    private Context appContext;

    /**
     * Null until initDataService runs; checkInit treats null as not started, so every call guarded
     * by checkInit depends on it.
     */
    private FaceDataService dataService;


    /**
     * Private, so the holder's instance is the only client there is.
     */
    private PinchFaceClient() {

    }

    /**
     * 获取图片大小
     *
     * @param filePath 图片路径
     * @return Pair<Integer, Integer>  first:width second: height
     */
    private Pair<Integer, Integer> readImageSize(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the header into outWidth and outHeight without allocating
        // pixels. If the file cannot be decoded, both are -1, and those values are returned as
        // they are.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        //获取旋转方向
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        // A missing or unreadable EXIF block leaves the orientation at normal, so the decoded size
        // is used unchanged.
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //旋转90或270度时交换宽高
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            // Example: a 4000x3000 file tagged ROTATE_90 yields width 3000 and height 4000, the
            // size as displayed.
            width = options.outHeight;
            height = options.outWidth;
        }
        return new Pair<>(width, height);
    }

    public static PinchFaceClient getInstance() {
        return ClientHolder.instance;
    }

    /**
     * 获取上传凭证
     *
     * @param listener 请求回调监听
     */
    private void fetchCredential(final HttpCallback<ApiResponse<CredentialVo>> listener) {
        // On code 0 the credential store is filled and saved before the listener hears of it, so a
        // listener that starts an upload already sees the new values.
        dataService.getCredential(new HttpCallback<ApiResponse<CredentialVo>>() {
            @Override
            public void onResponse(ApiResponse<CredentialVo> baseVo) {
                // Any non-zero code becomes a PFHttpException carrying the server message, so
                // listeners handle it the same way as a transport error.
                if (baseVo.getCode() == 0) {
                    // 成功获取到凭证
                    CredentialVo credential = baseVo.getData();
                    // Each credential field goes into the shared CredentialStore, whose isValid
                    // check decides whether upload must call this method again.
                    CredentialStore.getInstance().setBucket(credential.bucket);
                    CredentialStore.getInstance().setDownloadHost(credential.downloadHost);
                    CredentialStore.getInstance().setExpiredTime(credential.expiredTime);
                    CredentialStore.getInstance().setRegion(credential.region);
                    CredentialStore.getInstance().setTmpSecretId(credential.tmpSecretId);
                    CredentialStore.getInstance().setTmpSecretKey(credential.tmpSecretKey);
                    CredentialStore.getInstance().setToken(credential.token);
                    CredentialStore.getInstance().setUploadHost(credential.uploadHost);
                    CredentialStore.getInstance().setFaceImgPath(credential.cosPath.faceImg);
                    CredentialStore.getInstance().save();
                    CredentialStore.getInstance().setServerTime(credential.serverTime);
                    if (listener != null) {
                        listener.onResponse(baseVo);
                    }
                } else {
                    if (listener != null) {
                        listener.onError(new PFHttpException(baseVo.getMessage()));
                    }
                }
            }

            @Override
            public void onError(PFHttpException httpError) {
                // Transport errors are logged and passed on to the listener unchanged.
                SdkLog.info(httpError.getMessage());
                if (listener != null) {
                    listener.onError(httpError);
                }
            }
        });
    }

    /**
     * 上传图片
     *
     * @param role      角色名称
     * @param gender   性别
     * @param remark   用户备注信息
     * @param tagList  标签集合
     * @param callback 回调接口
     * @param mediaList   媒体集合
     */
    private void uploadImages(String role, Gender gender, String remark,
                              List<Integer> tagList, final PFResponseCallback<String> callback, List<MediaInfo> mediaList) {
        // Per-item callbacks only log and report events. Of the four callbacks, only onComplete
        // reaches the caller's callback, either through the submit step or through notifyFailure.
        UploadManager.getInstance().upload(appContext, mediaList, new MediaUploadListener() {
            @Override
            public void onItemSuccess(MediaInfo mediaItem) {
                // Logs the compressed local path and the uploaded url, then reports one event per
                // uploaded image.
                SdkLog.warning("onSuccess: 上传图片成功 " + mediaItem.getCompressPath() + ",sourceUrl is " + mediaItem.getMediaResult().getUrl());
                EventReporter.onImageUploaded(appContext,mediaItem.getMediaResult().getUrl());
            }

            @Override
            public void onComplete(boolean failed, List<MediaInfo> medias) {
                // Any failed item reports UPLOAD_PIC_FAIL to the caller.
                if (!failed) {
                    // 上传成功
                    SdkLog.warning("onSuccess: 上传图片完成");
                    // Items are built in the order of medias; each url comes from that item's
                    // upload result, and its width and height come from readImageSize.
                    List<ImgItem> imgItems = new ArrayList<>();
                    //上传到COS的每张图片Url
                    for (MediaInfo media : medias) {
                        //按压缩后的本地文件读取图片宽高
                        Pair<Integer, Integer> pair = readImageSize(media.getCompressPath());
                        ImgItem imgItem = new ImgItem();
                        imgItem.url = media.getMediaResult().getUrl();
                        imgItem.width = pair.first;
                        imgItem.height = pair.second;
                        imgItems.add(imgItem);
                    }
                    // Submitting the face record is a second request, and its outcome, not the
                    // upload's, is what the caller finally receives.
                    submitUploadedImages(role, imgItems, gender, remark, tagList, callback);
                } else {
                    // 上传失败
                    notifyFailure(callback, new PinchFaceException(PinchFaceError.UPLOAD_PIC_FAIL));
                }
            }

            @Override
            public void onItemFailure(MediaInfo mediaItem) {
                //上传图片失败
                SdkLog.warning("onSuccess: 上传图片失败 " + mediaItem.getCompressPath());
                // An item whose result has no error object is reported with an empty detail
                // string.
                String extInfo = "";
                if(mediaItem.getMediaResult().getError()!=null){
                    extInfo = mediaItem.getMediaResult().getError().getMessage();
                }
                EventReporter.onImageUploadFailed(appContext,extInfo);
            }

            @Override
            public void onFail(int code, String errMsg) {
                // Only an event is reported here; this method does not invoke the caller's
                // callback.
                EventReporter.onImageUploadFailed(appContext,errMsg);
            }
        });
    }

    /**
     * 提交上传的图片
     *
     * @param role      角色名称
     * @param imgItems 图片集合
     * @param gender   性别
     * @param remark   用户备注信息
     * @param tagList  标签集合
     * @param callback 回调接口
     */
    private void submitUploadedImages(String role, List<ImgItem> imgItems, Gender gender, String remark,
                                      List<Integer> tagList, final PFResponseCallback<String> callback) {
        //提交捏脸记录
        dataService.submitFace(role, imgItems, gender, remark, tagList, new HttpCallback<String>() {
            // A submit error keeps the server message, with the HTTP exception as cause.
            @Override
            public void onError(PFHttpException httpError) {
                //上传捏脸记录失败
                notifyFailure(callback, new PinchFaceException(httpError.getMessage(), httpError));
            }

            @Override
            public void onResponse(String json) {
                //上传捏脸记录成功
                EventReporter.onFaceUploaded(appContext);
                // The upload event is reported before the success is queued, and the raw JSON
                // reply is passed on unparsed.
                notifySuccess(callback, json);
            }
        });
    }

    /**
     * Returns false after reporting NOT_INIT when the session is not started or its data service
     * is not built yet. That failure is delivered directly on the calling thread, not posted, so
     * the callback must be non-null here.
     */
    private boolean checkInit(BaseApiCallback callback) {
        // Both conditions are needed. With an init callback, the started flag is set at once, but
        // the data service only appears after device UUID validation.
        boolean isInit = SdkSession.getInstance().isStarted() && dataService != null;
        if (!isInit) {
            // The caller's method name is looked up only to name the API in the log message.
            String apiMethodName = StackUtils.getCallerMethodName();
            SdkLog.infoTagged("One_PinchFaceSDK",
                    "must be call start method before call " + apiMethodName);

            callback.onFailure(new PinchFaceException(PinchFaceError.NOT_INIT));
        }
        return isInit;
    }

    /**
     * A null callback drops the error silently. Otherwise the call is posted through UiThread
     * rather than run on the thread that produced the error.
     */
    private static <T> void notifyFailure(final PFResponseCallback<T> callback, final PinchFaceException error) {
        if (callback != null) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(error);
                }
            });
        }
    }

    /**
     * Same contract as notifyFailure, for successful results.
     */
    private static <T> void notifySuccess(final PFResponseCallback<T> callback, final T result) {
        if (callback != null) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSucceed(result);
                }
            });
        }
    }

    /**
     * Used by requests that report no event. It only converts the HTTP outcome, wrapping errors
     * with their message and cause.
     */
    private static final class CallbackAdapter implements HttpCallback<String> {
        private final PFResponseCallback<String> callback;

        private CallbackAdapter(PFResponseCallback<String> callback) {
            this.callback = callback;
        }

        @Override
        public void onError(PFHttpException httpError) {
            notifyFailure(callback, new PinchFaceException(httpError.getMessage(), httpError));
        }

        @Override
        public void onResponse(String result) {
            notifySuccess(callback, result);
        }
    }

    /**
     * The nested holder is initialized on the first getInstance call, and class initialization
     * creates exactly one instance even when first calls happen concurrently.
     */
    private static class ClientHolder {
        private static final PinchFaceClient instance = new PinchFaceClient();
    }

    /**
     * Synchronized with a null check, so the UUID callback, the direct path and repeated starts
     * build the service only once. Later calls keep the first instance and the appContext it was
     * built with.
     */
    private synchronized void initDataService() {
        if (null == dataService) {
            dataService = new FaceDataServiceImpl(new HttpRequester(new ApiHttpClient(appContext)));
        }
    }

    /**
     * @see PinchFaceSDK#startWithConfig(Context, PinchFaceConfig)
     */
    public void startWithConfig(Context context, PinchFaceConfig config) {

        // Later uses of appContext hold the application context rather than the passed Activity,
        // so they are not tied to that Activity's lifetime.
        appContext = context.getApplicationContext();
        // Development builds force debug logging on; otherwise the current debug setting stays as
        // it is.
        if (SdkLog.isDevelopMode()) {
            SdkLog.setDebugEnabled(true);
        }
        // checkInit tests the started flag set here and the data service built below.
        SdkSession.getInstance().setConfig(config);
        SdkSession.getInstance().setStarted(true);

        CacheContext.getInstance().init(context.getApplicationContext());

        // With an init callback, the data service is built inside the UUID listener just before
        // onInitSuccess fires, so a caller that waits for onInitSuccess can make requests at once.
        // Without a callback, the service is built synchronously here.
        if (config.getPfInitCallback() != null){
            DeviceUtils.getDeviceUUID(context, BaseframeworkAccessType.MAIN_LAND, new MiitSDKListener() {
                @Override
                public void onMiitSDKFinishValidation(String uuid) {
                    initDataService();
                    config.getPfInitCallback().onInitSuccess();
                }
            });
        } else {
            initDataService();
        }

        // The app id is passed to the upload manager as its decimal string, so 1001 becomes
        // "1001".
        int appId = config.getOneAppId();
        String appKey = config.getOneAppKey();
        // Stays 0 when BuildInfo's app id is not a parseable integer; the exception is only logged
        // and startup continues.
        int sandboxAppId = 0;
        try {
            sandboxAppId = Integer.parseInt(BuildInfo.getAppId());

        } catch (Exception e) {
            SdkLog.infoTagged("One_PinchFaceSDK",
                    "start: ", e);
        }

        // 初始化图片上传
        UploadManager.getInstance().init(context, String.valueOf(appId), appKey,sandboxAppId);

        // 仅在测试环境提示
        if (config.getSandbox() == 1 && context instanceof Activity) {
            // Showing a dialog needs an Activity window, so other contexts skip the sandbox
            // notice. The button has no listener and simply dismisses the dialog.
            new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog)
                    .setMessage("当前您是测试环境，上线请切换正式")
                    .setNegativeButton("确定", null)
                    .create().show();
        }

    }

    /**
     * @see PinchFaceSDK#deleteData(long, PFResponseCallback)
     */
    public void deleteData(final long id,
                           final PFResponseCallback<String> callback) {
        if (!checkInit(callback)) {
            return;
        }
        dataService.delete(id, new HttpCallback<String>() {
            @Override
            public void onResponse(String json) {
                // The delete event is reported with the id only after the server accepts the
                // request; failures report no event.
                EventReporter.onFaceDeleted(appContext,id);
                notifySuccess(callback, json);
            }

            @Override
            public void onError(PFHttpException httpError) {
                notifyFailure(callback, new PinchFaceException(httpError.getMessage(), httpError));
            }
        });
    }

    /**
     * @see PinchFaceSDK#updateScore(long, ScoreType, PFResponseCallback)
     */
    public void updateScore(final long id, final ScoreType type,
                            final PFResponseCallback<String> callback) {

        if (!checkInit(callback)) {
            return;
        }
        // The server receives the enum's type value, not the enum itself.
        dataService.updateScore(id, type.getTypeValue(), new HttpCallback<String>() {
            @Override
            public void onResponse(String json) {
                // Only ADD and REDUCE have events; any other type still succeeds, without a
                // report.
                if (ScoreType.ADD.equals(type)) {
                    EventReporter.onScoreAdded(appContext,id);
                } else if (ScoreType.REDUCE.equals(type)) {
                    EventReporter.onScoreReduced(appContext,id);
                }

                notifySuccess(callback, json);
            }

            @Override
            public void onError(PFHttpException httpError) {
                notifyFailure(callback,
                        new PinchFaceException(httpError.getMessage(), httpError));
            }
        });
    }

    /**
     * @see PinchFaceSDK#updateData(long, List, String, PFResponseCallback)
     */
    public void updateData(final long id, List<Integer> tagList,
                           String remark, PFResponseCallback<String> callback) {

        if (!checkInit(callback)) {
            return;
        }
        // CallbackAdapter converts the result only, so updates report no event.
        dataService.updateData(id, tagList, remark, new CallbackAdapter(callback));
    }

    /**
     * @see PinchFaceSDK#collect(long, boolean, PFResponseCallback)
     */
    public void collect(final long id, boolean isCollected, final PFResponseCallback<String> callback) {

        if (!checkInit(callback)) {
            return;
        }
        // The flag picks between two endpoints, each with its own event: true collects and false
        // uncollects.
        if (isCollected) {
            dataService.collect(id, new HttpCallback<String>() {
                @Override
                public void onResponse(String json) {
                    EventReporter.onCollected(appContext,id);
                    notifySuccess(callback, json);
                }

                @Override
                public void onError(PFHttpException httpError) {
                    notifyFailure(callback,
                            new PinchFaceException(httpError.getMessage(), httpError));
                }
            });
        } else {
            dataService.uncollect(id, new HttpCallback<String>() {
                @Override
                public void onResponse(String json) {
                    EventReporter.onUncollected(appContext,id);
                    notifySuccess(callback, json);
                }

                @Override
                public void onError(PFHttpException httpError) {
                    notifyFailure(callback,
                            new PinchFaceException(httpError.getMessage(), httpError));
                }
            });
        }

    }

    /**
     * @see PinchFaceSDK#like(long, boolean, PFResponseCallback)
     */
    public void like(final long id, boolean isLike, final PFResponseCallback<String> callback) {

        if (!checkInit(callback)) {
            return;
        }
        // Same shape as collect: true likes, false unlikes, and the event matches the endpoint
        // that succeeded.
        if (isLike) {
            dataService.like(id, new HttpCallback<String>() {
                @Override
                public void onResponse(String json) {
                    EventReporter.onLiked(appContext,id);
                    notifySuccess(callback, json);
                }

                @Override
                public void onError(PFHttpException httpError) {
                    notifyFailure(callback,
                            new PinchFaceException(httpError.getMessage(), httpError));
                }
            });
        } else {
            dataService.unlike(id, new HttpCallback<String>() {
                @Override
                public void onResponse(String json) {
                    EventReporter.onUnliked(appContext,id);
                    notifySuccess(callback, json);
                }

                @Override
                public void onError(PFHttpException httpError) {
                    notifyFailure(callback,
                            new PinchFaceException(httpError.getMessage(), httpError));
                }
            });
        }
    }

    /**
     * @see PinchFaceSDK#getTagList(PFResponseCallback)
     */
    public void getTagList(final PFResponseCallback<String> callback) {
        if (!checkInit(callback)) {
            return;
        }
        // Tags fetched once are kept in the session and served from there afterwards, with no
        // further request.
        String tags = SdkSession.getInstance().getCachedTags();
        if (tags != null){
            // The cached value is delivered directly on the calling thread, unlike a fetched
            // value, which is posted through notifySuccess.
            callback.onSucceed(tags);
        } else {
            dataService.getTags(new HttpCallback<String>() {
                @Override
                public void onError(PFHttpException httpError) {
                    notifyFailure(callback,
                            new PinchFaceException(httpError.getMessage(), httpError));
                }

                @Override
                public void onResponse(String tagsList) {
                    // The tags are stored before the result is queued, so calls made after this
                    // point use the cache.
                    SdkSession.getInstance().setCachedTags(tagsList);
                    notifySuccess(callback, tagsList);
                }
            });
        }
    }

    /**
     * @see PinchFaceSDK#getUserCount(String, PFResponseCallback)
     */
    public void getUserCount(String roleId, PFResponseCallback<String> callback) {
        if (!checkInit(callback)) {
            return;
        }
        dataService.getUserCount(roleId, new CallbackAdapter(callback));
    }

    /**
     * @see PinchFaceSDK#queryListWithDataType(FaceDataType, Gender, int, int, PFResponseCallback)
     */
    public void queryListWithDataType(FaceDataType faceDataType, Gender gender, int pageNum, int pageSize, PFResponseCallback<String> callback) {

        if (!checkInit(callback)) {
            return;
        }
        // Each type maps to exactly one query; COLLECTIONS ignores gender.
        switch (faceDataType) {
            case MINE:
                //获取我的
                dataService.queryMine(gender, pageNum, pageSize, new CallbackAdapter(callback));
                break;
            case COLLECTIONS:
                //获取收藏
                dataService.queryCollections(pageNum, pageSize, new CallbackAdapter(callback));
                break;
            // 最新
            case NEWEST:
                dataService.queryNewest(gender, pageNum, pageSize, new CallbackAdapter(callback));
                break;
            case HOTTEST:
                // 最热
                dataService.queryHottest(gender, pageNum, pageSize, new CallbackAdapter(callback));
                break;
            case LIKE:
                dataService.queryLiked(gender, pageNum, pageSize, new CallbackAdapter(callback));
                break;
            // An unmatched type only logs, and the callback is never invoked for it.
            default:
                Log.e("One_PinchFaceSDK", "invalid query list type");
                break;
        }
    }
    /**
     * @see PinchFaceSDK#updateRoleInfo(String, String)
     */
    public void updateRoleInfo(String key, String value) {
        // Needs no checkInit, because the value is only stored in the session.
        SdkSession.getInstance().updateRoleInfo(key, value);
    }

    /**
     * @see PinchFaceSDK#getFaceDataWithPath(String, boolean, Map, PFResponseCallback)
     */
    public void getFaceDataWithPath(String path, boolean isUrl, Map<String, String> paramsMap, PFResponseCallback<String> callback) {

        if (!checkInit(callback)) {
            return;
        }
        // path, isUrl and paramsMap reach the data service unchanged.
        dataService.getFaceData(path, isUrl, paramsMap, new CallbackAdapter(callback));
    }

    /**
     * @see PinchFaceSDK#upload(List, String, List, Gender, String, PFResponseCallback)
     */
    public void upload(List<String> filePaths, String role, List<Integer> tagList, Gender gender, String remark, PFResponseCallback<String> callback) {

        if (!checkInit(callback)) {
            return;
        }
        // Each file path becomes one MediaInfo, in the given order.
        List<MediaInfo> mediaList = new ArrayList<>();
        for (String path : filePaths) {
            mediaList.add(new MediaInfo(path));
        }
        // A stored credential that is still valid skips the credential request. Otherwise the
        // upload starts only after fetchCredential has stored fresh values.
        if (CredentialStore.getInstance().isValid()) {
            uploadImages(role, gender, remark, tagList, callback, mediaList);
        } else {
            fetchCredential(new HttpCallback<ApiResponse<CredentialVo>>() {
                @Override
                public void onResponse(ApiResponse<CredentialVo> result) {
                    uploadImages(role, gender, remark, tagList, callback, mediaList);
                }

                @Override
                public void onError(PFHttpException error) {
                    // A credential failure is reported with the GET_CREDENTIAL_FAIL message and
                    // the HTTP error as cause, and no image is uploaded.
                    notifyFailure(callback, new PinchFaceException(PinchFaceError.GET_CREDENTIAL_FAIL.errMsg, error));
                }
            });
        }
    }

    /**
     * @see PinchFaceSDK#setDebug(boolean)
     */
    public void setDebug(boolean debug) {
        // Switches SDK logging, event-report debugging and the upload library's logging together.
        SdkLog.setDebugEnabled(debug);
        ReportConfig.setDebug(debug);
        CosManager.getInstance().setLogDebug(debug);
        if (debug) {
            Log.e("One_PinchFaceSDK", "debug log is enabled");
        }
    }

    /**
     * @see PinchFaceSDK#sdkVersion()
     */
    public String sdkVersion() {
        return "1.1.7";
    }

    /**
     * @see PinchFaceSDK#queryData(long, PFResponseCallback)
     */
    public void queryData(final long id, final PFResponseCallback<String> callback) {
        if (!checkInit(callback)) {
            return;
        }
        dataService.queryData(id, new HttpCallback<String>() {
            @Override
            public void onResponse(String json) {
                // The query event is reported with the id before the result is queued.
                EventReporter.onFaceQueried(appContext,id);
                notifySuccess(callback, json);
            }

            @Override
            public void onError(PFHttpException httpError) {
                notifyFailure(callback, new PinchFaceException(httpError.getMessage(), httpError));
            }
        });
    }

    /**
     * @see PinchFaceSDK#queryRecommendList(PFResponseCallback)
     */
    public void queryRecommendList(final PFResponseCallback<String> callback) {
        if (!checkInit(callback)) {
            return;
        }
        // Recommendations report no event; CallbackAdapter only converts the result.
        dataService.queryRecommend(new CallbackAdapter(callback));
    }

    /**
     * @see PinchFaceSDK#setBaseUrl(String)
     */
    public void setBaseUrl(String baseUrl) {
        // Only changes UrlConfig, so it works before startWithConfig as well.
        UrlConfig.setBaseUrl(baseUrl);
    }

    /**
     * @see PinchFaceSDK#updateUserInfo(String, String)
     */
    public void updateUserInfo(String key, String value) {
        SdkSession.getInstance().updateUserInfo(key, value);
    }
}
