package unnamed;

import com.meituan.android.downloadmanager.model.DownloadInfo;

/**
 * Download lifecycle events; onStartError covers failure to begin, while onFailure covers failure
 * after starting.
 */
public interface DownloadCallback {

    /**
     * on download start
     *
     * @param info download info
     */
    void onStart(DownloadInfo info);

    /**
     * on start download error
     *
     * @param e exception
     */
    void onStartError(Exception e);

    /**
     * on download success
     *
     * @param info download info
     */
    void onSuccess(DownloadInfo info);

    /**
     * on download failure
     *
     * @param e exception
     */
    void onFailure(Exception e);

    /**
     * on download paused
     *
     * @param info download info
     */
    void onPause(DownloadInfo info);


}
