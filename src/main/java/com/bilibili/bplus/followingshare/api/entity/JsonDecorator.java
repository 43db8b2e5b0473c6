/*
 * Lets a caller add or overwrite keys in an already built JSON object.
 */
package com.bilibili.bplus.followingshare.api.entity;

import org.json.JSONObject;

public interface JsonDecorator {
    void decorate(JSONObject json);
}
