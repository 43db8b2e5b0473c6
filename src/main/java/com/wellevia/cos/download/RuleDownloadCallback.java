/*
 * Continuation for mode 1 of resolveCachedUrl in the CUTE path: the HEAD check runs on the tagged
 * URL, while the untagged requestUrl is downloaded to targetPath.
 */
package com.wellevia.cos.download;

final class RuleDownloadCallback extends CosDownloader.DownloadCallback {
    final String requestUrl;
    final String targetPath;
    final CosDownloader downloader;

    RuleDownloadCallback(CosDownloader downloader, String requestUrl, String savePath) {
        downloader.super();
        this.downloader = downloader;
        this.requestUrl = requestUrl;
        this.targetPath = savePath;
    }

    @Override
    public void onComplete(String url) {
        downloader.checkHeadersThenDownload(url, requestUrl, targetPath);
    }
}
