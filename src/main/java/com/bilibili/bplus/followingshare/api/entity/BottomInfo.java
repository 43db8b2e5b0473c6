/*
 * Builds the JSON for the bottom section: the provider's single entry wrapped as {"bottom":
 * {"business": [entry]}}, then passed to the provider's decorate to add its own keys. setProvider
 * must come before toJson, or the result is an empty object.
 */
package com.bilibili.bplus.followingshare.api.entity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BottomInfo implements JsonSerializable {
    /**
     * toJson replaces this field on each call in which the provider returns an entry.
     */
    public BusinessInfo businessInfo;
    private BottomProvider provider;

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject result = new JSONObject();
            if (this.provider != null) {
                BusinessEntry bottom = this.provider.getBottom();
                if (bottom != null) {
                    this.businessInfo = new BusinessInfo();
                    this.businessInfo.businesses = new ArrayList<>();
                    this.businessInfo.businesses.add(bottom);
                    result.put("bottom", this.businessInfo.toJson());
                }
                if (this.provider != null) {
                    this.provider.decorate(result);
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void setProvider(BottomProvider provider) {
        this.provider = provider;
    }
}
