/*
 * Gson TypeToken subclass that captures BaseHttpResponse<Object> as a runtime Type for parsing the
 * file upload report reply.
 */
package com.tortatix.activity.cos;

import com.wellevia.cos.bean.BaseHttpResponse;
import com.google.gson.reflect.TypeToken;

class FileUploadResponseType extends TypeToken<BaseHttpResponse<Object>> {
    final FileUploadResponseCallback owner;

    FileUploadResponseType(FileUploadResponseCallback owner) {
        this.owner = owner;
    }
}
