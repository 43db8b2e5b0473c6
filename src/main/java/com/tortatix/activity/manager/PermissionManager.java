/*
 * Each public method names one or two permissions, each paired with the resource name of its
 * explanation. request turns those pairs into an ordered map from permission to explanation text
 * and passes it, with a retry text, to PermissionUtil. PermissionUtil reports back through the
 * caller's callback. The dialog variants take the activity from the ActivityDialog and pass their
 * PermissionListener where a PermissionUtil.PermissionCallback is expected.
 */
package com.tortatix.activity.manager;

import android.Manifest;
import android.app.Activity;

import com.tortatix.activity.dialog.ActivityDialog;
import com.tortatix.activity.dialog.callback.PermissionListener;
import com.tortatix.activity.utils.ResUtils;
import com.wellevia.permission.newapi.PermissionUtil;

import java.util.LinkedHashMap;

/**
 * Asks for the runtime permissions the SDK's actions need, with their explanations.
 */
public class PermissionManager {

    private static final PermissionManager INSTANCE = new PermissionManager();

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public void requestWriteStoragePermission(Activity activity, PermissionUtil.PermissionCallback callback) {
        request(activity, callback, Manifest.permission.WRITE_EXTERNAL_STORAGE, "wp_act_tip_write_external_storage");
    }

    public void requestReadStoragePermission(Activity activity, PermissionUtil.PermissionCallback callback) {
        request(activity, callback, Manifest.permission.READ_EXTERNAL_STORAGE, "wp_act_tip_read_external_storage");
    }

    /**
     * Storage, for picking media to upload.
     */
    public void requestPermission(Activity activity, PermissionUtil.PermissionCallback callback) {
        request(activity, callback, Manifest.permission.READ_EXTERNAL_STORAGE, "wp_act_tip_read_external_storage",
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "wp_act_tip_write_external_storage");
    }

    /**
     * Asks only for WRITE_EXTERNAL_STORAGE, but explains it with the read-and-write text.
     */
    public void requestStoragePermission(ActivityDialog dialog, PermissionListener listener) {
        request(dialog.getActivity(), listener, Manifest.permission.WRITE_EXTERNAL_STORAGE, "wp_act_tip_read_write_storage");
    }

    /**
     * The camera, and storage for the photo it takes.
     */
    public void requestCameraPermission(ActivityDialog dialog, PermissionListener listener) {
        request(dialog.getActivity(), listener, Manifest.permission.CAMERA, "wp_act_tip_open_camera",
                Manifest.permission.WRITE_EXTERNAL_STORAGE, "wp_act_tip_write_external_storage");
    }

    /**
     * permissionsAndTips: each permission followed by the name of the string that explains it.
     */
    private void request(Activity activity, PermissionUtil.PermissionCallback callback, String... permissionsAndTips) {
        // LinkedHashMap keeps the pairs in the order given; a permission listed twice keeps its
        // first position but takes its last explanation.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The varargs must hold pairs: index i is a permission and i + 1 is the name of its string
        // resource, so the loop steps by two.
        for (int i = 0; i < permissionsAndTips.length; i += 2) {
            map.put(permissionsAndTips[i], ResUtils.getString(activity, permissionsAndTips[i + 1]));
        }
        // The explanations and the retry text are resolved against the calling activity's
        // resources before the request starts.
        String retry = ResUtils.getString(activity, "wp_act_tip_retry_permission");
        // The same retry text fills all three slots of the array that PermissionUtil takes.
        PermissionUtil.requestPermission(activity, true, new String[]{retry, retry, retry}, map, callback);
    }
}
