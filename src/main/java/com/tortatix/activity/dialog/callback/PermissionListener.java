package com.tortatix.activity.dialog.callback;

import com.wellevia.permission.newapi.PermissionUtil;

/**
 * Result of a permission request made for a web page dialog.
 */
public interface PermissionListener extends PermissionUtil.PermissionCallback {
}
