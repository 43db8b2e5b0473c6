/*
 * Handles the HTTP reply of a download GET. A 200 reply decodes the optional x-cos-meta-encode
 * header from Base64. A background task then builds a byte array when there is no save path, or
 * writes the file otherwise, and a matching continuation calls the user callback. Other codes
 * either retry with a fallback picture from the rule config or go to onFail.
 */
package com.wellevia.cos.download;

import android.text.TextUtils;
import android.util.Base64;

import com.one.networksdk.utils.Logger;
import bolts.Task;
import com.wellevia.cos.util.FileUtils;
import okhttp3.Headers;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class DownloadResponseCallback implements Callback<ResponseBody> {

    final CosDownloader downloader;
    final boolean allowFallback;
    final String savePath;

    DownloadResponseCallback(CosDownloader downloader, boolean allowFallback, String savePath) {
        this.downloader = downloader;
        this.allowFallback = allowFallback;
        this.savePath = savePath;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        int code = response.code();
        if (code == 200) {
            Headers headers = response.headers();
            String headerValue = null;
            if (headers != null && headers.names().contains("x-cos-meta-encode")) {
                String base64 = headers.get("x-cos-meta-encode");
                Logger.d("downloadByParam headerValue = " + base64);
                headerValue = new String(Base64.decode(base64, Base64.DEFAULT));
            }

            if (TextUtils.isEmpty(savePath)) {
                Task.call(new DecryptBodyCallable(this, response, headerValue), com.wellevia.qcloud.a.e.c.c).continueWith(new BytesCompletion(this), com.wellevia.qcloud.a.e.c.d);
            } else {
                Task.call(new SaveFileCallable(this, response, headerValue), com.wellevia.qcloud.a.e.c.c).continueWith(new FileResultContinuation(this), com.wellevia.qcloud.a.e.c.d);
            }


        } else {

            // The retry passes allowFallback as false, so a failing fallback picture ends in
            // onFail instead of another retry. Fallback needs a media type code of "1" and the
            // ruleConfig loaded by startDownload. A 403 selects the spam picture, and any other
            // code selects the default one.
            if (allowFallback && null != downloader.requestParam && FileUtils.mediaTypeCode(downloader.requestParam.getApiType()).equals("1")) {

                if (code == 403) {
                    Logger.e("--DownloadImp--", "下载合规处理");
                    downloader.downloadFile(downloader.ruleConfig.getSpamPicture(), savePath, false);
                } else {
                    Logger.e("--DownloadImp--", "下载失败处理");
                    downloader.downloadFile(downloader.ruleConfig.getDefaultPicture(), savePath, false);
                }
            } else {
                downloader.callback.onFail(code, response.message());
            }
        }

    }


    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        downloader.callback.onFail(7005, "WP_COS: " + (t == null ? "WP_COS: Net Error" : t.getMessage()));
    }

}
