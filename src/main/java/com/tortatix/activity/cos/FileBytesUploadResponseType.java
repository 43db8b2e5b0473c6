/*
 * Supplies the generic target type that FileBytesUploadResponseCallback.handleResponse passes to
 * JsonUtils.fromJson, and holds the callback that created it.
 */
package com.tortatix.activity.cos;

import com.wellevia.cos.bean.BaseHttpResponse;
import com.google.gson.reflect.TypeToken;

/**
 * Subclassing captures the generic type BaseHttpResponse<Object> so the JSON parser can read it at
 * runtime.
 */
class FileBytesUploadResponseType extends TypeToken<BaseHttpResponse<Object>> {
    final FileBytesUploadResponseCallback owner;

    FileBytesUploadResponseType(FileBytesUploadResponseCallback owner) {
        this.owner = owner;
    }
}
