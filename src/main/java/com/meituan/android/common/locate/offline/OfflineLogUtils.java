/*
 * Keeps a size-capped local log of location fixes and uploads it as one gzipped POST. A single
 * shared instance is created from a Context, which fixes the file under the app files directory
 * and sets up the Wi-Fi and cell providers. d() turns a Location plus current Wi-Fi and cell data
 * into JSON and appends it through writeFile. uploadLog() reads the whole file with readLogFile,
 * compresses and posts it, then deletes the file. The file handle and path are static, so every
 * caller shares the same file.
 */
package com.meituan.android.common.locate.offline;

import android.content.Context;
import android.location.Location;

import com.meituan.android.common.locate.provider.RadioInfoProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.ReporterUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class OfflineLogUtils {
    private static final String TAG = "OfflineLogUtils ";
    private static OfflineLogUtils instance;
    private static String path = "";
    private static File log;
    /**
     * Cap in bytes, 50 * 1024 = 51200; d() stops appending once the file reaches it.
     */
    private final static int MAX_FILE_SIZE = 50 * 1024;

    private WifiInfoProvider wifiInfoProvider;
    private RadioInfoProvider radioInfoProvider;

    /**
     * A null context leaves path, log and both providers unset, so later records carry only
     * location fields.
     */
    private OfflineLogUtils(Context context){
        if(context != null) {
            path = context.getFilesDir().getPath();
            log = new File(path + "/offline.log");
            if (!log.exists())
                try {
                    log.createNewFile();
                    LogUtils.d(TAG + "create log file success");
                } catch (IOException e) {
                    LogUtils.d(TAG + "create log file exception: " + e.getMessage());
                }
            radioInfoProvider = new RadioInfoProvider(context);
            wifiInfoProvider = WifiInfoProvider.getSingleton(context);
        }
    }

    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static synchronized OfflineLogUtils getInstance(Context context){
        if(instance == null){
            instance = new OfflineLogUtils(context);
        }
        return instance;
    }

    /**
     * log may be null if construction had no context, so it is rebuilt from path and recreated if
     * the file was removed, for example after an upload.
     */
    public void d(Location location){
        if(log == null) {
            log = new File(path + "/offline.log");
        }

        if(!log.exists()) {
            try {
                log.createNewFile();
                LogUtils.d(TAG + "create offline log file success");
            } catch (IOException e) {
                LogUtils.d(TAG + "create Offline log failed");
            }
        }
        //1、比较文件大小，未超过50k则在原文件后添加内容
        //2、若超过50k则不写入、直接return
        if(log.length() >= MAX_FILE_SIZE){
            LogUtils.d(TAG + "offline log file is full");
            return;
        }
        JSONObject json = getContent(location);
        try {
            // An empty file is opened without append; otherwise the record is added after existing
            // ones with no separator between records.
            boolean append = !(log.length() == 0);
            writeFile(log, LocationUtils.hex2ba(LocationUtils.ba2hex(json.toString().getBytes("UTF-8"))), append);
        } catch (UnsupportedEncodingException e) {
            LogUtils.d(TAG + e.getMessage());
        }
    }


    /**
     * Any exception stops filling the object, and it is returned with whatever keys were already
     * put, e.g. only lat, lon, accuracy and time if getExtras() returns null.
     */
    public JSONObject getContent(Location location){
        JSONObject json = new JSONObject();
        try{
            JSONObject tmp;
            json.put("lat", location.getLatitude());
            json.put("lon", location.getLongitude());
            json.put("accuracy", (double)location.getAccuracy());
            json.put("time", location.getTime());
            json.put("address", location.getExtras().getString("address", ""));
            // A fresh object is used for each provider so only the array it adds under its key is
            // copied into the record.
            tmp = new JSONObject();
            if(wifiInfoProvider != null){
                wifiInfoProvider.addWifiInfoForLocate(tmp);
                json.put("wifi_towers", tmp.getJSONArray("wifi_towers"));
            }
            tmp = new JSONObject();
            if(radioInfoProvider != null){
                radioInfoProvider.addCellInfoForLocate(tmp);
                json.put("cell_towers", tmp.getJSONArray("cell_towers"));
            }
        } catch (Exception e){
            LogUtils.d(TAG + "d exception: " + e.getMessage());
        }

        return json;
    }

    private static final String BASEURL = "https://apimobile.meituan.com/locate/v2/sdk/error";

    /**
     * The posted body is the gzipped bytes of the whole log file, with a gzipped header marking
     * the compression.
     */
    public void uploadLog(HttpClient client){
       try{
           HttpPost req = new HttpPost(BASEURL);
           req.addHeader("gzipped", "1");
           byte[] logContent = readLogFile();
           if (logContent == null || logContent.length == 0){
               LogUtils.d(TAG + "log content is null");
               return;
           }
           byte[] content = ReporterUtils.gz(logContent);
           req.setEntity(new ByteArrayEntity(content));
           final HttpResponse resp = client.execute(req);
           // The status code and the "success" text only decide whether success is logged; they do
           // not affect what happens to the file.
           if (resp.getStatusLine().getStatusCode() == 200) {
               //上报成功
               final String response = EntityUtils.toString(resp.getEntity(), "UTF-8");
               if(response.contains("success")){
                   LogUtils.d(TAG + " uploadLog success");
               }
           }

       } catch (Throwable t){
           LogUtils.d(TAG + "uploadLog exception: " + t.getMessage());
       } finally {
           log.delete();
           LogUtils.d(TAG + "uploadLog file is deleted");
       }
    }

    /**
     * Shares the class lock with writeFile, so a read never overlaps a write. Returns null when
     * the file is missing or empty, or when reading fails.
     */
    public synchronized static byte[] readLogFile(){
        FileInputStream fin = null;
        BufferedInputStream bin = null;
        DataInputStream din = null;
        byte[] result = null;
        try{
            if(log == null || !log.exists() || log.length() == 0){
                LogUtils.d(TAG + "offline log file doesn't exist or length is 0");
                return null;
            }

            fin = new FileInputStream(log);
            bin = new BufferedInputStream(fin);
            din = new DataInputStream(bin);

            // The buffer is sized to the file length and filled by a single read call.
            result = new byte[(int)log.length()];
            din.read(result);

            din.close();
        } catch (OutOfMemoryError e){
               System.gc();
               LogUtils.d("readLogFile OOM");
        } catch (Throwable t) {
           LogUtils.d("readLogFile exception: " + t.getMessage());
        } finally {
            if ( din != null ) {
                try {
                    din.close ();
                } catch(IOException e) {
                    LogUtils.d("readLogFile exception: " + e.getMessage());
                }
            }
            if ( bin != null ) {
                try {
                    bin.close ();
                } catch(IOException e) {
                    LogUtils.d("readLogFile exception: " + e.getMessage());
                }
            }
            if ( fin != null ) {
                try {
                    fin.close ();
                } catch(IOException e) {
                    LogUtils.d("readLogFile exception: " + e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * hasExists selects append mode. Returns true once the bytes are written and false on any
     * Throwable; d() ignores the result.
     */
    public synchronized static boolean writeFile(File file, byte[] json, boolean hasExists){
        DataOutputStream dos = null;
        FileOutputStream fos = null;
        try{
            fos = new FileOutputStream(file, hasExists);

            dos = new DataOutputStream(fos);
            dos.write(json);
            dos.close();
            return true;
        }catch(Throwable t){
            LogUtils.log(ReporterUtils.class, t);
        }finally{
            if(dos != null)try{dos.close();} catch(IOException e){LogUtils.log(ReporterUtils.class, e);}
            if(fos != null)try{fos.close();} catch(IOException e){LogUtils.log(ReporterUtils.class, e);}
        }
        return false;
    }
}
