package com.wellevia.cos.download;

import com.one.networksdk.utils.Logger;
import com.wp.bolts.Continuation;
import com.wp.bolts.Task;

final class FileResultContinuation implements Continuation<Boolean, Object> {
    final DownloadResponseCallback parent;

    FileResultContinuation(DownloadResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object a(Task<Boolean> task) {
        // a failed task carries no result, so compare instead of unboxing
        if (Boolean.TRUE.equals(task.d())) {

            parent.downloader.callback.onSuccess(parent.savePath);
        } else {
            if (task.e() != null) {
                Logger.e("--DownloadImp--", task.e().getMessage());
            }

            if (task.e() == null || !"WP_COS: empty_cos_config".equals(task.e().getMessage())) {
                parent.downloader.callback.onFail(7005, "WP_COS: " + (task.e() == null ? "WP_COS: Net Error" : task.e().getMessage()));
            }
        }
        return null;
    }
}
