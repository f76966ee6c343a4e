/*
 * Downloads a collector archive from a configured repository, stores it in a per-process directory
 * under the app's files directory and passes it to MegrezNativeLibManager. needUpdateJar decides
 * from two stored timestamps and the current file size whether a fetch is due. fetchCollectorFile
 * uses the Retrofit path when MtRetrofitFactory is valid and the HttpClient path otherwise; both
 * stream the body into the same file through writeResponseDataToFile. A JSON content type in the
 * response counts as "nothing configured" and fails the download, and the file is passed on only
 * after a reported success when it exists and is non-empty.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.common.locate.megrez.MegrezNativeLibManager;
import com.meituan.android.common.locate.provider.LocateSdkVersionProvider;
import com.meituan.android.common.locate.provider.ProcessInfoProvider;
import com.meituan.android.common.locate.remote.IJarDownloadApi;
import com.meituan.android.common.locate.remote.MtRetrofitFactory;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class CollectorJarDownloader {

    public static final String TAG = "CollectorJarDownloader ";
    public static final String COLLECT_JAR_NAME = "collectReport";
    public static final String COLLECT_JAR_SUFFIX_NAME = ".jar";

    //collector jar下载接口
    private static IJarDownloadApi retrofitJarDownloadApi;

    public static boolean needUpdateJar(Context context) {
        SharedPreferences preference = ConfigCenter.getConfigSharePreference(context);
        long updateTime = preference.getLong("update_time", 0);
        long lastJarUpdateTime = preference.getLong("last_update_time", 0);

        // Up to date only when the file has content and last_update_time is at least update_time.
        // For example, update_time 200 with last_update_time 150 means a fetch is needed; a
        // missing file has length 0 and always needs one.
        if (getCollectJarFile(context).length() != 0 && lastJarUpdateTime >= updateTime) {
            return false;
        } else {
            LogUtils.d("CollectorJarDownloader " + getCollectJarFile(context).length() + " lastJarUpdateTime: " + lastJarUpdateTime + " updateTime: " + updateTime);
            return true;
        }
    }

    public static boolean fetchCollectorFile(Context context) {
        if (context == null) {
            return false;
        }
        LogUtils.d("CollectorJarDownloader start fetchCollectorFile");
        boolean result = false;
        try {
            if(MtRetrofitFactory.isValid()){
                result = downloadNewJarByRetrofit(context);
            }else{
                result = downloadNewJarByClient(context);
            }
        } catch (Throwable e) {
            LogUtils.log(e);
        }

        if (!result) {
            return false;
        }

        // A reported success is checked again here because the written file could still be missing
        // or empty.
        File collectJison = getCollectJarFile(context);
        if (!collectJison.exists()) {
            return false;
        } else {
            if (collectJison.length() == 0) {
                return false;
            } else {
                MegrezNativeLibManager.onNewZipDownloaded(context, collectJison);
            }
        }

        return result;
    }

    /**
     * 使用Retrofit框架下载交付文件
     */
    private static boolean downloadNewJarByRetrofit(Context context){
        //get Retrofit api
        if(retrofitJarDownloadApi == null){
            Retrofit retrofit = MtRetrofitFactory.getMtHttpsRetrofit();
            if(retrofit == null){
                return false;
            }else{
                retrofitJarDownloadApi = retrofit.create(IJarDownloadApi.class);
            }
        }

        if(retrofitJarDownloadApi == null){
            return false;
        }

        LocateSdkVersionProvider sdkVersionProvider = LocateSdkVersionProvider.getInstance();
        LogUtils.d(TAG + "downloadNewJarByRetrofit");

        final Call<ResponseBody> call = retrofitJarDownloadApi.downloadMegrezJar(sdkVersionProvider.getAppPackageName(),
                sdkVersionProvider.getShortSdkVersion(),
                sdkVersionProvider.getAppVersion()
        );

        Response<ResponseBody> response = null;
        try {
            // execute is synchronous and blocks the calling thread until the response arrives; a
            // thrown exception leaves response null.
            response = call.execute();
        }catch (Throwable e){
            LogUtils.log(e);
        }

        if(response == null){
            return false;
        }

        // A successful response must have code 200 and a non-JSON content type to go on to the
        // write.
        if (response.isSuccessful()) {
            if (response.code() == 200) {
                if(isCollectJarNotConfiged(response)){
                    LogUtils.d(TAG + "not configed,download failed");
                    return false;
                }
            } else {
                return false;
            }
        }

        try {
            // writeResponseDataToFile deletes the partial file and throws on error; that exception
            // is caught here and becomes false.
            writeResponseDataToFile(context, response.body().source());
            LogUtils.d(TAG + "retrofit download ok");
            return true;
        } catch (Throwable e) {
            LogUtils.log(e);
        }

        return false;
    }

    private static boolean isCollectJarNotConfiged(HttpResponse response){
        boolean isNotConfiged = false;
        Header[] headers = response.getHeaders("Content-Type");
        for(Header header : headers){
            if(header != null){
                if("Content-Type".equalsIgnoreCase(header.getName())){
                    String headerValue = header.getValue();
                    if(!TextUtils.isEmpty(headerValue)){
                        if(headerValue.contains("application/json")){
                            isNotConfiged = true;
                            break;
                        }
                    }
                }
            }
        }
        return isNotConfiged;
    }

    private static boolean isCollectJarNotConfiged(Response<ResponseBody> response){
        boolean isNotConfiged = false;

        // Header names match case-insensitively and the value is checked as a substring, so
        // "application/json; charset=utf-8" also counts as a JSON response.
        for(com.sankuai.meituan.retrofit2.Header header : response.headers()){
            if(header != null){
                if("Content-Type".equalsIgnoreCase(header.getName())){
                    String headerValue = header.getValue();
                    if(!TextUtils.isEmpty(headerValue)){
                        if(headerValue.contains("application/json")){
                            isNotConfiged = true;
                            break;
                        }
                    }
                }
            }
        }
        return isNotConfiged;
    }

    /**
     * 使用原生请求拉取交付文件
     */
    private static boolean downloadNewJarByClient(Context context){
        // Uses the shared client from LocationInfoReporter instead of creating a new one.
        HttpClient httpclient = LocationInfoReporter.getThreadSafeClient();
        if (httpclient == null) {
            LogUtils.d("httpclient null");
            return false;
        }

        try {
            URL url = createDownloadUrl(context);
            LogUtils.d(TAG + "fetch new Jar from " + url.toString());

            HttpGet httpGet = new HttpGet(url.toString());
            httpGet.addHeader("parse", "false");

            HttpResponse response = httpclient.execute(httpGet);

            StatusLine statusLine = response.getStatusLine();
            // Any code other than 200 is rejected, redirects and 204 included.
            if (statusLine.getStatusCode() != 200) {
                LogUtils.d(TAG + "HttpClient return status code is: " + statusLine.getStatusCode());
                return false;
            } else {
                if(isCollectJarNotConfiged(response)){
                    return false;
                }

                InputStream inputStream = response.getEntity().getContent();
                writeResponseDataToFile(context, inputStream);
                return true;
            }
        } catch (Throwable e) {
            LogUtils.log(CollectorJarDownloader.class, e);
        }
        return false;
    }

    private static URL createDownloadUrl(Context context) {
        SharedPreferences preferences = ConfigCenter.getConfigSharePreference(context);
        // The base address comes from the "repo_url_new" preference, with an empty default.
        final String repoBaseUrl = preferences.getString("repo_url_new","");
        Uri repoUri = Uri.parse(repoBaseUrl);
        Uri.Builder builder = repoUri.buildUpon();

        LocateSdkVersionProvider sdkVersionProvider = LocateSdkVersionProvider.getInstance();

        // The same three identifying values the Retrofit path sends are added here as query
        // parameters.
        builder.appendQueryParameter("appPackageName", sdkVersionProvider.getAppPackageName());
        builder.appendQueryParameter("locationSDKVersion", sdkVersionProvider.getShortSdkVersion());
        builder.appendQueryParameter("appVersion", sdkVersionProvider.getAppVersion());

        URL url;
        try {
            url = new URL(builder.build().toString());
        } catch (Exception e) {
            url = null;
            LogUtils.d("Create download URL error");
        }

        return url;
    }

    private static void writeResponseDataToFile(Context context, InputStream is) {
        try {
            // Opening the stream truncates any existing file, so each download replaces the
            // previous archive; data is copied in 4 KB chunks.
            FileOutputStream fos = new FileOutputStream(getCollectJarFile(context));
            byte[] buff = new byte[1024 * 4];
            int rc;
            while ((rc = is.read(buff, 0, buff.length)) != -1) {
                fos.write(buff, 0, rc);
            }
            fos.close();
            is.close();
        } catch (Exception e) {
            LogUtils.d("Write Jar to file error");
            // Removing the partial file leaves length 0, so needUpdateJar asks for a fetch again.
            // The cause is rethrown wrapped in a RuntimeException so callers see the failure.
            getCollectJarFile(context).delete();
            throw new RuntimeException(e);
        }
    }

    public static File getCollectJarFile(Context context) {
        return getFileObj(context, COLLECT_JAR_NAME, COLLECT_JAR_SUFFIX_NAME);
    }

    public static File getFileObj(Context context, String fileName, String fileSuffix){
        final File outputDir = new File(getOutputDirPath(context));
        if (!outputDir.exists()) {
            // create directory if not exists
            outputDir.mkdirs();
        }

        return new File(outputDir, fileName + fileSuffix);
    }

    public static String getOutputDirPath(Context context) {
        final String reportDir = "/repo/report/";
        // The path is filesDir + "/repo/report/" + the process-safe name + "/", so each process
        // keeps its own archive.
        return context.getFilesDir() + reportDir + ProcessInfoProvider.getInstance(context).getDirSafeProcessName() + "/";
    }

    public static String getOutputDirInfo(Context context) {
        File outputDir =  new File(getOutputDirPath(context));
        if (outputDir == null || !outputDir.exists()) {
            return "no dir exist";
        }

        File fileArray[] = outputDir.listFiles();
        StringBuilder infoBuilder = new StringBuilder();
        for (File subFile : fileArray) {
            // Sizes use integer division by 1024, so a 1500-byte file is listed as 1.
            infoBuilder.append("name:").append(subFile.getName()).append(":").append(subFile.length() / 1024).append(" ");
        }
        return infoBuilder.toString();
    }
}
