/*
 * An immutable triple built by PhotoDownloader. A cache hit carries a bitmap with status 0, so a
 * zero status alone does not mean failure; check getResult, as exec does.
 */
package com.dianping.imagemanager.utils.downloadphoto;

/**
 * What a download gave: the decoded image (a Bitmap) or null, the HTTP status (0 when no request
 * was made or it failed) and the error, if any.
 */
public class DownloadResult {
    private final Object result;
    private final int statusCode;
    private final Throwable error;

    public DownloadResult(Object result, int statusCode, Throwable error) {
        this.result = result;
        this.statusCode = statusCode;
        this.error = error;
    }

    public Object getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Throwable getError() {
        return error;
    }
}
