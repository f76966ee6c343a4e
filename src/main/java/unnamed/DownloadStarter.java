/*
 * Starts a download on a new FileDownloadTask with the given target and region, and returns the
 * running task.
 */
package unnamed;

import android.net.Uri;

public class DownloadStarter {


    public static FileDownloadTask startDownload(Uri uri, String fileName, int startX, int startY, int size, DownloadListener downloadListener) {
        FileDownloadTask task = new FileDownloadTask(downloadListener);
        // The argument order must match the casts in FileDownloadTask.download.
        task.execute(uri, fileName, startX, startY, size);
        return task;
    }

    public interface DownloadListener {

            public void onStart();

            public void onProgress(float progress);

            public void onComplete(boolean success);
        }
}
