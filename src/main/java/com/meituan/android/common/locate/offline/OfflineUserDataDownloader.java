/*
 * Downloads a binary data file per cell type from a remote station service and stores it as
 * user.<cellType>.bin in an "offline" folder under the app's files directory. downloadOfflineData
 * runs three checks on the caller's thread: a 24-hour gap since the last completed request, a
 * Wi-Fi connection, and a cumulative byte limit. It then hands post() to LocateThreadPool. post
 * builds the query, connects, and passes the response stream to writeBinToFile only when both the
 * HTTP code and the X-StatusCode header are 200. writeBinToFile writes the file and deletes it
 * again if its 4-byte head and tail markers do not match. The "offline" SharedPreferences, held in
 * a static field, keep the last request time and the running byte total between runs.
 */
package com.meituan.android.common.locate.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.locate.provider.LocateSdkVersionProvider;
import com.meituan.android.common.locate.util.LocateThreadPool;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.metrics.traffic.hurl.b;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class OfflineUserDataDownloader {

    /**
     * checkFileComplete accepts a file only if its first four bytes, decoded by
     * LocationUtils.getIntFrom4Ba, equal this value.
     */
    private static final int CHECK_HEAD_RESULT = 10440;
    private static final String TAG = "OfflineUserDataDownloader ";
    /**
     * Every parameter post appends starts with "&", so the query begins "?&type=..." or
     * "?&location=..." when no type is added.
     */
    private String Url = "https://apimobile.example/locate/v2/sdk/station?";

    //一天一次检查是否需要下载UserOffline数据
    private static final long MIN_DOWNLOAD_GAP = 1000 * 60 * 60 * 24;

    //开发网络IO上传大小控制
    private static final long DOWNLOAD_DATA_LIMIT = 1024 * 1024 * 2;

    //开放磁盘存储空间大小控制
    private static final long STORAGE_DATA_LIMIT = 1024 * 1024 * 10;

    /**
     * Created once by getInstance; the Context passed on the first call is the one kept, and later
     * contexts are ignored.
     */
    private static OfflineUserDataDownloader instance;

    private Context context;
    /**
     * Static and assigned in the constructor; if the first Context was null the constructor
     * returns early, and both this field and context stay unset.
     */
    private static SharedPreferences preferences;

    private OfflineUserDataDownloader(Context context) {
        if (context == null) {
            LogUtils.d("OfflineUserDataDownloader context is null");
            return;
        }
        this.context = context;
        preferences = context.getSharedPreferences("offline",
                Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances with different
     * preferences.
     */
    public synchronized static OfflineUserDataDownloader getInstance(
            Context context) {
        if (instance == null) {
            instance = new OfflineUserDataDownloader(context);
        }
        return instance;
    }

    /**
     * Compares the byte count under "DownloadedData", which post() adds to, with the limit.
     */
    private synchronized boolean reachDownloadMax() {
        // post only ever adds to this total, so once it reaches 2 MiB (2,097,152 bytes) every
        // later downloadOfflineData call stops here.
        long downloadedData = preferences.getLong("DownloadedData", 0);
        if (downloadedData >= DOWNLOAD_DATA_LIMIT) {
            return true;
        }
        return false;
    }

    public void downloadOfflineData(final String userid, final String cellType) {
        LogUtils.d("OfflineUserDataDownloader downloadOfflineData");
        // The default of 0 lets the first call pass. After a request at time t, a call at t + 23 h
        // returns here and a call at t + 24 h proceeds.
        long lastUserDownloadTime = preferences.getLong("lastUserDownTime", 0);
        if (System.currentTimeMillis() - lastUserDownloadTime < MIN_DOWNLOAD_GAP) {
            LogUtils.d("OfflineUserDataDownloader download gap is too short");
            return;
        }

        if (!LocationUtils.isWifiConnected(context)) {
            LogUtils.d("OfflineUserDataDownloader wifi unconnected");
            return;
        }

        if (reachDownloadMax()) {
            LogUtils.d("OfflineUserDataDownloader reachDownloadMax");
            return;
        }

        // The checks above run before the task is queued, so two quick calls can both submit; post
        // is synchronized, so the two downloads then run one after the other.
        LocateThreadPool.getInstance().submit(new Runnable() {
            public void run() {
                post(userid,cellType);
            }
        });

    }

    /**
     * Synchronized on the singleton, so at most one download and preferences update runs at a
     * time.
     */
    private synchronized void post(String userid, String cellType) {
        try {
            StringBuffer urlBuffer = new StringBuffer();
            urlBuffer.append(Url);
            // gsm maps to type 1, cdma to 2 and wifi to 3; an empty or other cellType adds no type
            // parameter, but is still used in the file name.
            if (!TextUtils.isEmpty(cellType)){
                if ("gsm".equals(cellType)){
                    urlBuffer.append("&type=");
                    urlBuffer.append("1");
                }else if("cdma".equals(cellType)){
                    urlBuffer.append("&type=");
                    urlBuffer.append("2");
                }else if("wifi".equals(cellType)){
                    urlBuffer.append("&type=");
                    urlBuffer.append("3");
                }
            }

            // Only when an earlier file exists is the value that OfflineSeek.getTrainTime reads
            // from it sent as traintime.
            if (isFileExist(cellType)) {
                urlBuffer.append("&traintime=");
                urlBuffer.append(OfflineSeek.getTrainTime(context.getFilesDir().getAbsolutePath()
                        + "/offline" + "/user." + cellType
                        + ".bin"));
            }

            // A fixed coordinate string, the same on every request whatever the device's position.
            urlBuffer.append("&location=");
            urlBuffer.append("40.009460,116.471557");

            urlBuffer.append("&userid=").append(userid);
            urlBuffer.append("&enableuserid=").append("true");

            LocateSdkVersionProvider locateSdkVersionProvider = LocateSdkVersionProvider.getInstance();
            // Package name and app version are joined with no separator between them.
            urlBuffer.append("&client_source=")
                    .append(locateSdkVersionProvider.getAppPackageName() + locateSdkVersionProvider.getAppVersion());
            LogUtils.d(TAG + "url: " + urlBuffer.toString());

            URL url = new URL(urlBuffer.toString());
            HttpURLConnection conn = (HttpURLConnection) b.a(url.openConnection());
            conn.setRequestProperty("X-Stream-Response", "1");
            conn.setRequestProperty("parse", "false");
            try {
                conn.connect();

                // Both the HTTP 200 and an X-StatusCode header of "200" are needed; any other
                // outcome is logged and no file is written.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    String statusCode = conn.getHeaderField("X-StatusCode");
                    if ("200".equals(statusCode)) {
                        LogUtils.d(TAG + "download user offline data success "
                                + cellType);
                        //写入文件
                        writeBinToFile(conn.getInputStream(), cellType);
                    } else {
                        LogUtils.d(TAG + "download user offline data failed "
                                + cellType + " " + statusCode);
                    }
                } else {
                    LogUtils.d(TAG + "request offline data service failed,code "
                            + conn.getResponseCode());
                }

                // Reached after any response, success or not, so a failed status also starts a new
                // 24-hour wait. getContentLength gives -1 when the length is unknown, and that
                // value is added as it is.
                long contentLength = conn.getContentLength();
                //更新下载时间及大小
                preferences.edit().putLong("lastUserDownTime", System.currentTimeMillis()).apply();
                long downloadedSize = preferences.getLong("DownloadedData", 0);
                downloadedSize += contentLength;
                preferences.edit().putLong("DownloadedData", downloadedSize).apply();
            } catch (IOException e) {
                LogUtils.d(TAG + "download exception: " + e.getMessage());
            }
        } catch (Throwable e) {
            LogUtils.d(TAG + "post exception: " + e.getMessage());
        }
    }

    /**
     * When the offline folder holds 10 MiB or more, returns without reading the stream; otherwise
     * the whole stream is copied and then checked.
     */
    private void writeBinToFile(InputStream inputStream, String cellType) {
        File files = new File(context.getFilesDir(),
                "offline");
        if (files != null && files.exists()) {

            // The limit is 10,485,760 bytes, summed recursively over everything in the folder,
            // including other cell types' files.
            if (getTotalSizeOfFilesInDir(files) >= STORAGE_DATA_LIMIT) {
                LogUtils.d(TAG + "offline data has reached max");
                return;
            }

            File binDirectory = new File(files.getAbsolutePath() + "\\user."
                    + cellType + ".bin");
            if (binDirectory.exists()) {
                if (binDirectory.length() != 0) {
                    binDirectory.delete();
                    LogUtils.d(TAG + binDirectory.getAbsolutePath() + " has been deleted");
                }
            }
        }

        try {
            // getBinFile creates the folder and file if needed; FileOutputStream truncates an
            // existing file, and data is copied in 4096-byte chunks until read returns -1.
            FileOutputStream fos = new FileOutputStream(
                    getBinFile(cellType));
            byte[] buf = new byte[4096];
            int len = 0;
            while ((len = inputStream.read(buf, 0, buf.length)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.close();
            inputStream.close();
            LogUtils.d(TAG + "write bin to file success ");
        } catch (Exception e) {
            LogUtils.d("write bin to file error ");
        }

        // Runs even after a write error, so a partial file is checked too. Deleting a failed file
        // means isFileExist is false next time and no traintime is sent.
        if (!checkFileComplete(cellType)) {
            LogUtils.d(TAG + "checkFileComplete failed ");
            getBinFile(cellType).delete();
        } else {
            LogUtils.d(TAG + "checkFileComplete success");
        }
    }

    /**
     * A file counts its length; for a directory, a null listFiles result (unreadable, or not a
     * directory) counts as 0.
     */
    private long getTotalSizeOfFilesInDir(File file) {
        if (file.isFile())
            return file.length();
        final File[] children = file.listFiles();
        long total = 0;
        if (children != null)
            for (final File child : children)
                total += getTotalSizeOfFilesInDir(child);
        return total;
    }

    /**
     * Builds the same path that getBinFile uses for this cellType.
     */
    private boolean isFileExist(String cellType) {
        File file = new File(context.getFilesDir().getAbsolutePath()
                + "/offline" + "/user." + cellType
                + ".bin");
        return file.exists();
    }

    /**
     * mkdir creates a single level, which is enough here because getFilesDir is the parent. If
     * createNewFile fails, the trace is printed and the File is still returned.
     */
    private File getBinFile(String cellType) {
        File binDirectory = new File(context.getFilesDir(),
                "offline");
        if (!binDirectory.exists()) {
            binDirectory.mkdir();
        }
        File binFile = new File(binDirectory, "user." + cellType
                + ".bin");
        if (!binFile.exists()) {
            try {
                binFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return binFile;
    }

    /**
     * Reads the first four bytes and the last four. The tail must decode to Integer.MAX_VALUE and
     * the head to CHECK_HEAD_RESULT. A file shorter than 4 bytes makes seek get a negative offset,
     * which throws, and the catch returns false.
     */
    private boolean checkFileComplete(String cellType) {
        boolean result = false;
        File file = getBinFile(cellType);
        if (file != null && file.exists()) {
            byte[] head = new byte[4];
            byte[] tail = new byte[4];
            try (RandomAccessFile rf = new RandomAccessFile(file, "r")) {
                rf.read(head, 0, 4);
                rf.seek(file.length() - 4);
                rf.readFully(tail);
                boolean headcheck = false;
                boolean tailcheck = false;
                if (CHECK_HEAD_RESULT == LocationUtils.getIntFrom4Ba(head)) {
                    headcheck = true;
                }
                if (Integer.MAX_VALUE == LocationUtils.getIntFrom4Ba(tail)) {
                    tailcheck = true;
                }
                if (headcheck && tailcheck) {
                    result = true;
                }
            } catch (Throwable e) {
                LogUtils.d(TAG + "checkFileComplete exception: "
                        + e.getMessage() + "file name: " + file.getName());
                result = false;
            }
        }
        return result;
    }
}
