/*
 * Reads the application label through the package manager.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.content.Context;

/**
 * The app's label, as the launcher shows it.
 */
public class AppInfoUtil {

  public static String getAppName(Context context) {
    // String.valueOf turns the label into a String.
    return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
  }
}
