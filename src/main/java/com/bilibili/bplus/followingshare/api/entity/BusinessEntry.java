/*
 * A type and rid pair that serializes to {"type": n, "rid": n}. BusinessInfo places these as
 * elements of its "business" array.
 */
package com.bilibili.bplus.followingshare.api.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessEntry implements JsonSerializable {
    public int type;
    public long rid;

    @Override
    public JSONObject toJson() {
        try {
            JSONObject result = new JSONObject();
            result.put("type", this.type);
            result.put("rid", this.rid);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
