/*
 * Reports a file download: a true result sends the save path to onSuccess. Otherwise the error is
 * logged and sent to onFail with 7005.
 */
package com.wellevia.cos.download;

import com.one.networksdk.utils.Logger;
import bolts.Continuation;
import bolts.Task;

final class FileResultContinuation implements Continuation<Boolean, Object> {
    final DownloadResponseCallback parent;

    FileResultContinuation(DownloadResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public Object then(Task<Boolean> task) {
        // a failed task carries no result, so compare instead of unboxing
        if (Boolean.TRUE.equals(task.getResult())) {

            parent.downloader.callback.onSuccess(parent.savePath);
        } else {
            if (task.getError() != null) {
                Logger.e("--DownloadImp--", task.getError().getMessage());
            }

            // The empty_cos_config message is skipped because saveResponseBody either reported
            // 7003 before throwing it or found no key.
            if (task.getError() == null || !"WP_COS: empty_cos_config".equals(task.getError().getMessage())) {
                parent.downloader.callback.onFail(7005, "WP_COS: " + (task.getError() == null ? "WP_COS: Net Error" : task.getError().getMessage()));
            }
        }
        return null;
    }
}
