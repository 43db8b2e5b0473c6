/*
 * Base for download tasks that need a server rule config before running. fetchRuleConfig makes a
 * blocking HTTP request and caches the result in SdkConfigHolder under uniqueId. Through the
 * TmpSrtCallback interface, onSuccess starts the subclass's execute with the stored request, and
 * onFail passes errors to the task's callback. Subclasses must set callback, requestParam and
 * uniqueId before any of these run.
 */
package com.wellevia.cos.download;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.one.networksdk.ApiServiceManager;
import com.one.networksdk.utils.Logger;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.InnerInterface;
import com.wellevia.cos.api.request.BaseRequestParam;
import com.wellevia.cos.bean.BaseHttpResponse;
import com.wellevia.cos.core.SdkConfigHolder;
import com.wellevia.cos.core.SdkState;
import com.wellevia.cos.config.CosConfig;
import com.wellevia.cos.config.RuleConfig;
import com.wellevia.cos.net.service.CosApiService;
import com.wellevia.cos.util.FileUtils;
import com.wellevia.cos.util.ThreadUtils;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractDownloadTask<T, S extends BaseRequestParam> implements InnerInterface.TmpSrtCallback {

    protected CosTaskCallBack<T>        callback;
    protected Context                   context;
    protected S                         requestParam;
    protected String                    uniqueId;

    /**
     * Uses execute(), so it blocks and must not run on the main thread. It returns the rule config
     * on code 0 with a result, otherwise null. Failures reach the callback only when
     * reportCallback is true, posted through ThreadUtils. A bad response reports 7019 plus the
     * server message or HTTP status. Any thrown exception reports 7005 plus its text, including a
     * null custom config when domain is read.
     */
    @WorkerThread
    protected final RuleConfig fetchRuleConfig(boolean reportCallback) {
        Map<String, String> params = new HashMap<>(6);
        params.put("businessType", requestParam.getBusinessFolder());
        params.put("objectType", FileUtils.mediaTypeCode(requestParam.getApiType()));
        SdkState.addCommonParams(params);
        try {
            Response<BaseHttpResponse<RuleConfig>> executeResponse =
                    ApiServiceManager.getInstance().obtainService(CosApiService.class)
                            .getRuleConfig(FileUtils.baseUrlParams(SdkConfigHolder.getInstance().customConfig.domain), params).execute();
            BaseHttpResponse<RuleConfig> response = executeResponse.body();
            if (response != null && response.getCode() == 0) {
                if (response.getResult() != null) {
                    SdkConfigHolder.getInstance().putRuleConfig(uniqueId, response.getResult());
                    return response.getResult();
                }
            }
            // This code, 7002 when the body is null, is only logged; the callback gets 7019
            // regardless.
            int code = response == null ? 7002 : response.getCode();
            String msg = response == null ? String.valueOf(executeResponse.code()) + ":" + executeResponse.message()
                                          : response.getMessage();
            Logger.d("--Abcc--", "callGetRuleConfig onFailure code=" + code + " msg=" + msg);
            if (reportCallback) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(7019, "WM_COS: The network is abnormal. Please try again" + msg);
                    }
                });
            }
        } catch (final Exception e) {
            Logger.d("--Abcc--", "callGetRuleConfig" + e.toString());
            if (reportCallback) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(7005, "WP_COS: " + e.toString());
                    }
                });
            }
        }
        return null;
    }

    abstract void execute(S param);

    @Override
    public void onFail(int code, String errorMsg) {
        callback.onFail(code, errorMsg);
    }

    @Override
    public void onSuccess(CosConfig cosConfig) {
        // The CosConfig argument is ignored; execute receives the requestParam already stored on
        // this task.
        execute(requestParam);
    }
}
