// Stand-in for the vendor permission library: answers from the permissions the device has
// granted (the system's permission dialog is the device's part); the messages are not shown.
package com.wellevia.permission.newapi;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PermissionUtil {

    public interface PermissionCallback {
        void onPermissionResult(List<String> successList, List<String> failList, List<String> deniedList);
    }

    public static void requestPermission(Activity activity, boolean showTips, String[] messages,
                                         LinkedHashMap<String, String> permissions, PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions.keySet()) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        callback.onPermissionResult(granted, new ArrayList<>(denied), denied);
    }
}
