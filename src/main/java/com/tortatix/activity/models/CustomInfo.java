/*
 * Reads the nested "type" and "data" from the raw message rather than from parsed fields, so it
 * relies on jsonObject having been set by JsInfoParser.
 */
package com.tortatix.activity.models;

import org.json.JSONObject;

/**
 * A "custom" message: data {"type": .., "data": {..}}.
 */
public class CustomInfo extends BaseInfo {

    public String getType() {
        JSONObject data = jsonObject.optJSONObject("data");
        // Returns null when "data" is missing or not an object, or when it has no "type".
        return data == null ? null : data.optString("type", null);
    }

    public JSONObject getData() {
        JSONObject data = jsonObject.optJSONObject("data");
        return data == null ? null : data.optJSONObject("data");
    }
}
