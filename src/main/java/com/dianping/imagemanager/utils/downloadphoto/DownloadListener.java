/*
 * PhotoDownloader.exec calls onDownloadStarted on the thread that calls exec, then posts exactly
 * one of finished or failed to the main thread; it never reports progress.
 */
package com.dianping.imagemanager.utils.downloadphoto;

/**
 * Follows one download; every call comes on the main thread.
 */
public interface DownloadListener {
    void onDownloadStarted(DownloadRequest request);

    void onDownloadProgress(DownloadRequest request, int bytesWritten, int totalSize);

    void onDownloadFailed(DownloadRequest request, DownloadResult result);

    void onDownloadFinished(DownloadRequest request, DownloadResult result);
}
