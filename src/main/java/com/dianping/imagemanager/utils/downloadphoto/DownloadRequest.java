/*
 * The base of ImageDownloadRequest; the URL is fixed at construction and is the key of
 * PhotoDownloader's caches.
 */
package com.dianping.imagemanager.utils.downloadphoto;

/**
 * Something to download, known by its URL.
 */
public class DownloadRequest {
    private final String url;

    public DownloadRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
