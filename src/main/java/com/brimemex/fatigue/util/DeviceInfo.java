/*
 * Reports the hardware model with spaces removed, the OS release string and the app's version name
 * and code, reading the version from PackageManager once and then caching it in static fields. It
 * also passes through several device identifiers from DeviceUtils, returning an empty string when
 * a lookup throws. It checks whether a Context is a live Activity. The version caches can be
 * filled by whichever call first succeeds, so concurrent first calls may each query
 * PackageManager.
 */
package com.brimemex.fatigue.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.wellevia.framework.base.device.DeviceUtils;

public class DeviceInfo {
    /**
     * Empty means not yet loaded, so getVersionName queries again on every call while it stays
     * empty, including after a failed lookup or a null versionName.
     */
    private static String versionName = "";
    /**
     * 1 serves as the not-loaded marker, so an app whose real versionCode is 1 queries
     * PackageManager on every call.
     */
    private static int versionCode = 1;

    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (model != null) {
            // replaceAll treats its first argument as a regex, and a single space matches only
            // literal spaces, so tabs stay; "Pixel 7 Pro" becomes "Pixel7Pro".
            model = model.replaceAll(" ", "");
        } else {
            model = "unknown";
        }
        return model;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Gives the same result as getDeviceModel, including "unknown" for a null model.
     */
    public static String getDeviceModelCompact() {
        String model = Build.MODEL;
        String result = "unknown";
        if (model != null) {
            result = model.replaceAll(" ", "");
        }
        return result;
    }

    public static String getVersionName(Context context) {
        if (TextUtils.isEmpty(versionName)) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                if (packageInfo.versionName == null) {
                    versionName = "";
                } else {
                    versionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // On either failure the field stays empty and "" is returned, so the next call
                // retries.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        if (versionCode == 1) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // On failure 1 is returned and remains the marker, so the next call retries.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    /**
     * Only an Error from the v2 lookup triggers the fallback to getDeviceUUID. An Exception is
     * logged and ends in "".
     */
    public static String getDeviceUuid(Context context) {
        try {
            return DeviceUtils.getDeviceUUID_v2(context);
        } catch (Exception exception) {
            exception.printStackTrace();
        } catch (Error error) {
            try {
                return DeviceUtils.getDeviceUUID(context);
            } catch (Exception exception) {
                exception.printStackTrace();
            } catch (Error fallbackError) {
                fallbackError.printStackTrace();
            }
        }
        // Reached when the v2 lookup throws an Exception, or when both lookups throw.
        return "";
    }

    public static String getDfgaUdid(Context context) {
        try {
            return DeviceUtils.getDfgaUdid(context);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

    public static String getOaid(Context context) {
        try {
            return DeviceUtils.getMiitOAID(context);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * True only for a non-null Activity that is not finishing, so an Application or Service
     * context counts as invalid. The method argument is used only as the log tag, and each invalid
     * case logs one error.
     */
    public static boolean isContextValid(String method, Context context){
        boolean valid = true;
        if (context == null) {
            Logger.logError(method, "isActivityInvalid context is NULL!!!");
            valid = false;
        } else {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    valid = false;
                    Logger.logError(method, "isActivityInvalid " + context.getClass().getName() + " is finishing!!!");
                }
            } else {
                valid = false;
                Logger.logError(method, "isActivityInvalid " + context.getClass().getName() + " is Not Activity!!!");
            }
        }
        return valid;
    }
}
