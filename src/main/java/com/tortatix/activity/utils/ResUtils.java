/*
 * Looks up an app string resource by a name given at run time.
 */
package com.tortatix.activity.utils;

import android.content.Context;

/**
 * String resources looked up by name; an unknown name gives "".
 */
public class ResUtils {

    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 for an unknown name, which becomes "".
        return id == 0 ? "" : context.getString(id);
    }
}
