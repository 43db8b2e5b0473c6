/*
 * Entry point for a host app sharing into the target app. share and shareSketch store the caller's
 * listener in the singleton, pack content or a draft into extras, and start ShareTransFormActivity
 * with share_type 1 or 2. That activity launches through ShareLauncher and later reports back
 * through notifySuccess, notifyFailed or notifyCancel, which post the callback to the main thread.
 * The listener is one shared slot, so each new share call replaces the listener of any share still
 * in progress. supportsDynamicShare and selectInstalledPackage pick the target package from its
 * manifest metadata.
 */
package com.bilibili.bplus.followingshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bilibili.bplus.followingshare.api.entity.NamedValue;
import com.bilibili.bplus.followingshare.api.entity.ShareInfo2;
import com.bilibili.bplus.followingshare.api.entity.ShareRequest;

/**
 * Third party share to app manager.
 */

public class ShareManager {
    /**
     * Sent as share_type for content shares; ShareTransFormActivity routes 1 to shareWithImages,
     * while sketches use 2 and go to shareWithAction.
     */
    private static final int TYPE_PUBLISH = 1;
    private static final String KEY_FROM = "from";
    private static final int FROM_SKETCH = 3;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile ShareManager instance;
    /**
     * Set by share and shareSketch and read by the notify methods; no method here clears it.
     */
    private ShareListener listener;

    private ShareManager() {}

    /**
     * Share result code, success.
     */
    public static final int RESULT_SUCCESS = 1;
    /**
     * Share result code, failure.
     */
    public static final int RESULT_FAILURE = 2;
    /**
     * Share result code, cancel.
     */
    public static final int RESULT_CANCEL = 0;

    /**
     * ShareTransFormActivity turns this result into a failure callback with error code 7.
     */
    public static final int RESULT_VALIDATION_FAILED = 3;

    /**
     * Copies the request's fields into extras under the share_* keys the target app reads, marks
     * the launch as third party with from = 3, and sets share_type 2 so ShareTransFormActivity
     * routes it to shareWithAction.
     */
    private static Intent buildSketchIntent(Activity activity, ShareRequest sketchRequest) {
        Intent intent = new Intent(activity, ShareTransFormActivity.class);
        Bundle args = new Bundle();
        args.putInt(KEY_FROM, FROM_SKETCH);
        args.putString("share_edit_content", sketchRequest.getChannel());
        args.putString("share_cover_url", sketchRequest.getHeadline());
        args.putInt("share_content_type", sketchRequest.getType());
        args.putString("share_description", sketchRequest.getSubtitle());
        args.putInt("share_repost_code", 20000);
        args.putString("share_from", sketchRequest.getFooter());
        args.putString("share_sketch", sketchRequest.getParamsJson());
        args.putString("share_ctrl", sketchRequest.getImage());
        args.putString("share_extension", sketchRequest.getBottomJson());
        //自身版本好
        args.putInt("share_sdk_version", 1);
        args.putBoolean("share_biz_third_party", true);
        intent.putExtras(args);
        intent.putExtra("share_type", 2);
        return intent;
    }

    /**
     * With a null info, only the publish flags, the SDK version and share_type 1 are sent.
     * Otherwise bizNamedValue must be non-null, as its getters are called unchecked; it supplies
     * the client name, value and topic id, and the topic id later becomes the topicV2ID query in
     * ShareLauncher.setPublishUri.
     */
    private static Intent buildContentIntent(Activity activity, ShareInfo2 info,
                                             NamedValue bizNamedValue) {
        Intent intent = new Intent(activity, ShareTransFormActivity.class);
        Bundle args = new Bundle();
        args.putBoolean("share_publish", true);
        args.putBoolean("need_init_app", true);
        if (info != null) {
            args.putString("share_description", info.getTitle());
            args.putStringArray("share_images", info.getImages());
            args.putString("share_from", info.getCategory());
            args.putString("share_extension", info.getText());
            args.putLong("share_biz_id", info.getBizId());
            args.putInt("share_biz_type", info.getBizType());
            args.putString("share_biz_client_id", bizNamedValue.getName());
            args.putString("share_biz_client_secret", bizNamedValue.getValue());
            args.putString("share_biz_topic_id", bizNamedValue.getExtra());
            args.putString("share_biz_package", activity.getPackageName());
            args.putString("share_biz_app_name", getAppLabel(activity));
            args.putBoolean("share_biz_third_party", true);
        }
        args.putInt("share_sdk_version", 1);
        intent.putExtras(args);
        intent.putExtra("share_type", TYPE_PUBLISH);
        return intent;
    }

    public static String getAppLabel(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label is not a resource, so the literal nonLocalizedLabel is
        // used instead.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Share contents to app.
     * @param shareInfo shared contents
     * @param listener share results observer
     */
    public static void share(Activity activity, ShareInfo2 shareInfo, ShareListener listener,
                             NamedValue bizNamedValue) {
        // Stored before launching so the activity's later notify calls reach this listener.
        getInstance().listener = listener;
        //关闭转场动画
        activity.overridePendingTransition(0, 0);

        Intent intent = buildContentIntent(activity, shareInfo, bizNamedValue);
        activity.startActivity(intent);
    }

    /**
     * Share draft to app.
     * @param activity caller
     * @param sketchRequest shared sketches
     * @param listener share results observer
     */
    public static void shareSketch(Activity activity, ShareRequest sketchRequest, ShareListener listener) {
        getInstance().listener = listener;
        // A null request is reported with code 3 to a listener; with no listener, it throws only
        // in a debuggable build and otherwise returns silently.
        if (sketchRequest == null) {
            if (listener != null) {
                listener.onShareFailed(3, "sketchRequest is null");
            } else if (isDebuggable(activity)) {
                throw new RuntimeException("sketchRequest is null");
            }
            return;
        }
        // An invalid type is also reported with code 3, using a localized message, and never
        // throws.
        if (!sketchRequest.isValidType()) {
            if (listener != null) {
                listener.onShareFailed(3, activity.getString(ResourceIds.StringResources.bili_dynamic_no_support_type));
            }
            return;
        }
        Intent intent = buildSketchIntent(activity, sketchRequest);
        activity.startActivity(intent);
    }

    public static boolean supportsDynamicShare(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (ai == null || ai.metaData == null) {
                return false;
            }
            // The key prefix comes from appPackage, which selectInstalledPackage resets to the
            // first package before checking, so both candidates are read under the first package's
            // key.
            String metaDataKey = ShareLauncher.appPackage + "_dynamic_share_version";
            // A missing key gives 0, so a package without the entry counts as unsupported; for
            // example, version 2 passes and 1 fails.
            int version = ai.metaData.getInt(metaDataKey);
            return version > 1; //version1，不支持
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks packages in order of preference, starting again from the first on each call. Choosing
     * the second one rewrites ShareLauncher.appPackage for the launches and URI grants that follow.
     */
    public static boolean selectInstalledPackage(Context context) {
        // Resetting first keeps an earlier switch to the second package from carrying into this
        // call; when neither package qualifies, appPackage is left at the first package.
        ShareLauncher.appPackage = "tv.danmaku.bili";
        if (supportsDynamicShare(context, "tv.danmaku.bili")) {
            return true;
        }
        if (supportsDynamicShare(context, "tv.danmaku.bilibilihd")) {
            ShareLauncher.appPackage = "tv.danmaku.bilibilihd";
            return true;
        }
        return false;
    }

    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    private static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit; an exception leaves the result false.
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            //ignore
        }
        return debuggable;
    }

    protected void notifyCancel() {
        if (listener != null) {
            // The listener field is read again when the runnable runs on the main looper, so the
            // callback goes to whichever listener is set at that moment, even if the caller was on
            // another thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onShareCancel();
                }
            });
        }
    }

    protected void notifyFailed(final int errorCode, final String msg) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onShareFailed(errorCode, msg);
                }
            });
        }
    }

    protected void notifySuccess() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onShareSuccess();
                }
            });
        }
    }
}
