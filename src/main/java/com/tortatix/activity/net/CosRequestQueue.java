/*
 * Resolves the address a CosDownloadBean should be downloaded from and reports it through
 * ResultCallback. A bean that already has a url, or has no uuid, needs no lookup. Otherwise a
 * CosDownloadRequest fetches the backend's answer, which is parsed into BaseHttpResponse and
 * either yields its url or becomes an error.
 */
package com.tortatix.activity.net;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.wellevia.cos.bean.BaseHttpResponse;
import com.tortatix.activity.bean.open.CosDownloadBean;
import com.tortatix.activity.bean.open.DownloadResult;
import com.tortatix.activity.cos.CosDownloadRequest;
import com.tortatix.activity.manager.AppContextManager;
import com.tortatix.activity.manager.ThreadManager;
import com.tortatix.activity.utils.JsonUtils;

import java.io.IOException;

/**
 * Download lookups, answered on a worker thread: a bean with a url answers "" (the bean's url
 * stands), a bean with only a uuid answers the url the game backend keeps for it.
 */
public class CosRequestQueue {

    public interface ResultCallback {
        void onSuccess(String result);

        void onError(Throwable throwable);
    }

    private static final CosRequestQueue INSTANCE = new CosRequestQueue();

    public static CosRequestQueue getInstance() {
        return INSTANCE;
    }

    public void request(final CosDownloadBean bean, final ResultCallback callback) {
        // A url of "a" with a uuid of "b" answers "" without a request, and so does a bean with
        // neither; only an empty url with a uuid reaches the backend.
        if (!TextUtils.isEmpty(bean.url) || TextUtils.isEmpty(bean.uuid)) {
            ThreadManager.execute(new Runnable() {
                @Override
                public void run() {
                    // Handed to ThreadManager rather than called inline, so this path also answers
                    // outside the call to request.
                    callback.onSuccess("");
                }
            });
            return;
        }
        CosDownloadRequest.create(AppContextManager.getInstance().getContext(), bean.uuid).execute(new HttpResponseCallback<String>() {
            @Override
            public void onResponse(String result) {
                BaseHttpResponse<DownloadResult> response = JsonUtils.fromJson(result,
                        new TypeToken<BaseHttpResponse<DownloadResult>>() {
                        }.getType());
                // A body that is not JSON makes JsonUtils return null, so it reaches onError just
                // as a nonzero code or a missing result does.
                if (response != null && response.getCode() == 0 && response.getResult() != null) {
                    callback.onSuccess(response.getResult().getUrl());
                } else {
                    // The raw body goes into the message to show what the backend sent.
                    callback.onError(new IOException("no url for " + bean.uuid + ": " + result));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Transport and HTTP failures are passed through unchanged.
                callback.onError(throwable);
            }
        });
    }
}
