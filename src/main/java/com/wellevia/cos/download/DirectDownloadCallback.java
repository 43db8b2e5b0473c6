/*
 * Continuation for mode 0 of resolveCachedUrl: once the URL is tagged and a secret is ready, it
 * starts the GET with the carried save path and fallback flag.
 */
package com.wellevia.cos.download;

import androidx.annotation.Nullable;

final class DirectDownloadCallback extends CosDownloader.DownloadCallback {
    final CosDownloader downloader;

    DirectDownloadCallback(CosDownloader downloader) {
        downloader.super();
        this.downloader = downloader;
    }

    @Override
    public void onDownloaded(String url, @Nullable String savePath, boolean allowFallback) {
        downloader.downloadByUrl(url, savePath, allowFallback);
    }
}
