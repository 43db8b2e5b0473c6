/*
 * Builds the JSON string the page receives for a numeric result code, paired with a fixed message
 * text. Codes 0, -2, -3, -5 and -6 have their own texts; any other code gets the generic failure
 * text.
 */
package com.tortatix.activity.manager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answers the page gets for a result code: {"code":..,"message":..}.
 */
public class ResultFactory {

    private static final ResultFactory INSTANCE = new ResultFactory();

    public static ResultFactory getInstance() {
        return INSTANCE;
    }

    public String createResult(int code) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("message", message(code));
        } catch (JSONException e) {
            // An empty string stands for a build that failed.
            return "";
        }
        return object.toString();
    }

    private static String message(int code) {
        // For example, createResult(-5) gives {"code":-5,"message":"取消"}, and code -4 falls
        // through to the default.
        switch (code) {
            case 0:
                return "成功";
            case -2:
                return "参数错误";
            case -3:
                return "网络错误";
            case -5:
                return "取消";
            case -6:
                return "没有权限";
            default:
                return "失败";
        }
    }
}
