/*
 * Wraps one HttpRequest that is built in the private constructor. The static factories are the
 * only way to get an instance. Each factory picks the path and HTTP method and adds its own
 * parameters after the user ones. Only create is public; the report and rule factories serve the
 * cos package. execute hands the callback straight to the wrapped request.
 */
package com.tortatix.activity.cos;

import android.content.Context;

import com.tortatix.activity.models.GameUserInfo;
import com.tortatix.activity.models.GameUserInfoHolder;
import com.tortatix.activity.net.HttpRequest;
import com.tortatix.activity.net.HttpResponseCallback;
import com.wellevia.cos.core.SdkConfigHolder;

/**
 * A call to the game backend's COS service, which sits on the COS SDK's domain
 * (CosManager.setDomain): the url of an uploaded file's uuid, an upload report, and the upload
 * rule of a business type. Each call carries the signed-in user's uid and role id; the answer is a
 * BaseHttpResponse in JSON, on a worker thread.
 */
public class CosDownloadRequest {

    private final HttpRequest request;

    private CosDownloadRequest(Context context, String path, HttpRequest.Method method) {
        SdkConfigHolder.CustomConfig config = SdkConfigHolder.getInstance().customConfig;
        // A missing config or domain yields an empty domain, so the url becomes /game/cos/<path>
        // with no host.
        String domain = config == null || config.domain == null ? "" : config.domain;
        request = new HttpRequest((domain.endsWith("/") ? domain : domain + "/") + "game/cos/" + path, method);
        GameUserInfo user = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        // Without a signed-in user, the uid and roleId parameters are left out rather than sent
        // empty.
        if (user != null) {
            request.addParam("uid", user.getUid());
            request.addParam("roleId", user.getRoleId());
        }
    }

    /**
     * The url of the file uploaded under uuid.
     */
    public static CosDownloadRequest create(Context context, String uuid) {
        CosDownloadRequest request = new CosDownloadRequest(context, "download", HttpRequest.Method.GET);
        request.request.addParam("uuid", uuid);
        return request;
    }

    /**
     * Reports that the file under uuid was uploaded to url.
     */
    static CosDownloadRequest reportUpload(Context context, String uuid, String url, String businessType) {
        CosDownloadRequest request = new CosDownloadRequest(context, "report", HttpRequest.Method.POST);
        request.request.addParam("uuid", uuid);
        request.request.addParam("url", url);
        request.request.addParam("businessType", businessType);
        return request;
    }

    /**
     * The upload rule (CosUploadPathRule) of a business type.
     */
    static CosDownloadRequest uploadRule(Context context, String businessType) {
        CosDownloadRequest request = new CosDownloadRequest(context, "uploadRule", HttpRequest.Method.GET);
        request.request.addParam("businessType", businessType);
        return request;
    }

    public void execute(HttpResponseCallback<String> callback) {
        // Each instance wraps a single request, and the callback goes straight to HttpRequest.
        request.execute(callback);
    }
}
