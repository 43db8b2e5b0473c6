/*
 * Filled from the message's "data" by JsInfoParser; params and headers stay as Gson JSON trees, so
 * their keys are not fixed here.
 */
package com.tortatix.activity.models;

import com.google.gson.JsonObject;

/**
 * An "ajax" message: the request the page asks the SDK to send.
 */
public class AjaxInfo extends BaseInfo {

    public String url;
    public String method;
    public JsonObject params;
    public JsonObject headers;
    public String signatureKey;

    public String getSignatureKey() {
        return signatureKey;
    }
}
