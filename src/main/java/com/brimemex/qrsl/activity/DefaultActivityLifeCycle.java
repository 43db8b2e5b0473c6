/*
 * Static forwarders that pass Android activity callbacks on to the OneSDK API singleton.
 * onCreateLifeCycle initializes that singleton from the activity and turns its debug option off.
 * Every other method fetches the singleton with getOneSDKAPI and forwards its arguments, so
 * onCreateLifeCycle is expected to run first. Most calls give the SDK one shared completion
 * callback that only writes a log line. Back-key handling instead passes an exit callback bound to
 * the current activity, which either releases the SDK and ends the process or shows a dialog
 * asking whether to leave the game.
 */
package com.brimemex.qrsl.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;

import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.qrsl.utils.Logger;

import java.lang.ref.WeakReference;

public class DefaultActivityLifeCycle {

    /**
     * One instance shared by all activities; each key press rebinds it, so it refers to the
     * activity that last received onKeyDown.
     */
    private static final ExitCallback iExitCallback = new ExitCallback();

    /**
     * Shared completion callback for all the plain forwarders; completion only writes a log line.
     */
    private static final IOneSDKAPICallback.ICompleteCallback api_complete = new IOneSDKAPICallback.ICompleteCallback() {
        @Override
        public void onComplete() {
            Logger.d("API Complete");
        }
    };

    public static void onActivityResultLifeCycle(Activity activity, int requestCode, int resultCode, Intent data) {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onActivityResult(requestCode, resultCode, data, api_complete);
    }

    public static void onAttachedToWindowLifeCycle(Activity activity) {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onAttachedToWindow(api_complete);
    }

    public static void onConfigurationChangedLifeCycle(Activity activity, Configuration configuration) {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onConfigurationChanged(configuration, api_complete);
    }

    public static void onCreateLifeCycle(Activity activity) {
        // Initialization comes before the debug setting on the next line, which acts on the
        // instance created here.
        OneSDKManagerAPI.INSTANCE.initOneSDKAPI(activity);
        //debug 选项
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkSetDebug(false);
    }

    public static void onDestroyLifeCycle(Activity activity) {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onDestroy(api_complete);
    }

    public static void onDetachedFromWindowLifeCycle(Activity activity) {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onDetachedFromWindow(api_complete);
    }

    public static boolean onKeyDownLifeCycle(Activity activity, int keyCode, KeyEvent event) {
        // Binding happens before the SDK sees the key, so whichever exit callback fires for this
        // press can reach the activity.
        iExitCallback.bindActivity(activity);
        // The SDK's boolean is returned unchanged as this key handler's result.
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onKeyDown(keyCode, event, iExitCallback);
    }

    public static void onNewIntentLifeCycle(Activity activity, Intent intent) {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onNewIntent(intent, api_complete);
    }

    public static void onPauseLifeCycle(Activity activity) {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onPause(api_complete);
    }

    public static void onRequestPermissionsResultLifeCycle(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onRequestPermissionsResult(requestCode, permissions, grantResults, api_complete);
    }

    public static void onRestartLifeCycle(Activity activity) {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onRestart(api_complete);
    }

    public static void onRestoreInstanceStateLifeCycle(Activity activity, Bundle bundle) {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onRestoreInstanceState(bundle, api_complete);
    }

    public static void onResumeLifeCycle(Activity activity) {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onResume(api_complete);
    }

    public static void onSaveInstanceStateLifeCycle(Activity activity, Bundle bundle) {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onSaveInstanceState(bundle, api_complete);
    }

    public static void onStartLifeCycle(Activity activity) {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onStart(api_complete);
    }

    public static void onStopLifeCycle(Activity activity) {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onStop(api_complete);
    }

    private static final class ExitCallback implements IOneSDKAPICallback.IExitCallback {

        /**
         * Held weakly so the callback does not keep a finished activity alive; if the activity has
         * been collected, no dialog is shown and the release completion finishes nothing.
         */
        private WeakReference<Activity> activityRef;

        @Override
        public void onChannelHasExitView() {
            // The activity is finished and the process ended only after the SDK reports that its
            // release is complete.
            OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onRelease(new IOneSDKAPICallback.ICompleteCallback() {
                @Override
                public void onComplete() {
                    Activity activity = activityRef.get();
                    if (null != activity) {
                        activity.finish();
                        System.exit(0);
                        Process.killProcess(Process.myPid());
                    }
                }
            });
        }

        @Override
        public void onGameHasExitView() {
            Activity activity = activityRef.get();
            if (null != activity) {
                // The dialog text is Chinese: an exit label, a cancel label and a prompt asking
                // whether to leave the game.
                CustomAlertDialog.show(
                    activity,
                    "退出",
                    "取消",
                    "是否离开游戏?"
                );
            }
        }

        public void bindActivity(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

    }
}
