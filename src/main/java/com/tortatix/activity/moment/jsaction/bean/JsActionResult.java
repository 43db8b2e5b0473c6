/*
 * Builds the messages an action returns to the page, each through a static factory that fixes
 * type, code and message. Every upload outcome shares the type finishUploadingFiles; successes
 * differ by the mediaType in their result map, failures carry the caller's code and no result, and
 * a cancel has its own type and code -5.
 */
package com.tortatix.activity.moment.jsaction.bean;

import com.tortatix.activity.media.bean.MediasInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What an action sends the page: {"type":..,"code":..,"message":..,"result":..}.
 */
public class JsActionResult {

    /**
     * Type shared by every upload outcome, success or failure.
     */
    private static final String FINISH = "finishUploadingFiles";

    private String type;
    private int code;
    private String message;
    private Object result;

    private JsActionResult(String type, int code, String message, Object result) {
        this.type = type;
        this.code = code;
        this.message = message;
        this.result = result;
    }

    public static JsActionResult createGetLoginDataResult(Map<String, String> loginData) {
        // The map is passed on unchanged; with no signed-in user LoginDataManager gives an empty
        // map.
        return new JsActionResult("getLoginData", 0, "成功", loginData);
    }

    public static JsActionResult createAvatarResult(MediasInfo info) {
        return uploaded("avatar", urls(info));
    }

    public static JsActionResult createVideoResult(MediasInfo info) {
        // Reuses the map from uploaded so that mediaType and urls come first; the cast in
        // resultMap holds because uploaded always stores a Map.
        Map<String, Object> result = uploaded("video", urls(info)).resultMap();
        List<String> covers = new ArrayList<>();
        // A one-element cover list, matching the one-element urls list.
        covers.add(info.getMediaResult().getCoverUrl());
        result.put("coverUrls", covers);
        return new JsActionResult(FINISH, 0, "成功", result);
    }

    public static JsActionResult createImagesResult(List<MediasInfo> infos) {
        List<String> urls = new ArrayList<>();
        // URLs keep the order of infos; an empty list gives an empty urls list, still reported as
        // success.
        for (MediasInfo info : infos) {
            urls.add(info.getMediaResult().getUrl());
        }
        return uploaded("images", urls);
    }

    public static JsActionResult createFailFinishResult(int code, String message) {
        return new JsActionResult(FINISH, code, message, null);
    }

    public static JsActionResult cancelUploadingFiles() {
        return new JsActionResult("cancelUploadingFiles", -5, "取消", null);
    }

    private static List<String> urls(MediasInfo info) {
        List<String> urls = new ArrayList<>();
        urls.add(info.getMediaResult().getUrl());
        return urls;
    }

    private static JsActionResult uploaded(String mediaType, List<String> urls) {
        // LinkedHashMap keeps insertion order, so the JSON lists mediaType before urls.
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("mediaType", mediaType);
        result.put("urls", urls);
        return new JsActionResult(FINISH, 0, "成功", result);
    }

    /**
     * Only called on results built by uploaded.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> resultMap() {
        return (Map<String, Object>) result;
    }
}
