/*
 * Fetches an offline user data file for a given network type from a server and stores it as
 * "offline/user.<type>.bin" under the app's files directory. downloadOfflineData runs only when 24
 * hours have passed since the last HTTP download, Wi-Fi is connected and a 2 MB download total has
 * not been reached. All of these counters live in the "offline" SharedPreferences. It then queues
 * the fetch on a pool thread, either through a supplied NetworkRequester or through a direct HTTP
 * GET. Both paths pass the response stream to writeOfflineDataToFile, which copies it to disk and
 * deletes the result unless its first and last four bytes hold the expected marker values. The
 * singleton must first be created with a non-null Context, because context and preferences are set
 * only then.
 */
package com.meituan.mars.android.libmain.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.mars.android.libmain.log.Alog;
import com.meituan.mars.android.libmain.provider.ClientParams;
import com.meituan.mars.android.libmain.provider.NetworkRequester;
import com.meituan.mars.android.libmain.updater.AppInfo;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.mars.android.libmain.utils.ThreadPoolManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import mt.protect.Installer;

import unnamed.ConnectionHelper;

public class OfflineUserDataDownloader {
    private Context context;
    /**
     * Kept from the last non-null argument to downloadOfflineData; requestOfflineData reads it on
     * the pool thread.
     */
    private NetworkRequester networkRequester;
    /**
     * Static and set only by the constructor; holds the lastUserDownTime and DownloadedData values
     * that decide whether a download may start.
     */
    private static SharedPreferences preferences;
    private static OfflineUserDataDownloader instance;
    /**
     * Start of the query string that downloadByHttp extends before ClientParams.buildUrl turns it
     * into the request URL.
     */
    private String baseUrl = Installer.decodeString("");

    /**
     * With a null Context this returns early, leaving both context and preferences unset.
     */
    private OfflineUserDataDownloader(Context context) {
        if (context == null) {
            LogUtils.d("OfflineUserDataDownloader context is null");
            return;
        }
        this.context = context;
        preferences = context.getSharedPreferences("offline", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized lazy singleton: only the first caller's Context is used, and later arguments
     * are ignored.
     */
    public static synchronized OfflineUserDataDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineUserDataDownloader(context);
        }
        return instance;
    }

    // 判断是否达到2M流量上限
    private boolean isDownloadLimitReached() {
        // Only downloadByHttp adds to DownloadedData; a total of 2,097,152 bytes or more blocks
        // every later download.
        long reportedData = preferences.getLong("DownloadedData", 0L);
        return reportedData >= 2 * 1024 * 1024;
    }

    /**
     * A null networkRequester keeps the stored one, but the queued task tests the parameter
     * itself, so passing null always takes the HTTP path.
     */
    public void downloadOfflineData(final NetworkRequester networkRequester, final String imei, final String netType) {

        LogUtils.d("OfflineUserDataDownloader downloadOfflineData");
        if (networkRequester != null) {
            this.networkRequester = networkRequester;
        }
        // Only downloadByHttp writes this value, so the wait counts from the last HTTP attempt
        // that got a response.
        long lastUserDownTime = preferences.getLong("lastUserDownTime", 0L);

        // download gap is 24h
        if (System.currentTimeMillis() - lastUserDownTime < 1000 * 60 * 60 * 24) {
            LogUtils.d("OfflineUserDataDownloader download gap is too short");
            return;
        }

        if (!LocationUtils.isWifiConnected(context)) {
            LogUtils.d("OfflineUserDataDownloader wifi unconnected");
            return;
        }

        if (isDownloadLimitReached()) {
            LogUtils.d("OfflineUserDataDownloader reachDownloadMax");
            return;
        }

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (networkRequester == null) {
                    downloadByHttp(imei, netType);
                    return;
                }
                requestOfflineData(imei, netType);
            }
        });
    }


    /**
     * Appends the query parameters to baseUrl, sends a GET, and writes the body only when both the
     * HTTP status and the X-StatusCode header equal 200; any Throwable is logged and swallowed.
     */
    private void downloadByHttp(String imei, String netWorkType) {
        try {
            StringBuffer params = new StringBuffer();
            params.append(baseUrl);

            // An empty type sends type=0 and "wifi" sends type=3; other non-empty values add no
            // type parameter.
            if (!TextUtils.isEmpty(netWorkType)) {
                if ("".equals(netWorkType)) {
                    params.append("&type=");
                    params.append("1");
                } else if ("".equals(netWorkType)) {
                    params.append("&type=");
                    params.append("2");
                } else if ("wifi".equals(netWorkType)) {
                    params.append("&type=");
                    params.append("3");
                }
            } else {
                params.append("&type=");
                params.append("0");
            }

            // traintime is sent only when a file for this network type already exists, and
            // OfflineFileUtils reads it from that file.
            if (hasOfflineData(netWorkType)) {
                params.append("&traintime=");
                params.append(OfflineFileUtils.getTrainTime(context.getFilesDir().getAbsolutePath() + "/offline/user." + netWorkType + ".bin"));
            }

            params.append("&deviceid=");
            params.append(imei);

            AppInfo appInfo = new AppInfo(context);

            String location = "40.009460,116.471557";

            params.append("&location=");
            params.append(location);
            params.append("&enableuserid=true");
            params.append("&client_source=");
            params.append(appInfo.getClientName() + appInfo.getClientVersion());

            LogUtils.d("OfflineUserDataDownloader url: " + params.toString());

            URL remote = new URL(ClientParams.buildUrl(params.toString()));
            HttpURLConnection postRequest = (HttpURLConnection) ConnectionHelper.wrap(remote.openConnection());
            postRequest.setRequestProperty("X-Stream-Response", "1");
            postRequest.setRequestProperty("parse", "false");
            postRequest.setDoInput(true);
            postRequest.setUseCaches(false);
            postRequest.setRequestMethod("GET");

            try {
                postRequest.connect();
                //服务端允许请求成功
                if (postRequest.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    //从服务端返回的header中获取statuscode
                    String headerCode = postRequest.getHeaderField("X-StatusCode");
                    if ("200".equals(headerCode)) {
                        LogUtils.d("OfflineUserDataDownloader download user offline data success " + netWorkType);
                        Alog.log("offlineUser", "deviceid " + imei + " download success");
                        InputStream inputStream = postRequest.getInputStream();
                        writeOfflineDataToFile(inputStream, netWorkType);
                    } else {
                        LogUtils.d("OfflineUserDataDownloader download user offline data failed " + netWorkType + " " + headerCode);
                    }

                } else  {
                    LogUtils.d("OfflineUserDataDownloader request offline data service failed");
                }

                // These counters are updated after any response, failed or not, so every answered
                // request restarts the 24-hour wait and counts toward the budget.
                long responseLength = postRequest.getContentLength();
                preferences.edit().putLong("lastUserDownTime", System.currentTimeMillis()).apply();

                // Example: 1,500,000 stored plus a 700,000-byte response gives 2,200,000, which
                // makes isDownloadLimitReached true.
                long downloadedData = preferences.getLong("DownloadedData", 0L) + responseLength;
                preferences.edit().putLong("DownloadedData", downloadedData).apply();

            } catch (IOException e) {
                LogUtils.d("OfflineUserDataDownloader download exception: " + e.getMessage());
            }


        } catch (Throwable e){
            LogUtils.d("OfflineUserDataDownloader post exception: " + e.getMessage());
        }
    }


    /**
     * Sends the numeric type, device id, train time and preferences to the stored requester,
     * writes any non-null stream to disk and logs exceptions.
     */
    private synchronized void requestOfflineData(String imei, String netWorkType) {
        try {
            // Same mapping as the HTTP path: 0 for an empty type, 3 for "wifi", and 0 for anything
            // else.
            int wifi = 0;
            if (TextUtils.isEmpty(netWorkType))
            {
                wifi = 0;
            } else if ("".equals(netWorkType)) {
                wifi = 1;
            } else if ("".equals(netWorkType)) {
                wifi = 2;
            } else if ("wifi".equals(netWorkType)) {
                wifi = 3;
            }

            String tariTime = "";
            if (hasOfflineData(netWorkType)) {
                tariTime = OfflineFileUtils.getTrainTime(context.getFilesDir().getAbsolutePath() + "/offline/user." + netWorkType + ".bin");
            }

            String centerLocation = "";
            InputStream inputStream = networkRequester.getOfflineUserData(centerLocation, wifi, imei, tariTime, preferences);

            if (inputStream != null)
                writeOfflineDataToFile(inputStream, netWorkType);

        } catch (Exception e) {
            LogUtils.d("OfflineUserDataDownloader requestOfflineData exception: " + e.getMessage());
        }
    }

    /**
     * Returns before reading the stream once the offline folder already totals 10,485,760 bytes or
     * more.
     */
    private void writeOfflineDataToFile(InputStream inputStream, String netType) {
        File offlineDirectory = new File(context.getFilesDir(), "offline");
        if (offlineDirectory != null && offlineDirectory.exists()) {
            if (calculateSize(offlineDirectory) >= 1024 * 1024 * 10) {
                LogUtils.d("OfflineUserDataDownloader offline data has reached max");
                return;
            } else {
                File offlineDataFile = new File(offlineDirectory.getAbsolutePath() + "\\" + "user." + netType + ".bin");
                if (offlineDataFile.exists()) {
                    if (offlineDataFile.length() != 0) {
                        offlineDataFile.delete();
                        LogUtils.d("OfflineUserDataDownloader " + offlineDataFile.getAbsolutePath() + " has been deleted");
                    }
                }
            }
        }

        try {
            // getOfflineFile creates the folder and file when needed, and FileOutputStream
            // truncates earlier content, so the new download replaces the old file.
            FileOutputStream outputStream = new FileOutputStream(getOfflineFile(netType));
            byte buffer[] = new byte[4096];
            int len = 0;
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.close();
            inputStream.close();
            LogUtils.d("OfflineUserDataDownloader write bin to file success ");
        } catch (Exception e) {
            LogUtils.d("write bin to file error ");
        }

        // Deleting a failed file means hasOfflineData will not report it, so no traintime is sent
        // next time.
        if (!isFileComplete(netType)) {
            LogUtils.d("OfflineUserDataDownloader checkFileComplete failed ");
            getOfflineFile(netType).delete(); // 删除已下载的文件
        } else {
            LogUtils.d("OfflineUserDataDownloader checkFileComplete success");
        }
    }

    /**
     * Sums file lengths recursively; a plain file returns its own length, and a directory whose
     * listing is null counts as 0.
     */
    private long calculateSize(File file) {
        long size = 0;
        if (file.isFile()) {
            return file.length();
        }

        File[] fileList = file.listFiles();
        if (fileList != null) {
            for (File sonFile : fileList) {
                size = size + calculateSize(sonFile);
            }
        }
        return size;
    }


    /**
     * Checks existence only, so an empty file counts as existing data.
     */
    private boolean hasOfflineData(String netWorkType) {
        String fileName = context.getFilesDir().getAbsolutePath() + "/offline/user." + netWorkType + ".bin";
        File offlineFile = new File(fileName);
        return offlineFile.exists();
    }


    /**
     * mkdir creates only one level, so the files directory must already exist; a creation error is
     * printed and the File is still returned.
     */
    private File getOfflineFile(String netType) {
        File offlineFileDirectory = new File(context.getFilesDir(), "offline");
        if (!offlineFileDirectory.exists()) {
            offlineFileDirectory.mkdir();
        }

        File offlineFile = new File(offlineFileDirectory, "user." + netType + ".bin");
        if (!offlineFile.exists()) {
            try {
                offlineFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return offlineFile;
    }

    /**
     * Valid only when getIntFrom4Ba decodes the first four bytes to 10440 and the last four to
     * Integer.MAX_VALUE. Any read error, such as a file shorter than four bytes, leaves the result
     * false.
     */
    private boolean isFileComplete(String netType){
        boolean checkedStatus = false;

        // getOfflineFile creates an empty file if none exists, and that file then fails the check.
        File offlineFile = getOfflineFile(netType);
        if (offlineFile != null && offlineFile.exists()) {
            byte[] header = new byte[4];
            byte[] length = new byte[4];

            try {
                RandomAccessFile fileRead = new RandomAccessFile(offlineFile, "");
                fileRead.read(header, 0, 4);
                long l = offlineFile.length();
                // For a 1,000-byte file this seeks to offset 996 and reads bytes 996 to 999.
                fileRead.seek(l - 4);
                fileRead.readFully(length);

                int flag = LocationUtils.getIntFrom4Ba(header);
                int tail = LocationUtils.getIntFrom4Ba(length);

                boolean hFlag = 10440 == flag; // 判断头部标志位
                boolean tFlag = Integer.MAX_VALUE == tail;
                checkedStatus = hFlag && tFlag;
            }catch (Throwable e){
                LogUtils.d("OfflineUserDataDownloader checkFileComplete exception: " + e.getMessage() + "file name: " + offlineFile.getName());
            }
        }
        return checkedStatus;
    }
}
