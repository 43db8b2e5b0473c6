/*
 * Bolts continuation that turns a finished rule-loading task into the actual download, using the
 * CosDownloader it is given for the callback, rule config and request param.
 */
package com.wellevia.cos.download;

import bolts.Continuation;
import bolts.Task;
import com.wellevia.cos.util.FileUtils;

/**
 * Runs on the main thread once LoadRuleCallable has the rule config: downloads the object at the
 * rule's host, the param's cos path and its file name. A failed fetch has already reported 7019 or
 * 7005 to the callback.
 */
final class RuleLoadedContinuation implements Continuation<Object, Object> {
    final CosDownloader downloader;
    final String savePath;

    RuleLoadedContinuation(CosDownloader downloader, String savePath) {
        this.downloader = downloader;
        this.savePath = savePath;
    }

    @Override
    public Object then(Task<Object> task) {
        // Checked first, because a faulted task has no result. The text is the exception's own
        // message, so a null message gives "WP_COS: null".
        if (task.isFaulted()) {
            downloader.callback.onFail(7005, "WP_COS: " + task.getError().getMessage());
        } else if (Boolean.TRUE.equals(task.getResult())) {
            String url = FileUtils.joinPath(downloader.ruleConfig.getCndHost(),
                    downloader.requestParam.getCosPath(), downloader.requestParam.getUniFileName());
            downloader.downloadWithRules(url, savePath);
        }
        return null;
    }
}
