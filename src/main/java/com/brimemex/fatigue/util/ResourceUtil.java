/*
 * Converts dp to pixels and looks up resource ids by name and type in the app's own package. It
 * also tells whether an Activity window is set to draw into the display cutout.
 */
package com.brimemex.fatigue.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

public class ResourceUtil {
  public static int dpToPx(Context context, int dp) {
    // Adding 0.5 before the int cast rounds positive values to the nearest pixel: density 2.75 ×
    // 10 dp = 27.5, plus 0.5 gives 28.
    return (int)(context.getResources().getDisplayMetrics().density * dp + 0.5F);
  }

  public static int getStyleId(Context context, String name) {
    return getResourceId(context, name, "style");
  }

  public static int getViewId(Context context, String name) {
    return getResourceId(context, name, "id");
  }

  public static int getResourceId(Context context, String name, String type) {
    // getIdentifier returns 0 when no resource of that name and type exists, so callers must treat
    // 0 as not found.
    return context.getResources().getIdentifier(name, type, context.getPackageName());
  }

  public static int getLayoutId(Context context, String name) {
    return getResourceId(context, name, "layout");
  }

  /// 是否适配了刘海屏
  public static boolean hasDisplayCutout(Activity activity) {
    // layoutInDisplayCutoutMode exists only from API 28, so earlier versions always report false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
      // Only SHORT_EDGES counts; the DEFAULT, NEVER and ALWAYS modes return false.
      return (lp.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
    } else {
      return false;
    }
  }
}
