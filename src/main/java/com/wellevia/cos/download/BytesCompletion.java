package com.wellevia.cos.download;

import com.one.networksdk.utils.Logger;
import com.wp.bolts.Continuation;
import com.wp.bolts.Task;
import com.wellevia.cos.api.CosCallback;

final class BytesCompletion implements Continuation {
    final DownloadResponseCallback parent;

    BytesCompletion(DownloadResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object a(Task task) {
        if (!task.c()) {
            ((CosCallback) parent.downloader.callback).onSuccess(task.d());
        } else {
            Logger.e("--DownloadImp--", task.e().getMessage());

            if (task.e() == null || !"WP_COS: empty_cos_config".equals(task.e().getMessage())) {
                parent.downloader.callback.onFail(7005, "WP_COS: " + (task.e() == null ? "WP_COS: Net Error" : task.e().getMessage()));
            }
        }
        return null;
    }
}
