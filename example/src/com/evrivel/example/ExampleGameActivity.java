/*
 * Drives the project's Android-side SDK wrappers from one activity, calling each entry point as
 * the engine would and printing every answer to standard out. Each public method is a separate
 * scenario that a driver calls on the running activity. Most of them hand a callback to an SDK and
 * print only when it fires, so a result can arrive after the method has returned. The volatile
 * flags cosDone and cosManagerDone are the only state a caller can poll to learn that an
 * asynchronous COS round trip has ended, whether it succeeded or failed. Every lifecycle callback
 * runs the superclass first and is then forwarded to DefaultActivityLifeCycle, and the single
 * oneSDKAnswers instance serves as the init, login, logout and pay callback together.
 */
package com.evrivel.example;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import com.bilibili.bplus.followingshare.ResourceIds;
import com.brimemex.fatigue.util.DeviceInfo;
import com.brimemex.fatigue.util.UriFileUtil;
import com.brimemex.framework.base.ad.oaid.MiitSDKWrapper;
import com.brimemex.framework.base.ad.oaid.OnGetOaidListener;
import com.bilibili.bplus.followingshare.ShareListener;
import com.bilibili.bplus.followingshare.ShareManager;
import com.bilibili.bplus.followingshare.api.ImageUploader;
import com.bilibili.bplus.followingshare.api.entity.ImageInfo;
import com.bilibili.bplus.followingshare.api.entity.NamedValue;
import com.bilibili.bplus.followingshare.api.entity.ShareInfo2;
import com.bilibili.bplus.followingshare.api.entity.ShareRequest;
import com.brimemex.qrsl.activity.FloatingButtonService;
import com.evrivel.ue4.UserTermManager;
import com.evrivel.ue4.TaggedLogger;
import com.evrivel.ue4.LibCacheUtil;
import com.brimemex.userterm.UserTermManager2;
import com.brimemex.pinchface.PinchFaceSDK;
import com.brimemex.pinchface.open.PinchFaceConfig;
import com.brimemex.pinchface.open.PinchFaceException;
import com.brimemex.pinchface.open.callback.PFResponseCallback;
import com.brimemex.pinchface.open.type.FaceDataType;
import com.brimemex.pinchface.open.type.Gender;
import java.util.Arrays;
import java.util.List;
import com.wellevia.chat.ChatSdkAdapter;
import com.wellevia.chat.KefuSdkAdapter;
import com.wellevia.cos.api.CosManager;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.request.DownloadRequestParam;
import com.wellevia.cos.api.request.UploadRequestParam;
import com.wellevia.cos.api.result.UploadResult;
import com.wellevia.cos.config.AppConfig;
import android.content.res.Configuration;
import android.view.KeyEvent;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKFramework;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannelUserInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import java.util.HashMap;
import com.brimemex.qrsl.activity.DefaultActivityLifeCycle;
import com.brimemex.qrsl.activity.OneSDKActivityAdapter;
import com.tortatix.activity.bean.open.CosDownloadBean;
import com.tortatix.activity.cos.CosUploadDownloadManager;
import com.tortatix.activity.cos.callback.ICosDownloadCallback;
import com.tortatix.activity.cos.callback.ICosSelectImgUploadParamCallback;
import com.tortatix.activity.models.GameUserInfo;
import com.tortatix.activity.models.GameUserInfoHolder;

/**
 * The engine's part, and no more: a game activity that calls the project's entry points as the
 * engine would and prints what comes back. Each part joins it as it comes in.
 */
public class ExampleGameActivity extends Activity {

    /**
     * Prints what OneSDK answers.
     */
    private final OneSDKAnswers oneSDKAnswers = new OneSDKAnswers();

    /**
     * The superclass runs first, then the SDK lifecycle hook. The app name is read through
     * ResourceIds, so a missing packaged resource shows up here. clearOutdatedLib for "UE4" runs
     * at every creation, so it always precedes any later loadEngineLibrary call on this activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DefaultActivityLifeCycle.onCreateLifeCycle(this);
        System.out.println("app name from the packaged resources: " + getString(ResourceIds.StringResources.app_name));
        LibCacheUtil.clearOutdatedLib(this, "UE4");
    }

    /**
     * Asks for the overlay button whose click reports a logout to the engine.
     */
    public void showFloatingButton() {
        // This only queues the start request. The service, and the overlay it adds, exist only
        // once the system (or a test driver) creates and starts it.
        startService(new Intent(this, FloatingButtonService.class));
    }

    /**
     * Asks the OAID SDK for the device's ids.
     */
    public void requestOaid() {
        // The support check is only printed: initMiitSDK runs whatever it returns. The id arrives
        // through the listener, which may fire after this method returns, so a caller must let the
        // main looper run to see it.
        System.out.println("OAID supported: " + MiitSDKWrapper.getInstance().ifSupportMiitDevice(this));
        MiitSDKWrapper.getInstance().initMiitSDK(this, new OnGetOaidListener() {
            @Override
            public void onOaidListener(String result) {
                System.out.println("OAID answer: " + result);
            }
        });
    }

    /**
     * Prints what the device and the package tell, and where a picked image file lies.
     */
    public void printDeviceInfo() {
        // Each value is printed exactly as the call returns it; string concatenation turns a null
        // into the text "null" rather than throwing.
        System.out.println("device: " + DeviceInfo.getDeviceModel() + ", Android " + DeviceInfo.getOsVersion()
                + ", app " + DeviceInfo.getVersionName(this) + " (" + DeviceInfo.getVersionCode(this) + ")"
                + ", uuid " + DeviceInfo.getDeviceUuid(this) + ", oaid " + DeviceInfo.getOaid(this));
        // The new file is turned into a file-scheme URI and back, so the printed path shows
        // whether getPathFromUri maps such a URI to the same file.
        File image = UriFileUtil.createImageFile(this);
        System.out.println("image file " + image.getName() + " resolves to " + UriFileUtil.getPathFromUri(this, Uri.fromFile(image)));
    }

    /**
     * Asks for consent to the channel's terms in the engine's dialog.
     */
    public void openUserTerm() {
        // The simple name UserTermManager here is the imported com.evrivel.ue4 class. The
        // similarly named SDK class in showUserTerm is written out in full to keep the two apart.
        UserTermManager.getInstance().openUserTerm(this, new UserTermManager.AgreementListener() {
            @Override
            public void agree() {
                System.out.println("user term (engine dialog): agree");
            }

            @Override
            public void disagree() {
                System.out.println("user term (engine dialog): disagree");
            }
        });
    }

    /**
     * Asks for consent in the SDK's dialog, or in its overlay.
     */
    public void showUserTerm(boolean overlay) {
        // The label is captured by the callbacks below, so each printed answer says which of the
        // two consent screens produced it.
        final String name = overlay ? "overlay" : "SDK dialog";
        // This is written fully qualified because the simple name UserTermManager is already taken
        // by the com.evrivel.ue4 import.
        com.brimemex.userterm.UserTermManager.UserTermCallback callback = new com.brimemex.userterm.UserTermManager.UserTermCallback() {
            @Override
            public void onAgree() {
                System.out.println("user term (" + name + "): onAgree");
            }

            @Override
            public void onDisagree() {
                System.out.println("user term (" + name + "): onDisagree");
            }
        };
        // The non-overlay path shows the SDK dialog and returns early, so the overlay is never
        // opened in the same call.
        if (!overlay) {
            com.brimemex.userterm.UserTermManager.getInstance().showUserTerm(this, true, callback);
            return;
        }
        // UserTermManager2 has its own callback interface, so this adapter forwards each answer to
        // the shared callback. Overlay answers are therefore printed with the "overlay" label.
        UserTermManager2.getInstance().openUserTerm(this, true, new UserTermManager2.UserTermCallback() {
            @Override
            public void onAgree() {
                callback.onAgree();
            }

            @Override
            public void onDisagree() {
                callback.onDisagree();
            }
        });
    }

    /**
     * Finds the engine's library in the hot-update folder, with the tagged logger printing.
     */
    public void loadEngineLibrary() {
        // setCallback is static, so the printer is not tied to the logger built on the next line.
        // It must be set first for that debug line to reach standard out. The level and tag are
        // printed with no separator between them.
        TaggedLogger.setCallback((level, tag, message) -> System.out.println("log: " + level + tag + " " + message));
        new TaggedLogger("UE4", "Lib").debug("library at " + LibCacheUtil.resolveLibrary(this, "UE4"));
    }

    /**
     * Shares images to the partner app's feed, after asking whether it can take them.
     */
    public void shareToFeed(String[] images) {
        // Both answers are only printed; share is called whatever they say.
        System.out.println("partner app can take shares: " + ShareManager.selectInstalledPackage(this)
                + ", shared as: " + ShareManager.getAppLabel(this));
        // The label "share images" separates this listener's output from shareCard's, which uses
        // the same printer factory.
        ShareManager.share(this, new ShareInfo2.Builder().setTitle("My new outfit").setImages(images).build(),
                printer("share images"), new NamedValue("client-id", "client-secret"));
    }

    /**
     * Shares a card to the partner app's feed.
     */
    public void shareCard() {
        // The card request is built with a fixed type and headline only; its outcome is printed
        // under the label "share card".
        ShareManager.shareSketch(this, new ShareRequest.Builder().setType(ShareRequest.TYPE_FIRST)
                .setHeadline("Season finale").build(), printer("share card"));
    }

    /**
     * Runs on the calling thread and uses upload's return value directly. The ternary prints null
     * instead of reading fields when upload returns no ImageInfo, for example "img.png 64x48" on
     * success and "null" otherwise.
     */
    public void uploadImage(File image) {
        ImageInfo info = ImageUploader.upload(image, "file_up", null);
        System.out.println("upload image: " + (info == null ? null : info.imageUrl + " " + info.imageWidth + "x" + info.imageHeight));
    }

    /**
     * Builds a listener that prefixes every outcome with the given job name. It is static, so the
     * listener holds no reference to the activity.
     */
    private static ShareListener printer(final String job) {
        return new ShareListener() {
            @Override
            public void onShareSuccess() {
                System.out.println(job + ": success");
            }

            @Override
            public void onShareCancel() {
                System.out.println(job + ": cancel");
            }

            @Override
            public void onShareFailed(int errCode, String message) {
                System.out.println(job + ": failed " + errCode + " " + message);
            }
        };
    }

    /**
     * Starts PinchFace against the given backend, uploads a face from two images, then asks for
     * the newest faces and the tags.
     */
    public void pinchFace(String baseUrl, final List<String> imagePaths) {
        // The base URL, user and role are all set before startWithConfig at the end. The rest of
        // the scenario runs only from the init callback.
        PinchFaceSDK.setBaseUrl(baseUrl);
        PinchFaceSDK.updateUserInfo("uid", "example-user");
        PinchFaceSDK.updateRoleInfo("roleId", "example-role");
        PinchFaceConfig config = new PinchFaceConfig();
        // This is a chain of steps. Upload starts only after the SDK reports that it has started,
        // and the two queries start only after the upload succeeds. Any failure prints and ends
        // the chain there.
        config.setPfInitCallback(() -> {
            System.out.println("PinchFace started, version " + PinchFaceSDK.sdkVersion());
            // The tag list holds id 1. The driver registers tag 1 on its server, so the upload
            // refers to a tag that exists.
            PinchFaceSDK.upload(imagePaths, "warrior", Arrays.asList(1), Gender.FEMALE, "first face",
                    printing("PinchFace upload", () -> {
                        // The two queries start one after the other without waiting for each
                        // other, and each passes no next step, so the chain ends with them.
                        PinchFaceSDK.queryListWithDataType(FaceDataType.NEWEST, Gender.FEMALE, 1, 10, printing("PinchFace newest", null));
                        PinchFaceSDK.getTagList(printing("PinchFace tags", null));
                    }));
        });
        PinchFaceSDK.startWithConfig(this, config);
    }

    /**
     * On success this prints the JSON and then runs next, if there is one. On failure it prints
     * the message and never runs next, so a failed step halts everything after it. A null next
     * marks the end of a chain.
     */
    private static PFResponseCallback<String> printing(final String what, final Runnable next) {
        return new PFResponseCallback<String>() {
            @Override
            public void onSucceed(String json) {
                System.out.println(what + ": " + json);
                if (next != null) {
                    next.run();
                }
            }

            @Override
            public void onFailure(PinchFaceException error) {
                System.out.println(what + " failed: " + error.getMessage());
            }
        };
    }

    /**
     * Chat between two roles: Bob writes to Ann, Ann logs in and gets it, then reads the history.
     * The results reach the engine's natives.
     */
    public void chat() {
        // Ann's role JSON is kept in a local because the same text is used for both of her logins.
        String ann = "{\"roleId\":\"ann\",\"roleName\":\"Ann\"}";
        ChatSdkAdapter.init(this, "1001", "chat-key", 1);
        // Bob logs in after Ann, so his login is the one in effect when the message is sent. He
        // then logs out, and Ann logs in again so the history request for "bob" runs as her. Each
        // call passes its own trailing number, 1 through 7.
        ChatSdkAdapter.login(ann, 2);
        ChatSdkAdapter.login("{\"roleId\":\"bob\",\"roleName\":\"Bob\"}", 3);
        // sendSingleMessage also answers synchronously, and that return value is printed here
        // apart from what reaches the natives.
        System.out.println("chat send returned: " + ChatSdkAdapter.sendSingleMessage("ann", "{\"MsgType\":1,\"TxtMsg\":{\"Text\":\"hello Ann\"}}", "", 4));
        ChatSdkAdapter.logout(5);
        ChatSdkAdapter.login(ann, 6);
        ChatSdkAdapter.getHistorySingleMessageList(10, "bob", 7);
    }

    /**
     * Customer service for a VIP role: log in, open the chat with the agent, write, read the
     * history. The results reach the engine's natives.
     */
    public void kefu(String agentId) {
        // Login, with the role's vipLevel in the JSON, comes before startChat, and both come
        // before the message and the history request to the same agentId. The trailing numbers run
        // from 11 to 15, apart from chat's.
        KefuSdkAdapter.init(this, 11);
        KefuSdkAdapter.login("{\"roleId\":\"ann\",\"roleName\":\"Ann\",\"vipLevel\":\"16\"}", 12);
        KefuSdkAdapter.startChat(13);
        System.out.println("kefu send returned: " + KefuSdkAdapter.sendMessage("{\"MsgType\":1,\"TxtMsg\":{\"Text\":\"my order is late\"}}", agentId, 14));
        KefuSdkAdapter.loadHistoryMsg(agentId, 10, 15);
    }

    /**
     * Set once the COS round trip has answered.
     */
    public volatile boolean cosDone;

    /**
     * Initializes the COS SDK against the given config server, uploads an image to a private
     * bucket and downloads it back by its URL.
     */
    public void cosUploadAndDownload(String domain) {
        // Only the app id is configured. The init result is printed, but the domain is set and the
        // upload runs even if init reported failure.
        AppConfig appConfig = new AppConfig();
        appConfig.setAppId("example-game");
        System.out.println("cos init: " + CosManager.getInstance().initAppConfig(this, appConfig));
        CosManager.getInstance().setDomain(domain);
        // The uploaded bytes stay in this local so the download callback can compare what comes
        // back against them. The local is never reassigned, so the inner classes can capture it.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};
        // The upload and the download both use uid player-1 and business folder screenshot, so
        // they refer to the same place.
        UploadRequestParam upload = new UploadRequestParam.Builder("player-1", "").setBusinessFolder("screenshot").build();
        // cosDone is set in all three terminal branches: upload failed, download failed, and
        // download succeeded. A poller on the flag therefore always stops once the round trip
        // ends.
        CosManager.getInstance().uploadImage(this, upload, image, new CosTaskCallBack<UploadResult>() {
            @Override
            public void onSuccess(UploadResult result) {
                System.out.println("cos upload: " + result.accessUrl + " " + result.jsonInfo);
                // The download starts only inside the upload's success branch, because it needs
                // result.accessUrl.
                DownloadRequestParam download = new DownloadRequestParam.Builder("", "").setUid("player-1")
                        .setBusinessFolder("screenshot").setBucketAcl(1).build();
                // Inside the anonymous callback, "this" means the callback, so the activity is
                // named explicitly as ExampleGameActivity.this.
                CosManager.getInstance().downloadBytes(ExampleGameActivity.this, download, result.accessUrl, "", new CosTaskCallBack<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        // Arrays.equals is true only when the lengths and every byte match. For
                        // example, an 8-byte upload coming back as 8 identical bytes prints true.
                        System.out.println("cos download: " + bytes.length + " bytes, same as uploaded: " + java.util.Arrays.equals(image, bytes));
                        cosDone = true;
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        System.out.println("cos download failed: " + code + " " + msg);
                        cosDone = true;
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                // An upload failure ends the round trip at once: no download is attempted.
                System.out.println("cos upload failed: " + code + " " + msg);
                cosDone = true;
            }
        });
    }

    /**
     * OneSDK init; its answer comes once the splash is gone.
     */
    public void initOneSDK(int appId, String appKey) {
        // One object is passed as the init, login and logout callback, and the same object later
        // receives purchase results from useOneSDK.
        OneSDKFramework.getInstance().init(appId, appKey, oneSDKAnswers, oneSDKAnswers, oneSDKAnswers);
    }

    /**
     * The answer goes to the login callback registered in initOneSDK, so this relies on that call
     * having run first.
     */
    public void loginOneSDK() {
        OneSDKFramework.getInstance().login();
    }

    /**
     * Like login, the outcome reaches oneSDKAnswers, which was registered at init.
     */
    public void logoutOneSDK() {
        OneSDKFramework.getInstance().logout();
    }

    /**
     * Buys a product, reports the role, asks the channel for its user id, shows the role in the
     * channel's user center and tells OneSDK of a restart.
     */
    public void useOneSDK() {
        // Role r1 and server s1 are used consistently across the role report, the purchase and the
        // channel user info, so all of these refer to one role.
        OneSDKFramework oneSDK = OneSDKFramework.getInstance();
        OneSDKUserInfo role = new OneSDKUserInfo();
        role.setRoleId("r1");
        role.setLevel("1");
        oneSDK.submitCreateRole(role, new IOneSDKAPICallback.ICompleteCallback() {
            public void onComplete() { System.out.println("OneSDK create role reported"); }
        });
        OneSDKPurchaseInfo purchase = new OneSDKPurchaseInfo();
        purchase.setProductId("gem60");
        purchase.setProductName("60 gems");
        purchase.setPrice(600);
        purchase.setRoleId("r1");
        purchase.setServerId("s1");
        purchase.setGameOrderId("game-order-1");
        // The pay result goes to oneSDKAnswers' pay methods. onPayCancelled says the order stays
        // unpaid.
        oneSDK.purchase(purchase, oneSDKAnswers);
        // getChannelUid is called with an empty parameter map, and its answer is only printed as
        // code and message.
        oneSDK.callCommonFunction("getChannelUid", new OneSDKParam(new HashMap<String, Object>()), new IOneSDKListener() {
            public void onOneSDKListenerCallBack(int code, String msg) { System.out.println("OneSDK getChannelUid: " + code + " " + msg); }
        });
        OneSDKChannelUserInfo userInfo = new OneSDKChannelUserInfo();
        userInfo.setRoleId("r1");
        userInfo.setRoleName("Hero");
        userInfo.setServerId("s1");
        oneSDK.showChannelUserInfo(userInfo);
        // onRestart2 is called last, after the purchase and the user-info calls have been issued.
        oneSDK.onRestart2();
    }

    /**
     * The class is static, so it keeps no reference to the activity. Each method only prints, so
     * no SDK answer changes the activity's state.
     */
    private static final class OneSDKAnswers implements IOneSDKAPICallback.IInitCallback,
            IOneSDKAPICallback.ILoginCallback, IOneSDKAPICallback.ILogoutCallback, IOneSDKAPICallback.IPayCallback {
        public void onInitSucceed() { System.out.println("OneSDK init succeeded"); }
        public void onInitFailed(String msg) { System.out.println("OneSDK init failed: " + msg); }
        public void onLoginSucceed(String userId, String token) { System.out.println("OneSDK login: user " + userId + ", token " + token); }
        public void onLoginFailed(String msg) { System.out.println("OneSDK login failed: " + msg); }
        public void onLoginCancelled() { System.out.println("OneSDK login cancelled"); }
        public void onLogoutSucceed() { System.out.println("OneSDK logout succeeded"); }
        public void onLogoutFailed(String msg) { System.out.println("OneSDK logout failed: " + msg); }
        public void onPaySucceed(String orderId) { System.out.println("OneSDK paid: order " + orderId); }
        public void onPayFailed(String orderId, String msg) { System.out.println("OneSDK pay failed: order " + orderId + ", " + msg); }
        public void onPayCancelled(String orderId) { System.out.println("OneSDK pay cancelled (unpaid): order " + orderId); }
        public void onPayUnkown(String orderId, String msg) { System.out.println("OneSDK pay unknown: order " + orderId + ", " + msg); }
    }

    // The activity's life cycle, forwarded to OneSDK as the engine's activity does.

    @Override protected void onStart() { super.onStart(); DefaultActivityLifeCycle.onStartLifeCycle(this); }
    /**
     * Each lifecycle override below calls the superclass before forwarding, so the SDK hooks
     * always see the activity already in the new state.
     */
    @Override protected void onRestart() { super.onRestart(); DefaultActivityLifeCycle.onRestartLifeCycle(this); }
    @Override protected void onResume() { super.onResume(); DefaultActivityLifeCycle.onResumeLifeCycle(this); }
    @Override protected void onPause() { super.onPause(); DefaultActivityLifeCycle.onPauseLifeCycle(this); }
    @Override protected void onStop() { super.onStop(); DefaultActivityLifeCycle.onStopLifeCycle(this); }
    @Override protected void onDestroy() { super.onDestroy(); DefaultActivityLifeCycle.onDestroyLifeCycle(this); }
    @Override protected void onNewIntent(Intent intent) { super.onNewIntent(intent); DefaultActivityLifeCycle.onNewIntentLifeCycle(this, intent); }
    @Override public void onAttachedToWindow() { super.onAttachedToWindow(); DefaultActivityLifeCycle.onAttachedToWindowLifeCycle(this); }
    @Override public void onDetachedFromWindow() { super.onDetachedFromWindow(); DefaultActivityLifeCycle.onDetachedFromWindowLifeCycle(this); }
    @Override protected void onSaveInstanceState(Bundle bundle) { super.onSaveInstanceState(bundle); DefaultActivityLifeCycle.onSaveInstanceStateLifeCycle(this, bundle); }
    @Override protected void onRestoreInstanceState(Bundle bundle) { super.onRestoreInstanceState(bundle); DefaultActivityLifeCycle.onRestoreInstanceStateLifeCycle(this, bundle); }
    @Override public void onConfigurationChanged(Configuration configuration) { super.onConfigurationChanged(configuration); DefaultActivityLifeCycle.onConfigurationChangedLifeCycle(this, configuration); }
    /**
     * Forwarding the result lets activities that the SDKs start for a result deliver their answers
     * through DefaultActivityLifeCycle.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) { super.onActivityResult(requestCode, resultCode, data); DefaultActivityLifeCycle.onActivityResultLifeCycle(this, requestCode, resultCode, data); }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission grants are forwarded after the superclass has handled them, in the same
        // order as the other callbacks.
        DefaultActivityLifeCycle.onRequestPermissionsResultLifeCycle(this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The SDK hook is asked first. If it returns true, the short circuit skips
        // super.onKeyDown, so for example a Back press it handles does not finish the activity.
        return DefaultActivityLifeCycle.onKeyDownLifeCycle(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Opens a survey page; the game answers the page's custom actions with its role name.
     */
    public void openWebPage(String url) {
        // The handler is registered before showSurveyUrl, so the page's custom actions have an
        // answer from the first call. It answers every request with the same map, {roleName:
        // example}, whatever jsContent asks.
        OneSDKActivityAdapter.init((jsContent, callBack) -> {
            System.out.println("web page asked the game: " + jsContent);
            HashMap<String, Object> answer = new HashMap<>();
            answer.put("roleName", "example");
            callBack.onResultMap(answer);
        });
        // The first listener fires when the page closes. The second receives the survey and answer
        // ids when a survey is finished.
        OneSDKActivityAdapter.showSurveyUrl(this, url, () -> System.out.println("web page closed"),
                (surveyId, answerId) -> System.out.println("survey finished: " + surveyId + " " + answerId));
    }

    /**
     * Set on every terminal outcome of cosManagerPickAndDownload. It is volatile so that a poller
     * on another thread sees the write.
     */
    public volatile boolean cosManagerDone;

    /**
     * The game's COS manager: the signed-in player picks images to upload, the first is then
     * downloaded by its url.
     */
    public void cosManagerPickAndDownload() {
        // The player and role are stored before the picker starts, so they are already in place
        // when the upload runs.
        GameUserInfoHolder.getInstance().setGameUserInfoBean(this, new GameUserInfo("player-1", "role-7"));
        CosUploadDownloadManager.getInstance().pickImageUpload(this, new ICosSelectImgUploadParamCallback() {
            @Override
            public void onSuccess(String[] urls, String[] jsonInfos) {
                System.out.println("cos manager uploaded: " + Arrays.toString(urls) + " " + Arrays.toString(jsonInfos));
                CosDownloadBean bean = new CosDownloadBean();
                // Only urls[0] is downloaded. With two picked images, the second url is printed
                // with the rest but never fetched.
                bean.url = urls[0];
                CosUploadDownloadManager.getInstance().download(ExampleGameActivity.this, bean, new ICosDownloadCallback() {
                    @Override
                    public void onSuccess(String uuid, String filePath, byte[] bytes) {
                        System.out.println("cos manager downloaded " + uuid + ": " + bytes.length + " bytes");
                        // Both download outcomes set the flag, as does the upload failure below,
                        // so a poller always ends.
                        cosManagerDone = true;
                    }

                    @Override
                    public void onFail(String uuid, int code, String msg) {
                        System.out.println("cos manager download failed: " + code + " " + msg);
                        cosManagerDone = true;
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                System.out.println("cos manager upload failed: " + code + " " + msg);
                cosManagerDone = true;
            }
        });
    }
}
