/*
 * Root of the message models: JsInfoParser builds a subclass from "data", then sets the whole
 * message and its funcname on the package fields here.
 */
package com.tortatix.activity.models;

import org.json.JSONObject;

/**
 * A message from the page: {"funcname": .., "data": {..}, "callback": ..}. Subclasses hold the
 * fields of "data".
 */
public class BaseInfo {

    /**
     * Marked transient, so serializers that honour the modifier, Gson among them, skip these
     * fields; JsInfoParser sets them after parsing.
     */
    transient JSONObject jsonObject;
    transient String funcname;

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String getFuncname() {
        return funcname;
    }

    @Override
    public String toString() {
        return String.valueOf(jsonObject);
    }
}
