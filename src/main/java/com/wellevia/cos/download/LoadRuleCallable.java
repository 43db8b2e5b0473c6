/*
 * Loads the rule config for the downloader's uniqueId, first from SdkConfigHolder and otherwise
 * through fetchRuleConfig. It stores the result in ruleConfig and returns whether one is
 * available.
 */
package com.wellevia.cos.download;

import com.wellevia.cos.core.SdkConfigHolder;

import java.util.concurrent.Callable;

final class LoadRuleCallable implements Callable {
    final CosDownloader downloader;

    LoadRuleCallable(CosDownloader cosDownloader) {
        downloader = cosDownloader;
    }

    @Override
    public Object call() {
        downloader.ruleConfig = SdkConfigHolder.getInstance().getRuleConfig(downloader.uniqueId);
        if (downloader.ruleConfig == null) {
            downloader.ruleConfig = downloader.fetchRuleConfig(true);
            return downloader.ruleConfig != null;
        } else {

            return true;
        }
    }
}
