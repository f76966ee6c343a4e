/*
 * Counts how often each geohash cell comes up in location fixes, and once a cell repeats,
 * downloads offline signal data for it and its eight neighbours into .bin files under the app's
 * files/offline directory. onLocationGot feeds two hit-count maps into downloadOfflineData, which
 * calls downloadByClient. That method applies a five-minute gap, a wifi-only rule and a daily 2
 * MiB budget, all kept in the "offline" SharedPreferences, then queues post calls on
 * LocateThreadPool. post builds and runs the GET request, hands a good body to writeBinToFile and
 * adds the response length to the daily counter. writeBinToFile stores the file and deletes it if
 * its head and foot markers do not match.
 */
package com.meituan.android.common.locate.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.locate.model.Coordinate;
import com.meituan.android.common.locate.model.Geohash;
import com.meituan.android.common.locate.provider.LocateSdkVersionProvider;
import com.meituan.android.common.locate.util.LocateThreadPool;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * 配合离线定位从sevrer端下载离线数据
 */

public class OfflineDataDownloader {

    private static final String TAG = "OfflineDataDownloader ";
    /**
     * Created lazily by getInstance; once it exists, later calls ignore their context and client
     * arguments.
     */
    private static OfflineDataDownloader instance;
    private Context context;
    /**
     * Assigned only in the constructor; holds "DownloadedData" (bytes fetched today) and
     * "lastDownTime" (millis of the last accepted download batch).
     */
    private static SharedPreferences preferences;
    private HttpClient httpClient;
    /**
     * Hit counts keyed by 6-character geohash for the caller's cell type; entries are only added
     * or incremented here, never removed.
     */
    private HashMap<String, Integer> cellMap = new HashMap<>();
    /**
     * Same counting for wifi, keyed by finer 7-character geohashes.
     */
    private HashMap<String, Integer> wifiMap = new HashMap<>();
    private String Url = "https://apimobile.example/locate/v2/sdk/station?";

    /**
     * 5 × 60 × 1000 = 300000 ms between accepted download batches.
     */
    private static final long MIN_DOWNLOAD_GAP = 5*60*1000;
    /**
     * 10 MiB = 10485760 bytes, compared with the total size of the offline directory before each
     * write.
     */
    private static final long STORAGE_DATA_LIMIT = 10*1024*1024;
    /**
     * 2 MiB = 2097152 bytes per calendar day, summed from response content lengths.
     */
    private static final long DOWNLOAD_DATA_LIMIT = 2*1024*1024;
    /**
     * The first four bytes of a downloaded file must decode to this value through
     * LocationUtils.getIntFrom4Ba.
     */
    private static final int CHECK_HEAD_RESULT = 0x28c8;//下载包完整性校验标志


    /**
     * Synchronized so that two concurrent first calls still create only one instance.
     */
    public static synchronized OfflineDataDownloader getInstance(Context context, HttpClient httpClient){
        if(instance == null){
            instance = new OfflineDataDownloader(context, httpClient);
        }
        return instance;
    }

    private OfflineDataDownloader(Context context, HttpClient httpClient){

        if(context == null) {
            LogUtils.d("OfflineDataDownloader context is null");
            return;
        }

        this.context = context;
        this.httpClient = httpClient;
        preferences = context.getSharedPreferences("offline", Context.MODE_PRIVATE);
    }

    /**
     * 用户定位成功后调用接口,后台判断geohash命中率是否满足下载要求
     * @param location
     * @param type
     */
    public void onLocationGot(Location location, String type){

        if(location == null)
            return;

        LogUtils.d("OfflineDataDownloader onLocationGot");
        Bundle extras = location.getExtras();
        // Missing extras default to 0, so a fix without them is hashed as the point (0, 0).
        double gpsLat = extras.getDouble("gpslat", 0d);
        double gpsLng = extras.getDouble("gpslng", 0d);
        String cellGeo = Geohash.from(gpsLat, gpsLng, 6).toBase32String();
        LogUtils.d("OfflineDataDownloader " + ( "gpsLat: " + gpsLat + " gpsLng: " + gpsLng));
        downloadOfflineData(type, cellGeo, cellMap);

        // Wifi always uses type "wifi" and its own map, whatever type the caller passed.
        String wifiGeo = Geohash.from(gpsLat, gpsLng, 7).toBase32String();
        downloadOfflineData("wifi", wifiGeo, wifiMap);
    }

    /**
     * 监听每个geohash的命中次数
     */
    private void downloadOfflineData(String type, String geohash, HashMap<String, Integer> hitMap) {
        LogUtils.d("OfflineDataDownloader downloadOfflineData");

        // The first sighting only stores a count of 1, so a download is tried from the second
        // sighting of a cell onward.
        if (hitMap.containsKey(geohash)){

            LogUtils.d("OfflineDataDownloader " + ("containsKey: " + geohash));
            int times = hitMap.get(geohash);
            times += 1;
            hitMap.put(geohash, times);
            LogUtils.d("OfflineDataDownloader " + ("geohash: " + geohash + " hit times: " + times));

            int ranks = 0;
            LinkedHashMap<String, Integer> computedMap = sortMapByValue(hitMap);

            // Visits at most the three highest counts. Because every stored count is at least 1,
            // each visit calls downloadByClient with the current geohash, not with key. With {a:3,
            // b:1} and current a, there are two calls. The second call returns at the gap check,
            // since lastDownTime was just set.
            for (String key : computedMap.keySet()){
                ranks++;
                int value = computedMap.get(key);
                LogUtils.d("OfflineDataDownloader " + ("rank " + ranks + " geoHash " + key + " useTimes " + value));
                if (value >= 1){
                    downloadByClient(httpClient, type, geohash);
                }
                if (ranks >= 3){
                    break;
                }
            }
        }else{
            hitMap.put(geohash, 1);
            LogUtils.d("OfflineDataDownloader " + ("hit " + geohash + " times " + 1));
        }
    }

    /**
     * Compares the byte count under "DownloadedData" with the 2 MiB limit; the count defaults to 0.
     */
    private synchronized boolean reachDownloadMax(){
        // No stored value means 0 bytes, so the limit is not yet reached.
        long downloaded = preferences.getLong("DownloadedData", 0l);
        return downloaded >= DOWNLOAD_DATA_LIMIT;
    }

    /**
     * 策略判断
     * 每次下载跟时间间隔至少大于５分钟,否则该次数据获取不下载
     * 仅在wifi环境下下载
     */
    private void downloadByClient(final HttpClient client, final String type, final String geohash){

        if(client==null) {
            LogUtils.d("OfflineDataDownloader client is null");
            return;
        }

        // A default of 0 lets the very first call pass the gap check.
        long lastDownloadTime = preferences.getLong("lastDownTime", 0);
        long current = System.currentTimeMillis();
        // Runs before the gap check, so the daily byte counter resets even when this call then
        // returns early.
        if (!LocationUtils.isSameDay(lastDownloadTime, current)){
            preferences.edit().putLong("DownloadedData", 0l).apply();
        }
        // Example: last batch at 10:00:00, now 10:04:59, so 299000 < 300000 and nothing is sent.
        if ((current - lastDownloadTime)<MIN_DOWNLOAD_GAP){
            LogUtils.d("OfflineDataDownloader gap is too short");
            return;
        }


        if(!LocationUtils.isWifiConnected(context)) {
            LogUtils.d("OfflineDataDownloader wifi unconnected");
            return;
        }

        if (reachDownloadMax()){
            LogUtils.d("OfflineDataDownloader reachDownloadMax");
            return;
        }

        // Stamped before any request runs, so the gap also applies after failed requests.
        preferences.edit().putLong("lastDownTime", current).apply();

        Geohash hash = Geohash.from(geohash);
        // Slot 0 holds the cell itself and the next slots hold the neighbours returned by
        // getAdjacent.
        Geohash[] geoArray = new Geohash[1 + 8];
        geoArray[0] = hash;
        Geohash[] adjacent = hash.getAdjacent();
        for (int i = 0; i < adjacent.length; i++) {
            geoArray[i + 1] = adjacent[i];
        }

        // Requests run off the caller's thread. The budget is checked only before submission, so
        // one nine-cell batch can go past 2 MiB.
        LocateThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < geoArray.length; i++) {
                    Geohash curHash = geoArray[i];

                    if(!TextUtils.isEmpty(type)){
                        post(client, curHash.toBase32String(), type);
                    }
                }
            }
        });
    }


    /**
     * 发送请求
     * 响应结果处理
     */
    private synchronized void post(HttpClient client, String curHash, String type){

        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(Url);
            // The query uses the cell's centre, not the original fix.
            Coordinate center = Geohash.from(curHash).getCenter();

            String lat = "" + center.getLatitude();
            String lng = "" + center.getLongitude();
            String[] latSplit = lat.split("\\.");
            String[] lngSplit = lng.split("\\.");


            int latLen = latSplit.length;
            int lngLen = lngSplit.length;

            // Cuts the fraction to six digits without rounding: 39.9087654321 becomes 39.908765.
            if (latLen>1) lat = latSplit[0] +"." + (latSplit[1].length()>6?(latSplit[1].substring(0,6)):latSplit[1]);
            if (lngLen>1) lng = lngSplit[0] +"." + (lngSplit[1].length()>6?(lngSplit[1].substring(0,6)):lngSplit[1]);

            stringBuffer.append("location=");
            stringBuffer.append(lat);
            stringBuffer.append(",");
            stringBuffer.append(lng);

            // Maps gsm to 1, cdma to 2 and wifi to 3; any other type adds no type parameter.
            if(!TextUtils.isEmpty(type)){
                if ("gsm".equals(type)) {
                    stringBuffer.append("&type=");
                    stringBuffer.append("1");
                } else if ("cdma".equals(type)) {
                    stringBuffer.append("&type=");
                    stringBuffer.append("2");
                }else if ("wifi".equals(type)){
                    stringBuffer.append("&type=");
                    stringBuffer.append("3");
                }
            }

            // If a file for this cell and type already exists, its train time is read from it and
            // sent along.
            if(isFileExist(curHash, type)){
                stringBuffer.append("&traintime=").append(OfflineSeek.getTrainTime(context.getFilesDir().getAbsolutePath()
                        +"/offline/"+curHash+"."+type+".bin"));
            }
            LocateSdkVersionProvider sdkVersionProvider = LocateSdkVersionProvider.getInstance();
            stringBuffer.append("&client_source=");
            // Package name and app version are joined with no separator.
            stringBuffer.append(sdkVersionProvider.getAppPackageName() + sdkVersionProvider.getAppVersion());

            LogUtils.d("OfflineDataDownloader url: " + stringBuffer.toString());

            HttpGet httpGet = new HttpGet(stringBuffer.toString());
            httpGet.addHeader("X-Stream-Response", "1");
            httpGet.addHeader("parse","false");

            try {

                HttpResponse response = client.execute(httpGet);

                // Success needs both HTTP 200 and an X-StatusCode header of "200"; if that header
                // appears twice, the last one wins.
                if(response.getStatusLine().getStatusCode()==200){

                    Header[] headers = response.getAllHeaders();
                    String statusCode = null;
                    for (Header header : headers) {
                        LogUtils.d("OfflineDataDownloader " + (" header name :" + header.getName() + "header value: " + header.getValue()));
                        if ("X-StatusCode".equals(header.getName())) {
                            statusCode = header.getValue();
                        }
                    }

                    if ("200".equals(statusCode)) {
                        //键－场强图谱信息
                        LogUtils.d("OfflineDataDownloader " + ("download offline data success " + curHash + " " + type));
                        InputStream is = response.getEntity().getContent();
                        writeBinToFile(is, curHash, type);
                    } else {
                        LogUtils.d("OfflineDataDownloader " + ("download offline data failed " + curHash + " " + type + " " + statusCode));
                    }
                } else {
                    LogUtils.d("OfflineDataDownloader request offline data service failed");
                }

                // The entity length is added to the day's total whichever branch ran above,
                // including failed service responses.
                long length = response.getEntity().getContentLength();
                length += preferences.getLong("DownloadedData", 0l);
                preferences.edit().putLong("DownloadedData", length).apply();

            }catch (IOException e) {
                LogUtils.d("OfflineDataDownloader download exception: " + e.getMessage());
            }
        }catch (Throwable e){
            LogUtils.d("OfflineDataDownloader post exception: " + e.getMessage());
        }
    }

    /**
     *写入文件
     */
    private void writeBinToFile(InputStream stream, String geohash, String type){

        File file = new File(context.getFilesDir(), "offline");
        if (file != null && file.exists()) {
            long fileSize = getTotalSizeOfFilesInDir(file);
            // Only existing data counts toward the limit, so one new file can take the directory
            // past 10 MiB.
            if (fileSize >= STORAGE_DATA_LIMIT) {
                //空间检测,超过存储上限
                LogUtils.d("OfflineDataDownloader offline data has reached max");
                return;
            }

            // A non-empty old file is deleted; an empty one is left for the stream below to
            // overwrite.
            File oldFile = new File(file.getAbsolutePath() +"/"+ geohash + "." + type + ".bin");
            if (oldFile != null && oldFile.exists()) {
                //删除本地已有的旧图谱信息
                if (oldFile.length() != 0) {
                    oldFile.delete();
                    LogUtils.d("OfflineDataDownloader " + (oldFile.getAbsolutePath() + " has been deleted"));
                }
            }
        }

        try {
            // getBinFile creates the directory and the empty file if they are missing; the body is
            // then copied in 4 KiB chunks.
            FileOutputStream outputStream = new FileOutputStream(getBinFile(geohash, type));

            int len = 0;
            byte[] data = new byte[4096];

            while ((len = stream.read(data,0, data.length)) != -1){
                outputStream.write(data,0, len);
            }

            outputStream.close();
            stream.close();

            LogUtils.d("OfflineDataDownloader " + ("write bin to file success " + geohash));
        }catch (Exception e){
            LogUtils.d("write bin to file error " + geohash);
        }

        //校验文件完整性
        if(!checkFileComplete(geohash, type)){
            //校验不通过，删除文件
            LogUtils.d("OfflineDataDownloader " + ("checkFileComplete failed " + geohash));
            // Reached whenever the markers fail, including after a write that threw or stopped
            // part way, so partial files are removed.
            File binFile = getBinFile(geohash, type);
            binFile.delete();
        }else {
            LogUtils.d("OfflineDataDownloader checkFileComplete success");
        }
    }

    private boolean isFileExist(String geohash, String type){
        if (TextUtils.isEmpty(geohash)) {
            LogUtils.d("OfflineDataDownloader getFile type is null");
            return false;
        }

        // Builds the same path as getBinFile but never creates anything.
        String path = context.getFilesDir().getAbsolutePath() +"/offline/"+ geohash + "." + type + ".bin";
        File file = new File(path);
        return file.exists();
    }


    /**
     * 文件完整性校验: 文件头为校验标志, 文件尾为Integer.MAX_VALUE
     */
    private boolean checkFileComplete(String geohash, String type) {
        // Stays false unless both markers match; a missing file also gives false.
        boolean res = false;
        File saveFile = getBinFile(geohash, type);

        if (saveFile != null && saveFile.exists()) {
            byte[] head = new byte[4];
            byte[] foot = new byte[4];
            try (RandomAccessFile raf = new RandomAccessFile(saveFile, "r")) {
                // A file shorter than 4 bytes makes the seek below negative or the read fail; the
                // catch then leaves the result false.
                raf.read(head, 0, 4);
                raf.seek(saveFile.length() - 4);
                raf.readFully(foot);
                int h = LocationUtils.getIntFrom4Ba(head);
                int f = LocationUtils.getIntFrom4Ba(foot);
                boolean a = h == CHECK_HEAD_RESULT;
                // The last four bytes must decode to Integer.MAX_VALUE, 2147483647.
                boolean b = Integer.MAX_VALUE == f;
                res = a&&b;
            } catch (Throwable e) {
                LogUtils.d("OfflineDataDownloader checkFileComplete exception: " + e.getMessage()
                         + "file name: " + saveFile.getName());
            }
        }
        return res;
    }

    /**
     * 离线定位图谱文件目录最大存储空间判断
     */
    private long getTotalSizeOfFilesInDir(final File file) {
        // Recurses into subdirectories and adds up the lengths of all regular files.
        if (file.isFile())
            return file.length();
        final File[] children = file.listFiles();
        long total = 0;
        // listFiles gives null when the directory cannot be read, and that subtree then counts as
        // 0.
        if (children != null)
            for (final File child : children) {
                total += getTotalSizeOfFilesInDir(child);
            }
        return total;
    }

    /**
     * 创建图谱文件
     */
    private File getBinFile(String geohash, String type) {

        // Returns null for an empty geohash; callers use the result without checking.
        if (TextUtils.isEmpty(geohash)) {
            LogUtils.d("OfflineDataDownloader getFile type is null");
            return null;
        }

        final File file = new File(context.getFilesDir(), "offline");
        // if this directory does not exist, make one.
        if (!file.exists()) {
            file.mkdir();
        }
        File binFile = new File(file, geohash + "." + type + ".bin");
        // Creates an empty file when needed, so checkFileComplete called on a missing file fails
        // and the empty file is then deleted.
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
     * Map 按照Value大小排序,命中率排序
     */
    @SuppressWarnings("unchecked")
    public LinkedHashMap<String,Integer> sortMapByValue(Map<String, Integer> oriMap) {
        LinkedHashMap<String, Integer> sortedMap = new LinkedHashMap<>();
        if (oriMap != null && !oriMap.isEmpty()) {
            List<Map.Entry<String, Integer>> entryList = new ArrayList<>(oriMap.entrySet());
            Collections.sort(entryList, new Comparator<Map.Entry<String, Integer>>() {
                @Override
                public int compare(Map.Entry<String, Integer> o1,
                                   Map.Entry<String, Integer> o2) {
                    int v1 = 0, v2 = 0;
                    try {
                        v1 = o1.getValue();
                        v2 = o2.getValue();
                    } catch (NumberFormatException e) {
                        v1 = 0;
                        v2 = 0;
                    }
                    // Sorts in descending order: for a:3 and b:1, compare(a, b) = 1 − 3 = −2, so a
                    // comes first. Collections.sort is stable, so ties keep the source map's
                    // iteration order.
                    return (v2 - v1);
                }
            });
            Iterator<Map.Entry<String, Integer>> iter = entryList.iterator();
            Map.Entry<String, Integer> tmpEntry = null;
            while (iter.hasNext()) {
                tmpEntry = iter.next();
                // LinkedHashMap keeps the sorted insertion order for the caller's ranking loop.
                sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());
            }
        }
        // A null or empty input gives an empty map.
        return sortedMap;
    }
}
