/*
 * Launches the target app's publish flow for ShareTransFormActivity. shareWithImages addresses a
 * publish deep link and attaches image files as content URIs in the intent's ClipData;
 * shareWithAction starts a custom action for a result and falls back to the deep link. Both begin
 * with ShareManager.selectInstalledPackage, which sets the static appPackage used for every intent
 * and grant here. When no package qualifies, they finish the activity and report code 100 through
 * ShareManager.notifyFailed.
 */
package com.bilibili.bplus.followingshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bilibili.bplus.followingshare.content.FileProvider;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ShareLauncher {
    /**
     * Package that every intent and URI grant in this class targets; selectInstalledPackage
     * rewrites it on each call, so launches must follow that call.
     */
    public static String appPackage = "tv.danmaku.bili";
    /**
     * Built once when the class loads, from the initial value of appPackage, so it keeps that
     * prefix even after appPackage switches to the second package.
     */
    public static final String ACTION_FOLLOWING_SHARE = ShareLauncher.appPackage + ".intent.action.FOLLOWING_SHARE";

    /**
     * Returns an item holding a content URI for an existing file, after granting appPackage read
     * access to it; a missing file or any thrown error falls back to an item holding the raw path
     * string.
     */
    private static ClipData.Item createClipItem(Context context, String authority, String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                Uri uri = FileProvider.getUriForFile(context, authority, file);
                context.grantUriPermission(appPackage, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                return new ClipData.Item(uri);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            //bugly
            try {
                // The crash reporter is found by reflection, so this runs whether or not that
                // library is present; any failure while reporting is ignored.
                Class clazz = Class.forName("com.tencent.bugly.crashreport.CrashReport");
                Method method = clazz.getDeclaredMethod("postCatchedException", Throwable.class);
                method.setAccessible(true);
                method.invoke(null, e);
            } catch (Throwable e1) {
            }
        }
        return new ClipData.Item(filePath);
    }

    private void setPublishUri(Intent intent, Bundle args) {
        String topicId = args.getString("share_biz_topic_id", "");
        // Trimming makes a blank id count as none; a non-blank id such as 42 is appended
        // untrimmed, adding ?topicV2ID=42 to the publish URI.
        if (TextUtils.isEmpty(topicId.trim())) {
            intent.setData(Uri.parse("bilibili://following/publish"));
            return;
        }
        //topicV2
        String uri = "bilibili://following/publish?topicV2ID=" + topicId;
        intent.setData(Uri.parse(uri));
    }

    protected void shareWithImages(Activity activity, Bundle args, int requestCode) {
        if (!ShareManager.selectInstalledPackage(activity)) {
            String notSupport = activity.getString(ResourceIds.StringResources.bili_dynamic_following_version_not_support);
            ShareManager.getInstance().notifyFailed(100, notSupport);
            activity.finish();
            return;
        }
        Intent intent = new Intent();
        intent.putExtras(args);
        setPublishUri(intent, args);
        intent.setPackage(appPackage);

        String[] images = intent.getStringArrayExtra("share_images");
        // Intent.setClipData needs API 16, so older devices launch without the image URIs.
        if (images != null && images.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ArrayList<ClipData.Item> items = new ArrayList<ClipData.Item>(images.length);
            String authority = activity.getApplication().getPackageName() + ".share-to-follow-file-provider";
            for (String imagePath : images) {
                items.add(createClipItem(activity, authority, imagePath));
            }
            ClipDescription description = new ClipDescription("share_images",
                    new String[] {ClipDescription.MIMETYPE_TEXT_URILIST, ClipDescription.MIMETYPE_TEXT_PLAIN});
            // The constructor takes the first item and the rest are appended; images.length > 0
            // ensures the list is non-empty.
            ClipData clipData = new ClipData(description, items.get(0));
            for (int i = 1; i < items.size(); i++) {
                clipData.addItem(items.get(i));
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setClipData(clipData);
        }
        // Started without a result, so ShareTransFormActivity hears back only through onNewIntent,
        // or treats a later resume as a cancel.
        activity.startActivity(intent);
    }

    protected void shareWithAction(Activity activity, Bundle args, int requestCode) {
        boolean ok = ShareManager.selectInstalledPackage(activity);
        if (ok) {
            try {
                Intent intent = new Intent();
                intent.putExtras(args);
                intent.setAction(ACTION_FOLLOWING_SHARE);
                intent.setPackage(appPackage);
                // If no activity handles the action, the fallback below starts the publish deep
                // link without a result.
                activity.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                try {
                    Intent intent = new Intent();
                    intent.putExtras(args);
                    intent.setPackage(appPackage);
                    setPublishUri(intent, args);
                    activity.startActivity(intent);
                } catch (Exception e1) {
                    ok = false;
                    e1.printStackTrace();
                }
            }
        }
        // Reached when no package qualifies or the fallback launch threw; the activity is finished
        // and the listener gets code 100.
        if (!ok) {
            activity.finish();
            String notSupport = activity.getString(ResourceIds.StringResources.bili_dynamic_following_version_not_support);
            ShareManager.getInstance().notifyFailed(100, notSupport);
        }
    }
}
