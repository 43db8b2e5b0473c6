/*
 * Progress of one upload batch: one item call per file, in list order, then onComplete exactly
 * once. onFail comes before onComplete only when upload was not initialized.
 */
package com.brimemex.pinchface.api.upload.listener;

import com.brimemex.pinchface.model.MediaInfo;

import java.util.List;

public interface MediaUploadListener {

    void onItemSuccess(MediaInfo media);

    void onItemFailure(MediaInfo media);

    /**
     * @param failed true when any item failed
     */
    void onComplete(boolean failed, List<MediaInfo> medias);

    void onFail(int code, String errMsg);
}
