/*
 * Stand-in for the OAID SDK's library entry (a device service that is not to be had here). It
 * only keeps the application context for MdidSdkHelper.
 */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    static Context context;

    public static void InitEntry(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
