/*
 * Serializes a list of BusinessEntry objects as {"business": [...]}, keeping list order.
 */
package com.bilibili.bplus.followingshare.api.entity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessInfo implements JsonSerializable {
    public List<BusinessEntry> businesses;

    @Override
    public JSONObject toJson() {
        JSONObject result = null;
        try {
           result = new JSONObject();
            if (businesses != null) {
                JSONArray array = new JSONArray();
                for (BusinessEntry businessEntry : businesses) {
                    array.put(businessEntry.toJson());
                }
                return result.put("business", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
