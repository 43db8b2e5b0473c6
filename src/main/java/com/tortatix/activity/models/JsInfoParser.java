/*
 * Parses the message text into a JSONObject and picks the model class by "funcname" from a fixed
 * table. It deserialises only the "data" object into that class through JsonUtils.fromJson, then
 * attaches the whole message and its funcname to the result. Several names share UploadImgInfo, so
 * callers that need the difference must check getFuncname.
 */
package com.tortatix.activity.models;

import com.tortatix.activity.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a page message into the model its funcname names; other names give a plain BaseInfo.
 */
public class JsInfoParser {

    /**
     * Filled once in the static block and only read afterwards, so lookups from any thread see the
     * complete table.
     */
    private static final Map<String, Class<? extends BaseInfo>> TYPES = new HashMap<>();

    static {
        TYPES.put("ajax", AjaxInfo.class);
        TYPES.put("custom", CustomInfo.class);
        TYPES.put("share", ShareInfo.class);
        TYPES.put("uploadImg", UploadImgInfo.class);
        TYPES.put("uploadImgPicker", UploadImgInfo.class);
        TYPES.put("imgPicker", UploadImgInfo.class);
        TYPES.put("log", LogInfo.class);
        TYPES.put("database", DatabaseInfo.class);
        TYPES.put("notifyNextShow", NotifyNextShowInfo.class);
        TYPES.put("requestPermission", RequestPermissionInfo.class);
        TYPES.put("renderPageComplete", RenderPageCompleteInfo.class);
        TYPES.put("renderPageTimeout", RenderPageTimeoutInfo.class);
        TYPES.put("createVideoPlayer", CreateVideoPlayerInfo.class);
        TYPES.put("controlVideoPlayer", ControlVideoPlayerInfo.class);
        TYPES.put("screenRotate", ScreenRotateInfo.class);
        TYPES.put("screenShots", ScreenShotsInfo.class);
        TYPES.put("updateWebViewProperty", UpdateWebViewPropertyInfo.class);
        TYPES.put("createVodPlayer", CreateVodPlayerInfo.class);
    }

    public static BaseInfo parse(String json) {
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            // Malformed text becomes an unchecked IllegalArgumentException that wraps the
            // JSONException, so callers must catch it themselves.
            throw new IllegalArgumentException(e);
        }
        // A missing funcname gives "", which is not in the table and therefore maps to BaseInfo.
        String funcname = object.optString("funcname");
        // The containsKey check keeps an unknown name from producing a null class; for example,
        // "close" yields a plain BaseInfo.
        Class<? extends BaseInfo> type = TYPES.containsKey(funcname) ? TYPES.get(funcname) : BaseInfo.class;
        JSONObject data = object.optJSONObject("data");
        // A missing or non-object "data" is parsed as "{}", so the model is still built, with its
        // default field values.
        BaseInfo info = JsonUtils.fromJson(data == null ? "{}" : data.toString(), type);
        // Set after parsing because these fields are transient and do not come from the "data"
        // text.
        info.jsonObject = object;
        info.funcname = funcname;
        return info;
    }
}
