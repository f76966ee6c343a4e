/*
 * Runs downloads on a priority-ordered thread pool and reports each one through an Rx Subscriber.
 * downloadFile queues one DownloadThread per extend ID, and the pool wraps it in a
 * PriorityFutureTask so that waiting tasks leave the queue highest priority first. Each task finds
 * a resume offset from its temp file and requests the rest with a byte range. It streams into the
 * temp file while sending progress, then moves the file to its final folder and checks its MD5.
 * The future map is guarded by the manager's lock and cleared when a task ends.
 */
package com.sankuai.download.executor;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.download.DownloadConfig;
import com.sankuai.download.data.DownloadBean;
import com.sankuai.erp.boss.BossLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

import unnamed.ConnectionHelper;
import unnamed.FileManager;
import unnamed.FileUtils;
import unnamed.StorageUtils;
import unnamed.TokenEncoder;

/**
 * 默认下载实现
 */
public class DownloadManager {

    private final String tag = "DownloadManagerImp";
    /**
     * Single instance; shutdown clears it so that the next getInstance builds a fresh pool.
     */
    private static DownloadManager instance;
    private PriorityThreadPoolExecutor executor;
    /**
     * Futures of queued or running downloads, keyed by extend ID; they are read and written only
     * while holding this manager's lock.
     */
    private HashMap<String, Future<DownloadThread>> downloadFutures;
    private FileManager fileManager;
    private final int maxThreads = 100;
    private int connectTimeout = 30 * 1000;
    private int readTimeout = 10 * 60 * 1000;

    /**
     * Minimum rise in whole percent before another progress event goes out, so a download starting
     * at 0 sends at most 33 of them.
     */
    private int progressStep = 3;

    public static synchronized DownloadManager getInstance(){
        if (instance == null){
            instance = new DownloadManager();
        }
        return instance;
    }


    private DownloadManager(){
        executor = createExecutor(DownloadConfig.maxConcurrent);
        fileManager = FileManager.getInstance();
    }


    private PriorityThreadPoolExecutor createExecutor(final int size){
        downloadFutures = new HashMap<>();
        // Unbounded queue: tasks beyond the pool size wait here in PriorityFutureTask order, and
        // the pool never grows past its core size because the queue never rejects a task.
        PriorityBlockingQueue queue = new PriorityBlockingQueue();
        return new PriorityThreadPoolExecutor(size, size, 0L,
                TimeUnit.MILLISECONDS, queue);
    }


    /**
     * 下载文件
     */
    public synchronized void downloadFile(DownloadBean downloadBean, Subscriber<? super DownloadBean> subscriber) {
        Log.i(tag, "downloadFile -> downloadModel : " + downloadBean);
        if (downloadBean == null ) {
            return;
        }

        Future future = downloadFutures.get(downloadBean.getExtendId());
        // A second request for an extend ID that is already queued or running is dropped, and its
        // subscriber gets no events.
        if (future == null){

            DownloadThread downloadThread = new DownloadThread(downloadBean, subscriber);
            // Passing the thread as the result makes newTaskFor store it in the
            // PriorityFutureTask, which is how queued tasks read each other's priority.
            future = executor.submit(downloadThread, downloadThread);
            downloadFutures.put(downloadBean.getExtendId(), future);
        }
    }


    /**
     * 下载线程
     */
    class DownloadThread implements Comparable, Runnable {
        private DownloadBean downloadBean;
        private Subscriber subscriber;
        /**
         * Copied from the bean at construction, so a later change to the bean's priority does not
         * reorder a queued task.
         */
        private int priority;

        @Override
        public int compareTo(Object obj) {
            DownloadThread downloadThread = (DownloadThread) obj;
            return comparePriority(downloadThread);
        }

        public DownloadThread(DownloadBean downloadBean, Subscriber subscriber) {
            this.downloadBean = downloadBean;
            this.subscriber = subscriber;
            this.priority = downloadBean.getPriority();
        }

        @Override
        public void run() {
            Log.i(tag, "DownloadThread.run -> downloadModel : " + downloadBean);
            InputStream is = null;
            FileOutputStream out = null;

            try {
                long startLocation = computeStartLocation(downloadBean);
                Log.i(tag, "DownloadThread.run -> startLocation : " + startLocation);

                // isAlreadyDownloaded returns false once it has reported a finished download, so
                // false means stop here.
                if (!isAlreadyDownloaded(startLocation)) {
                    return;
                }

                String downloadUrl = downloadBean.getUrl();
                URL url = new URL(downloadUrl);
                URLConnection connection = url.openConnection();

                connection = ConnectionHelper.wrap(connection);
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);

                // Only a resumed download sends a range header, asking for bytes from the offset
                // to the end, e.g. bytes=1048576- after 1 MiB.
                if (startLocation > 0) {
                    connection.setRequestProperty("User-Agent", "NetFox");
                    String ranges = "bytes=" + startLocation + "-";
                    connection.setRequestProperty("RANGE", ranges);
                }
                is = connection.getInputStream();
                // A server that ignores the range answers 200 with the whole file. Resetting the
                // offset to 0 makes the size sum, the write mode and the progress start over
                // instead of appending a second copy.
                if (startLocation > 0 && connection instanceof HttpURLConnection
                        && ((HttpURLConnection) connection).getResponseCode() == HttpURLConnection.HTTP_OK) {
                    startLocation = 0;
                }
                // Total size is the offset plus the bytes still to come: resuming at 400,000 with
                // 600,000 remaining gives 1,000,000. An unknown length of -1 fails the check
                // below.
                long fileSize = startLocation + connection.getContentLength();
                Log.i(tag, "DownloadThread.run -> fileSize : " + fileSize);
                downloadBean.setFileSize(fileSize);
                if (connection.getContentLength() <= 0 || fileSize <= 0) {
                    downloadBean.setState(4);
                    subscriber.onNext(downloadBean);
                    subscriber.onError(new NetworkConnectException("连接失败：" + downloadUrl));
                    return;
                }

                // At least 20 MiB (20,971,520 bytes) must stay free after the full file size is
                // subtracted; otherwise state 5 and NoSpaceException are sent.
                long residue = StorageUtils.getAvailableSize() - fileSize;
                if (residue < 1024 * 1024 * 20){
                    downloadBean.setState(5);
                    subscriber.onNext(downloadBean);
                    subscriber.onError(new NoSpaceException());
                    return;
                }

                // Reuses the bean's stored temp path so that a resume appends to the same file.
                String tmpPath = resolveTempPath();

                if (!ensureFileExists(tmpPath)) {
                    downloadBean.setState(4);
                    subscriber.onNext(downloadBean);
                    subscriber.onError(new Exception("文件系统异常，请稍后操作或重启手机"));
                    return;
                }
                File outFile = new File(tmpPath);

                // The begin time set here is the base for the speed computed below.
                downloadBean.setState(2);
                //下载中状态数据返回
                downloadBean.setDownloadBeginTime(System.currentTimeMillis());
                subscriber.onNext(downloadBean);

                // 断点续传时追加到已下载的临时文件之后
                out = new FileOutputStream(outFile, startLocation > 0);
                byte[] buffer = new byte[1024 * 4];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    startLocation = startLocation + length;
                    out.write(buffer, 0, length);
                    // Whole percent of the total: 350,000 of 1,000,000 gives 35. With 31 stored,
                    // the rise of 4 meets the step of 3 and an event goes out; with 33 stored it
                    // does not.
                    long currentProgress = startLocation * 100 / fileSize;
                    long offsetProgress = currentProgress - downloadBean.getProgress();
                    if (currentProgress <= 100 && offsetProgress >= progressStep) {
                        downloadBean.setCurrentSize(startLocation);
                        downloadBean.setProgress((int) currentProgress);
                        downloadBean.setState(1);
                        //根据已用时间计算下载速度
                        long offsetTime = System.currentTimeMillis() - downloadBean.getDownloadBeginTime();
                        if (offsetTime > 0){
                            // Bytes per second over the whole run, counting bytes from an earlier
                            // run: 500,000 bytes after 2,000 ms gives 250,000.
                            long downloadSpeed = (startLocation * 1000) / offsetTime;
                            downloadBean.setSpeed((int) downloadSpeed);
                        }
                        subscriber.onNext(downloadBean);
                    }
                }
                out.flush();

                //save file
                int fileType = mediaTypeOf(downloadBean.getMimeType());
                String folderPath = fileManager.createFilePath(fileType, downloadBean.getFileName(), downloadBean.getMimeType());

                // A failed move sends only an error, with no final state event.
                boolean isOk = FileUtils.moveFile(outFile.getAbsolutePath(), folderPath);
                downloadBean.setFilePath(folderPath);

                Log.i(tag, "DownloadThread.run -> filePath : " + folderPath + ", isok : " + isOk);
                if (isOk) {
                    onDownloadComplete(startLocation, folderPath);
                } else {
                    subscriber.onError(new Exception("文件保存失败"));
                }
            } catch (Exception e) {
                Log.i(tag, "测试出现异常", e);
                try {
                    // Events go out only if the subscriber has not unsubscribed, checked under its
                    // own monitor; state 6 marks a failure thrown from any step above.
                    synchronized (subscriber) {
                        if (!subscriber.isUnsubscribed()) {
                            downloadBean.setState(6);
                            subscriber.onNext(downloadBean);
                            subscriber.onError(new Throwable("下载出现异常"));
                        }
                    }
                    // Streams are closed here and again in finally.
                    if (out != null) {
                        out.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e2) {
                    BossLogger.reportFatal(e2);
                }
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ignored) {
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException ignored) {
                }
                // Runs on every exit, including the early returns. It uses the same lock as
                // downloadFile, so a new request for this extend ID can then start a fresh task.
                synchronized (DownloadManager.this) {
                    downloadFutures.remove(downloadBean.getExtendId());
                }
            }
        }

        /**
         * A finished download is detected when the offset equals a recorded positive file size. If
         * the final file exists, state 3 and completion are sent and false is returned. Otherwise
         * size, progress and end time are cleared and true is returned.
         */
        private boolean isAlreadyDownloaded(long startLocation) {
            if (startLocation > 0 && downloadBean.getFileSize() > 0L && startLocation == downloadBean.getFileSize()){

                if (!TextUtils.isEmpty(downloadBean.getFilePath()) && new File(downloadBean.getFilePath()).exists()){
                    Log.i(tag, "DownloadThread.run 下载完成-> downloadModel : " + downloadBean);
                    downloadBean.setState(3);
                    subscriber.onNext(downloadBean);
                    subscriber.onCompleted();
                    return false;
                } else {
                    downloadBean.setCurrentSize(0);
                    downloadBean.setProgress(0);
                    downloadBean.setDownloadEndTime(0);
                }
            }
            return true;
        }

        /**
         * When the bean has no temp path, a random UUID name is placed under the folder for its
         * MIME kind.
         */
        private String resolveTempPath() throws Exception{

            String tmpPath = downloadBean.getTempPath();
            if (TextUtils.isEmpty(tmpPath)){
                int fileType = mediaTypeOf(downloadBean.getMimeType());
                String fileUUID = UUID.randomUUID().toString();
                tmpPath = fileManager.createTempPath(fileType, fileUUID);
            }

            return tmpPath;
        }

        /**
         * Returns true if the file already exists or createNewFile made it; an IOException from
         * createNewFile goes to the catch in run.
         */
        private boolean ensureFileExists(String tmpPath) throws IOException {
            boolean isOk = true;
            File f = new File(tmpPath);
            Log.i(tag, "DownloadThread.run -> tmpPath : " + tmpPath);
            if (!f.exists()) {
                isOk = f.createNewFile();
            }
            return isOk;
        }

        /**
         * Clearing the temp path stops a later computeStartLocation from resuming against the
         * moved file. The file size becomes the number of bytes actually written.
         */
        private void onDownloadComplete(long startLocation, String folderPath) {
            downloadBean.setTempPath(null);
            downloadBean.setDownloadEndTime(System.currentTimeMillis());
            downloadBean.setState(3);
            downloadBean.setProgress(100);
            downloadBean.setCurrentSize(startLocation);
            downloadBean.setFileSize(startLocation);
            File fileTemp = new File(folderPath);
            downloadBean.setFileUri(Uri.fromFile(fileTemp).toString());
            Log.i(tag, "DownloadThread.run 下载完成-> downloadModel : " + downloadBean);

            // Both outcomes send the completed bean first; a mismatch then ends with an error
            // instead of onCompleted.
            boolean validateMd5 = validateMd5(downloadBean);
            if (validateMd5){
                subscriber.onNext(downloadBean);
                subscriber.onCompleted();
            }else {
                subscriber.onNext(downloadBean);
                subscriber.onError(new Exception("MD5 校验失败"));
            }
        }


        /**
         * Higher priority values sort first: 5 against 2 returns -1, so 5 goes ahead; equal values
         * return 0.
         */
        public int comparePriority(DownloadThread o) {
            return priority < o.priority ? 1 : priority > o.priority ? -1 : 0;
        }


        /**
         * Progress 100 checks the final file, progress from 1 to 99 checks the temp file, and an
         * empty path counts as present. If the checked file is missing, the counters reset and the
         * offset is 0. Otherwise the offset is the temp file's length, which is 0 when that file
         * does not exist.
         */
        private long computeStartLocation(DownloadBean bean) {
            boolean isExist;
            if (bean.getProgress() == 100) {
                isExist = TextUtils.isEmpty(bean.getFilePath()) || new File(bean.getFilePath()).exists();
            } else if (bean.getProgress() > 0) {
                isExist = TextUtils.isEmpty(bean.getTempPath()) || new File(bean.getTempPath()).exists();
            } else {
                isExist = true;
            }
            long startLocation = 0;
            if (!isExist) {
                startLocation = 0;
                bean.setCurrentSize(startLocation);
                bean.setProgress(0);
                bean.setDownloadEndTime(0);
            } else {
                if (!TextUtils.isEmpty(bean.getTempPath())) {
                    startLocation = new File(bean.getTempPath()).length();
                    bean.setCurrentSize(startLocation);
                }
            }
            Log.d(tag, "DownloadThread.run ->computeStartLocation startLocation:" + startLocation);
            return startLocation;
        }


        /**
         * Maps a MIME prefix to a fixed code: image 2, audio 1, video 4, application/vnd.android
         * 8, and anything else, including null or empty, 16.
         */
        private int mediaTypeOf(String mimeType) {
            int fileType = 16;
            if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image")) {
                fileType = 2;
            } else if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("audio")) {
                fileType = 1;
            } else if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("video")) {
                fileType = 4;
            } else if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("application/vnd.android")) {
                fileType = 8;
            }
            return fileType;
        }

        /**
         * 验证MD5
         */
        private boolean validateMd5(DownloadBean downloadMode) {
            // Hashes the file at the final path. With no expected hash on the bean, the computed
            // one is stored and the check passes; otherwise the two must match exactly.
            String md5New = TokenEncoder.fileMd5(new File(downloadMode.getFilePath()));
            Log.i(tag, "validateMD5 new: " + md5New + ", source:" + downloadMode.getFileMd5());
            if (!TextUtils.isEmpty(downloadMode.getFileMd5())){
                return TextUtils.equals(md5New, downloadMode.getFileMd5());
            }else {
                downloadMode.setFileMd5(md5New);
            }
            return true;
        }

        @Override
        public String toString() {
            return "DownloadThread{" +
                    "downloadModel.getFileName()=" + downloadBean.getFileName() +
                    ", priority=" + priority +
                    '}';
        }
    }

    /**
     * shutdownNow interrupts running downloads and drains the queued ones, then the singleton is
     * cleared so that getInstance makes a new manager.
     */
    public synchronized void shutdown() {
        Log.i(tag, "Download ThreadPoolExecutor shutdown...");

        cancelPending();

        instance = null;
        downloadFutures = null;
    }

    /**
     * Copies the queue before shutdownNow, then removes each task that shutdownNow hands back; it
     * returns how many copied tasks were not among them.
     */
    private int cancelPending() {
        LinkedBlockingQueue<Runnable> linkedQueue = new LinkedBlockingQueue<>();
        linkedQueue.addAll(executor.getQueue());
        List<Runnable> runningTasks = executor.shutdownNow();
        for (Runnable task : runningTasks) {
            linkedQueue.remove(task);
        }

        return linkedQueue.size();
    }

}
