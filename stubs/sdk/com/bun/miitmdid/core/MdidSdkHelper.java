/*
 * Stand-in for the OAID SDK (a device service that is not to be had here). The device it runs on
 * decides: a device with an Android id is supported, and its ids are derived from that id (OAID),
 * from it and the app's package (VAID, AAID). With a listener the answer comes later, on another
 * thread, and the call returns the loading code 1008614; without one it returns 0. An unsupported
 * device returns -1 and answers nothing.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.supplier.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    public static final int LOADING = 1008614;
    public static final int NOT_SUPPORTED = -1;

    public static int InitSdk(Context context, boolean logOn, final IIdentifierListener listener) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return NOT_SUPPORTED;
        }
        if (listener == null) {
            return 0;
        }
        final String packageName = context.getPackageName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.OnSupport(true, new DeviceIdSupplier(androidId, packageName));
            }
        }, "mdid-sdk").start();
        return LOADING;
    }

    private static final class DeviceIdSupplier implements IdSupplier {
        private final String androidId;
        private final String packageName;

        DeviceIdSupplier(String androidId, String packageName) {
            this.androidId = androidId;
            this.packageName = packageName;
        }

        private static String idOf(String source) {
            return UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString();
        }

        @Override
        public String getOAID() {
            return idOf(androidId);
        }

        @Override
        public String getVAID() {
            return idOf("vaid:" + packageName + ":" + androidId);
        }

        @Override
        public String getAAID() {
            return idOf("aaid:" + packageName + ":" + androidId);
        }

        @Override
        public void shutDown() {
        }
    }
}
