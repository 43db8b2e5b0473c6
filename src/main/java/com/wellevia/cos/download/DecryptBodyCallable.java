/*
 * Produces the body of a successful download as bytes for BytesCompletion. With no
 * x-cos-meta-encode value it returns the raw body. Otherwise it resolves the encryption key
 * through the downloader's helper and decrypts the bytes with it.
 */
package com.wellevia.cos.download;

import android.text.TextUtils;

import com.wellevia.cos.util.CryptoUtils;
import okhttp3.ResponseBody;
import retrofit2.Response;

import java.io.IOException;
import java.util.concurrent.Callable;

final class DecryptBodyCallable implements Callable<byte[]> {
    final DownloadResponseCallback parent;
    final Response<ResponseBody> response;
    final String headerValue;

    DecryptBodyCallable(DownloadResponseCallback parent, Response<ResponseBody> response, String headerValue) {
        this.parent = parent;
        this.response = response;
        this.headerValue = headerValue;
    }

    @Override
    public byte[] call() throws IOException {
        ResponseBody body = response.body();
        if (TextUtils.isEmpty(headerValue)) {

            return body.bytes();
        } else {

            // The key is read from the helper's encryptKey right after resolving, so both steps
            // share that helper state.
            parent.downloader.storage.resolveEncryptKey(headerValue);
            //do decrypt
            if (!TextUtils.isEmpty(parent.downloader.storage.encryptKey)) {
                byte[] targetBytes = body.bytes();
                if (targetBytes != null) {
                    byte[] result = CryptoUtils.decryptBytes(targetBytes, parent.downloader.storage.encryptKey);
                    if (result != null) {

                        return result;
                    } else {
                        // A failed decryption is reported here with 7003, and the empty_cos_config
                        // message then stops BytesCompletion from reporting again.
                        parent.downloader.storage.callback.onFail(7003, String.format("WP_COS: %s is empty", "targetBytes in decrypt"));

                        throw new IOException("WP_COS: empty_cos_config");
                    }
                } else {
                    return targetBytes;
                }
            } else {

                // When no key resolves, this message means BytesCompletion sends no onFail.
                throw new IOException("WP_COS: empty_cos_config");
            }
        }
    }
}
