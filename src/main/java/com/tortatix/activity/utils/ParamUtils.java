/*
 * Turns a page's parameter string, a JSON object text, into a map of string values that is never
 * null.
 */
package com.tortatix.activity.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Page parameters given as a JSON object text.
 */
public class ParamUtils {

    public static HashMap<String, String> parseParams(String params) {
        HashMap<String, String> map = new HashMap<>();
        // Null or empty input gives an empty map without parsing.
        if (params == null || params.isEmpty()) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(params);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns non-string values into text: {"a":1,"b":true} gives a="1" and
                // b="true".
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            // Text that is not a JSON object is logged and gives an empty map, since the
            // constructor fails before any key is read.
            Logger.e("parseParams " + e.getMessage());
        }
        return map;
    }
}
