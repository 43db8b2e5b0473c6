/*
 * Keeps device identifiers in one private SharedPreferences file. Two random ids are made lazily
 * on first request, while the three MIIT ids and the MIIT error code are written by their setters.
 * Every accessor reopens the preferences through the application context, so any Context works.
 * The listener form of getDeviceUUID first starts the MIIT SDK through MiitSDKWrapper. Only when
 * that callback fires does it create or read the device UUID and pass it on; the SDK's result
 * string is not forwarded.
 */
package com.brimemex.framework.base.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.brimemex.framework.base.ad.BaseframeworkAccessType;
import com.brimemex.framework.base.ad.oaid.MiitSDKWrapper;
import com.brimemex.framework.base.ad.oaid.OnGetOaidListener;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Device ids. The device UUID and the dfga udid are made once and kept in the app's preferences;
 * the MIIT ids (OAID, VAID, AAID) are kept as the OAID SDK reports them.
 */
public class DeviceUtils {
    /**
     * The MIIT error code stored when the ids were read without error.
     */
    public static final String NULL = "NULL";

    /**
     * Name of the preferences file that holds every key below. Renaming it or any key leaves
     * stored values unreachable, so existing installs would get fresh ids.
     */
    private static final String PREFS = "framework_device_info";
    private static final String KEY_UUID = "device_uuid";
    private static final String KEY_DFGA_UDID = "dfga_udid";
    private static final String KEY_OAID = "miit_oaid";
    private static final String KEY_VAID = "miit_vaid";
    private static final String KEY_AAID = "miit_aaid";
    private static final String KEY_MIIT_ERROR = "miit_error_code";

    /**
     * The ABIs the OAID SDK ships native code for.
     */
    private static final List<String> MIIT_ABIS = Arrays.asList("armeabi-v7a", "arm64-v8a", "x86", "x86_64");

    /**
     * Going through getApplicationContext() reaches the same preferences file whichever Context
     * the caller passes.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Makes the device UUID on the first call and returns the same one from then on.
     */
    public static synchronized String getDeviceUUID_v2(Context context) {
        // synchronized on the class, so two concurrent first calls cannot each make and store a
        // different UUID; the check and the write happen under one lock.
        String uuid = prefs(context).getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply() updates the in-memory preferences at once and writes to disk later, so the
            // next read in this process already sees the new value.
            prefs(context).edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * The device UUID, or null while none has been made.
     */
    public static String getDeviceUUID(Context context) {
        // Unlike getDeviceUUID_v2, this never creates a UUID and is not synchronized, so it can
        // return null even while a first creation is under way.
        return prefs(context).getString(KEY_UUID, null);
    }

    /**
     * Looks up the MIIT ids first, then tells the listener the device UUID.
     */
    public static void getDeviceUUID(final Context context, BaseframeworkAccessType accessType, final MiitSDKListener listener) {
        // The listener is called only from inside the OAID callback, so the UUID reaches the
        // caller after the MIIT lookup, on the thread that delivers that callback.
        MiitSDKWrapper.getInstance().initMiitSDK(context, new OnGetOaidListener() {
            @Override
            public void onOaidListener(String result) {
                // The SDK's result string is not used here; the UUID is created at this point if
                // this is its first use.
                String uuid = getDeviceUUID_v2(context);
                if (listener != null) {
                    listener.onMiitSDKFinishValidation(uuid);
                }
            }
        });
    }

    public static synchronized String getDfgaUdid(Context context) {
        String udid = prefs(context).getString(KEY_DFGA_UDID, null);
        if (udid == null) {
            // Removing the dashes turns the 36-character UUID string into 32 hex characters.
            udid = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString(KEY_DFGA_UDID, udid).apply();
        }
        return udid;
    }

    public static boolean isHuawei() {
        // equalsIgnoreCase makes "Huawei" match as well, and a null MANUFACTURER gives false.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * True when the device runs one of the ABIs the OAID SDK has native code for.
     */
    public static boolean ifSupportDeviceCPU() {
        // One matching ABI is enough: a device that lists arm64-v8a and then armeabi-v7a passes on
        // the first entry.
        for (String abi : Build.SUPPORTED_ABIS) {
            if (MIIT_ABIS.contains(abi)) {
                return true;
            }
        }
        return false;
    }

    public static String getMiitOAID(Context context) {
        // An empty string, not null, means the id has never been set; the VAID and AAID getters
        // follow the same rule.
        return prefs(context).getString(KEY_OAID, "");
    }

    public static String getMiitVAID(Context context) {
        return prefs(context).getString(KEY_VAID, "");
    }

    public static String getMiitAAID(Context context) {
        return prefs(context).getString(KEY_AAID, "");
    }

    public static void setMiitOAID(Context context, String oaid) {
        prefs(context).edit().putString(KEY_OAID, oaid).apply();
    }

    public static void setMiitVAID(Context context, String vaid) {
        prefs(context).edit().putString(KEY_VAID, vaid).apply();
    }

    public static void setMiitAAID(Context context, String aaid) {
        prefs(context).edit().putString(KEY_AAID, aaid).apply();
    }

    public static void setCoreMiitErrorCode(Context context, String errorCode) {
        prefs(context).edit().putString(KEY_MIIT_ERROR, errorCode).apply();
    }
}
