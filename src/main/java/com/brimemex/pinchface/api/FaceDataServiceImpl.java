/*
 * Turns each API call into either a GET or a JSON POST for HttpRequester, and adapts the raw
 * answer bytes to the caller's callback. Every URL comes from url(), which resolves a relative
 * path and then adds query parameters through withInfo: first the session's info, then the call's
 * own. Answers normally go through ResultCallback, which turns a nonzero code into an error and
 * otherwise passes on the text. getCredential is the exception: it parses the envelope into typed
 * credentials itself. All callbacks run on the requester's worker thread.
 */
package com.brimemex.pinchface.api;

import com.brimemex.pinchface.config.UrlConfig;
import com.brimemex.pinchface.frame.HttpCallback;
import com.brimemex.pinchface.frame.HttpRequester;
import com.brimemex.pinchface.frame.PFHttpException;
import com.brimemex.pinchface.frame.SdkSession;
import com.brimemex.pinchface.model.CredentialVo;
import com.brimemex.pinchface.model.ImgItem;
import com.brimemex.pinchface.network.SourceResponseBody;
import com.brimemex.pinchface.network.converter.GsonResponseBodyConverter;
import com.brimemex.pinchface.open.type.Gender;
import com.brimemex.pinchface.util.Preconditions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okio.Buffer;

/**
 * Builds the API requests against UrlConfig's base URL. Every request carries the session's user
 * and role info as query parameters; writes send a JSON body.
 */
public class FaceDataServiceImpl implements FaceDataService {

    /**
     * Envelope whose data stays a raw JSON tree. It is used only to read code and message before
     * the text is passed on.
     */
    private static final Type RESPONSE_TYPE = new TypeToken<ApiResponse<JsonElement>>() { }.getType();
    /**
     * Envelope whose data is bound to CredentialVo fields.
     */
    private static final Type CREDENTIAL_TYPE = new TypeToken<ApiResponse<CredentialVo>>() { }.getType();

    private final Gson gson = new Gson();
    private final HttpRequester requester;

    public FaceDataServiceImpl(HttpRequester requester) {
        this.requester = requester;
    }

    @Override
    public void getCredential(final HttpCallback<ApiResponse<CredentialVo>> callback) {
        // Any envelope that parses is passed on whatever its code. Only a null parse result
        // becomes an error, so the caller must check getCode itself.
        requester.request(url("face/credential", null), new HttpCallback<byte[]>() {
            @Override
            public void onResponse(byte[] body) {
                ApiResponse<CredentialVo> response = parse(body, CREDENTIAL_TYPE);
                if (response == null) {
                    callback.onError(new PFHttpException("invalid response"));
                } else {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onError(PFHttpException error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public void submitFace(String role, List<ImgItem> imgItems, Gender gender, String remark,
                           List<Integer> tagList, HttpCallback<String> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("role", role);
        body.add("imgs", gson.toJsonTree(imgItems));
        // The enum's type value is sent, not its name. A null gender, remark or list is stored as
        // JSON null, and the default Gson leaves such members out when it writes the body.
        body.addProperty("gender", gender == null ? null : gender.getTypeValue());
        body.addProperty("remark", remark);
        body.add("tags", gson.toJsonTree(tagList));
        post("face/submit", body, callback);
    }

    @Override
    public void delete(long id, HttpCallback<String> callback) {
        post("face/delete", idBody(id), callback);
    }

    @Override
    public void updateScore(long id, int type, HttpCallback<String> callback) {
        // updateScore, updateData and the single-id posts all start from the same {"id": id} body
        // and add their own fields to it.
        JsonObject body = idBody(id);
        body.addProperty("type", type);
        post("face/score", body, callback);
    }

    @Override
    public void updateData(long id, List<Integer> tagList, String remark, HttpCallback<String> callback) {
        JsonObject body = idBody(id);
        body.add("tags", gson.toJsonTree(tagList));
        body.addProperty("remark", remark);
        post("face/update", body, callback);
    }

    @Override
    public void collect(long id, HttpCallback<String> callback) {
        post("face/collect", idBody(id), callback);
    }

    @Override
    public void uncollect(long id, HttpCallback<String> callback) {
        post("face/uncollect", idBody(id), callback);
    }

    @Override
    public void like(long id, HttpCallback<String> callback) {
        post("face/like", idBody(id), callback);
    }

    @Override
    public void unlike(long id, HttpCallback<String> callback) {
        post("face/unlike", idBody(id), callback);
    }

    @Override
    public void getTags(HttpCallback<String> callback) {
        get(url("face/tags", null), callback);
    }

    @Override
    public void getUserCount(String roleId, HttpCallback<String> callback) {
        // The role id joins the session info in the query. Because it is set after the session
        // entries, it replaces a session entry named roleId.
        Map<String, String> params = new HashMap<>();
        params.put("roleId", roleId);
        get(url("face/userCount", params), callback);
    }

    @Override
    public void queryMine(Gender gender, int pageNum, int pageSize, HttpCallback<String> callback) {
        get(url("face/mine", page(gender, pageNum, pageSize)), callback);
    }

    @Override
    public void queryNewest(Gender gender, int pageNum, int pageSize, HttpCallback<String> callback) {
        get(url("face/newest", page(gender, pageNum, pageSize)), callback);
    }

    @Override
    public void queryHottest(Gender gender, int pageNum, int pageSize, HttpCallback<String> callback) {
        get(url("face/hottest", page(gender, pageNum, pageSize)), callback);
    }

    @Override
    public void queryLiked(Gender gender, int pageNum, int pageSize, HttpCallback<String> callback) {
        get(url("face/liked", page(gender, pageNum, pageSize)), callback);
    }

    /**
     * Collections are never filtered by gender: page() gets null here and so adds no gender
     * parameter.
     */
    @Override
    public void queryCollections(int pageNum, int pageSize, HttpCallback<String> callback) {
        get(url("face/collections", page(null, pageNum, pageSize)), callback);
    }

    /**
     * With isUrl the path is a whole URL; otherwise it is relative to the base URL.
     */
    @Override
    public void getFaceData(String path, boolean isUrl, Map<String, String> params, HttpCallback<String> callback) {
        get(isUrl ? withInfo(HttpUrl.get(path), params) : url(path, params), callback);
    }

    @Override
    public void queryData(long id, HttpCallback<String> callback) {
        // Apart from the session info, the id is the only query parameter.
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        get(url("face/detail", params), callback);
    }

    @Override
    public void queryRecommend(HttpCallback<String> callback) {
        get(url("face/recommend", null), callback);
    }

    /**
     * A new object is made on every call, because callers add more properties to it.
     */
    private JsonObject idBody(long id) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        return body;
    }

    /**
     * Example: a null gender with page 2 and size 20 gives only pageNum=2 and pageSize=20. With a
     * gender, its type value is also added as gender.
     */
    private static Map<String, String> page(Gender gender, int pageNum, int pageSize) {
        Map<String, String> params = new HashMap<>();
        if (gender != null) {
            params.put("gender", String.valueOf(gender.getTypeValue()));
        }
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }

    private static String url(String path, Map<String, String> params) {
        // The base URL must be set before any request is built. It is checked here, before
        // HttpUrl.get parses it.
        String base = Preconditions.checkNotEmpty(UrlConfig.getBaseUrl(), "call PinchFaceSDK.setBaseUrl first");
        // The trailing slash matters for resolve. With a base path ending in /v1, face/tags
        // resolves to /v1/face/tags. Without the slash, the /v1 segment is replaced and the result
        // is /face/tags.
        return withInfo(HttpUrl.get(base.endsWith("/") ? base : base + "/").resolve(path), params);
    }

    private static String withInfo(HttpUrl url, Map<String, String> params) {
        // Session entries are set first and call parameters after. setQueryParameter replaces
        // every earlier value of a name, so a call parameter wins over a session entry of the same
        // name, and both win over a value already in a whole URL passed through getFaceData.
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> entry : SdkSession.getInstance().getRequestInfo().entrySet()) {
            builder.setQueryParameter(entry.getKey(), entry.getValue());
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.setQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // The URL is returned as a string, and HttpRequester parses it again.
        return builder.build().toString();
    }

    private void get(String url, HttpCallback<String> callback) {
        // Every GET answer goes through ResultCallback for the code check.
        requester.request(url, new ResultCallback(callback));
    }

    private void post(String path, JsonObject body, HttpCallback<String> callback) {
        // For writes, the URL carries only the session info, while the JSON string carries the
        // call's data.
        requester.post(url(path, null), gson.toJson(body), new ResultCallback(callback));
    }

    private <T> T parse(byte[] body, Type type) {
        // The downloaded bytes are wrapped as a JSON response body, so the same converter that
        // reads network bodies can read them. The length given is the byte count.
        SourceResponseBody responseBody = new SourceResponseBody("application/json", body.length, new Buffer().write(body));
        return new GsonResponseBodyConverter<T>(gson, type).convert(responseBody);
    }

    /**
     * Passes the answer's JSON on when its code is 0, else the server's message as the error.
     */
    private final class ResultCallback implements HttpCallback<byte[]> {
        private final HttpCallback<String> callback;

        ResultCallback(HttpCallback<String> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(byte[] body) {
            ApiResponse<JsonElement> response = parse(body, RESPONSE_TYPE);
            if (response == null) {
                callback.onError(new PFHttpException("invalid response"));
            } else if (response.getCode() != 0) {
                callback.onError(new PFHttpException(response.getMessage()));
            } else {
                // The whole envelope text is passed on, not only its data, decoded as UTF-8, so
                // callers must parse it again.
                callback.onResponse(new String(body, StandardCharsets.UTF_8));
            }
        }

        @Override
        public void onError(PFHttpException error) {
            // Transport and HTTP failures pass through unchanged.
            callback.onError(error);
        }
    }
}
