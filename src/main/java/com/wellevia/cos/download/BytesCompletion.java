/*
 * Turns the result of an in-memory download task into a callback: the bytes go to onSuccess, while
 * a fault is logged and sent to onFail.
 */
package com.wellevia.cos.download;

import com.one.networksdk.utils.Logger;
import bolts.Continuation;
import bolts.Task;

final class BytesCompletion implements Continuation {
    final DownloadResponseCallback parent;

    BytesCompletion(DownloadResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object then(Task task) {
        if (!task.isFaulted()) {
            parent.downloader.callback.onSuccess(task.getResult());
        } else {
            Logger.e("--DownloadImp--", task.getError().getMessage());

            // Skips onFail for the empty_cos_config message, which DecryptBodyCallable raises
            // after it has already reported, or when no key resolves.
            if (task.getError() == null || !"WP_COS: empty_cos_config".equals(task.getError().getMessage())) {
                parent.downloader.callback.onFail(7005, "WP_COS: " + (task.getError() == null ? "WP_COS: Net Error" : task.getError().getMessage()));
            }
        }
        return null;
    }
}
