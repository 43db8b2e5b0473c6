package com.evrivel.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bilibili.bplus.followingshare.ResourceIds;
import com.brimemex.framework.base.ad.oaid.MiitSDKWrapper;
import com.brimemex.framework.base.ad.oaid.OnGetOaidListener;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKFramework;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannelUserInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;

import java.util.HashMap;
import com.brimemex.qrsl.activity.DefaultActivityLifeCycle;
import com.brimemex.qrsl.activity.FloatingButtonService;

/**
 * The engine's part, and no more: a game activity that calls the project's entry points as the
 * engine would and prints what comes back. Each part joins it as it comes in.
 */
public class ExampleGameActivity extends Activity {

    /**
     * Prints what OneSDK answers.
     */
    private final OneSDKAnswers oneSDKAnswers = new OneSDKAnswers();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DefaultActivityLifeCycle.onCreateLifeCycle(this);
        System.out.println("app name from the packaged resources: " + getString(ResourceIds.StringResources.app_name));
    }

    /**
     * Asks for the overlay button whose click reports a logout to the engine.
     */
    public void showFloatingButton() {
        startService(new Intent(this, FloatingButtonService.class));
    }

    /**
     * Asks the OAID SDK for the device's ids.
     */
    public void requestOaid() {
        System.out.println("OAID supported: " + MiitSDKWrapper.getInstance().ifSupportMiitDevice(this));
        MiitSDKWrapper.getInstance().initMiitSDK(this, new OnGetOaidListener() {
            @Override
            public void onOaidListener(String result) {
                System.out.println("OAID answer: " + result);
            }
        });
    }

    /**
     * OneSDK init; its answer comes once the splash is gone.
     */
    public void initOneSDK(int appId, String appKey) {
        OneSDKFramework.getInstance().init(appId, appKey, oneSDKAnswers, oneSDKAnswers, oneSDKAnswers);
    }

    public void loginOneSDK() {
        OneSDKFramework.getInstance().login();
    }

    public void logoutOneSDK() {
        OneSDKFramework.getInstance().logout();
    }

    /**
     * Buys a product, reports the role, asks the channel for its user id, shows the role in the
     * channel's user center and tells OneSDK of a restart.
     */
    public void useOneSDK() {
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
        oneSDK.purchase(purchase, oneSDKAnswers);
        oneSDK.callCommonFunction("getChannelUid", new OneSDKParam(new HashMap<String, Object>()), new IOneSDKListener() {
            public void onOneSDKListenerCallBack(int code, String msg) { System.out.println("OneSDK getChannelUid: " + code + " " + msg); }
        });
        OneSDKChannelUserInfo userInfo = new OneSDKChannelUserInfo();
        userInfo.setRoleId("r1");
        userInfo.setRoleName("Hero");
        userInfo.setServerId("s1");
        oneSDK.showChannelUserInfo(userInfo);
        oneSDK.onRestart2();
    }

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
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) { super.onActivityResult(requestCode, resultCode, data); DefaultActivityLifeCycle.onActivityResultLifeCycle(this, requestCode, resultCode, data); }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DefaultActivityLifeCycle.onRequestPermissionsResultLifeCycle(this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return DefaultActivityLifeCycle.onKeyDownLifeCycle(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
