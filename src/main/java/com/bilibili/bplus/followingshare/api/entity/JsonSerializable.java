/*
 * Turns an entity into a JSON object. The implementations here return null if building fails.
 */
package com.bilibili.bplus.followingshare.api.entity;

import org.json.JSONObject;

public interface JsonSerializable {
    JSONObject toJson();
}
