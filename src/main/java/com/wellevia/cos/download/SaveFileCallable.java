/*
 * Background step that writes a successful response body to the save path, decrypting it when the
 * header value is present. It returns saveResponseBody's result for FileResultContinuation, and an
 * IOException faults the task.
 */
package com.wellevia.cos.download;

import okhttp3.ResponseBody;
import retrofit2.Response;

import java.io.IOException;
import java.util.concurrent.Callable;

final class SaveFileCallable implements Callable {
    final DownloadResponseCallback parent;
    final Response<ResponseBody> response;
    final String headerValue;

    SaveFileCallable(DownloadResponseCallback parent, Response<ResponseBody> response, String headerValue) {
        this.parent = parent;
        this.response = response;
        this.headerValue = headerValue;
    }

    @Override
    public Object call() throws IOException {

        return parent.downloader.saveResponseBody(response.body(), parent.savePath, headerValue);
    }
}
