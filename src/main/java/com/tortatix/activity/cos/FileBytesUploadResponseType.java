package com.tortatix.activity.cos;

import com.wellevia.cos.bean.BaseHttpResponse;
import com.google.gson.reflect.TypeToken;

/**
 * Subclassing captures the generic type BaseHttpResponse<Object> so the JSON parser can read it at
 * runtime.
 */
class FileUploadAltResponseType extends TypeToken<BaseHttpResponse<Object>> {
    final FileUploadAltResponseCallback owner;

    FileUploadAltResponseType(FileUploadAltResponseCallback owner) {
        this.owner = owner;
    }
}
