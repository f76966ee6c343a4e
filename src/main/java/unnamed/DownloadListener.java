/*
 * Deprecated listener for download start, progress against total, failure and finish.
 */
package unnamed;

@Deprecated
public interface DownloadListener {
    void onStart();

    void onDownloaded(long total);

    void onProgress(long progress, long total);

    void onFailed(String errMsg);

    void onFinish();
}
