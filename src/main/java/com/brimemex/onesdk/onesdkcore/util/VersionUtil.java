/*
 * Asks the package manager for this app's own package info.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version code; 0 if the package manager does not know the app.
 */
public class VersionUtil {

  public static int getVersionCode(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // An unknown package gives 0, never an exception.
      return 0;
    }
  }
}
