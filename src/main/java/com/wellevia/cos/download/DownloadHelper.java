/*
 * Resolves the encryption key for a download from its object path. resolveEncryptKey builds a
 * cache id from the path's parts and looks it up in ConfigStore. On a miss, fetchTmpSecret
 * requests temporary credentials synchronously, stores them in ConfigStore and ConfigCache, and
 * keeps the key in the encryptKey field. Failures are reported both by return value and by posting
 * onFail to the helper's callback, and CleanupTask reads this helper's context.
 */
package com.wellevia.cos.download;

import android.content.Context;

import androidx.annotation.NonNull;

import com.one.networksdk.ApiServiceManager;
import com.one.networksdk.utils.Logger;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.bean.BaseHttpResponse;
import com.wellevia.cos.core.SdkConfigHolder;
import com.wellevia.cos.core.SdkState;
import com.wellevia.cos.config.ConfigCache;
import com.wellevia.cos.config.ConfigStore;
import com.wellevia.cos.config.CosConfig;
import com.wellevia.cos.net.service.CosApiService;
import com.wellevia.cos.util.FileUtils;
import com.wellevia.cos.util.ThreadUtils;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

public final class DownloadHelper<T> {

    /**
     * Also read by CleanupTask in this package to locate the files directory.
     */
    Context context;
    CosTaskCallBack<T> callback;
    /**
     * Last key resolved by this helper; kept across calls and returned by resolveEncryptKey.
     */
    String encryptKey;


    public DownloadHelper(@NonNull Context context, @NonNull CosTaskCallBack<T> callBack) {
        this.context = context;
        this.callback = callBack;
    }


    /**
     * Splits the path on "/". "a/b/c/f" gives uid "a", category "b" and item "c". "a/c" gives uid
     * "a", item "c" and an empty category. A path with no "/" gives an empty id. On a cache miss
     * the fetch runs synchronously on the calling thread. The return value is the field, so after
     * a failed fetch it holds whatever an earlier call on this helper left, or null.
     */
    public final String resolveEncryptKey(String cosPath) {
        Logger.d("downloadByParam headerValue = " + cosPath);
        String uniqueId;
        String uid = "";
        String category = "";
        String item = "";
        // String.split drops trailing empty parts but keeps a leading one: "a/b/" gives two parts,
        // and "/a/b" gives uid "", category "a", item "b". A null path throws here, outside any
        // catch.
        String[] cosPaths = cosPath.split("/");
        if (cosPaths.length >= 3) {
            uid = cosPaths[0];
            category = cosPaths[1];
            item = cosPaths[2];
            // The arguments go in as category, item, uid, not in path order.
            uniqueId = FileUtils.joinWithHyphens(category, item, uid);
        } else if (cosPaths.length >= 2) {
            uid = cosPaths[0];
            item = cosPaths[1];
            uniqueId = FileUtils.joinWithHyphens("", item, uid);
        } else {
            uniqueId = "";
        }
        CosConfig config = ConfigStore.getInstance().getConfig(uniqueId);
        if (config == null) {
            // The boolean result is dropped; on failure the caller still gets the current field,
            // and onFail has already been posted.
            fetchTmpSecret(uniqueId, uid, item, category);
        } else {
            encryptKey = config.getEncryptkey();
        }
        Logger.d("downloadByParam uniqueID = " + uniqueId);
        return encryptKey;
    }

    /**
     * Blocks on execute(), so it must run off the main thread. item is sent as businessType and
     * category as objectType. Returns true only for code 0 with a non-null result.
     */
    public final boolean fetchTmpSecret(final String uniqueId, String uid, String item, String category) {
        Map<String, String> params = new HashMap<>(6);
        params.put("uid", FileUtils.nullToEmpty(uid));
        params.put("businessType", item);
        params.put("objectType", category);
        SdkState.addCommonParams(params);

        try {
            Response<BaseHttpResponse<CosConfig>> executeResponse =
                    ApiServiceManager.getInstance().obtainService(CosApiService.class)
                            .getTmpSecret(FileUtils.baseUrlParams(SdkConfigHolder.getInstance().customConfig.domain), params)
                            .execute();
            BaseHttpResponse<CosConfig> response = executeResponse.body();
            Logger.d("--DownloadImp--", "callGetTmpSync onResponse");
            if (response != null && response.getCode() == 0) {
                if (response.getResult() != null) {
                    encryptKey = response.getResult().getEncryptkey();
                    // Both stores get the same result under the same id, so a later
                    // resolveEncryptKey with the same path hits ConfigStore and skips the network.
                    ConfigStore.getInstance().putConfig(uniqueId, response.getResult());
                    ConfigCache.getInstance().putConfig(uniqueId, response.getResult());
                    // the temporary credentials themselves are not logged
                    Logger.d("--DownloadImp--", "callGetTmpSync onResponse: success");
                    return true;
                }
            }
            // On failure encryptKey is left unchanged. The callback gets the server code, or 7002
            // with the HTTP status and message as text when the body is null.
            int code = response == null ? 7002 : response.getCode();
            String msg = response == null ? String.valueOf(executeResponse.code()) + ":" + executeResponse.message()
                                          : response.getMessage();
            Logger.d("--DownloadImp--", "callGetTmpSync onFailure");
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(code, "WP_COS: " + msg);
                }
            });
            return false;
        } catch (final Exception e) {
            Logger.d("--DownloadImp--", "callGetTmpSync" + e.toString());
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(7005, "WP_COS: " + e.toString());
                }
            });
            return false;
        }
    }
}
