/*
 * Uploads one type's stored log files and deletes each file the server accepts. doUploadFileBySize
 * resolves the same directories LocalLogRepo writes to and holds its currentLock while it picks
 * the files within the upload period. The newest file is skipped unless it exceeds the size limit.
 * processSingleFile reads each file, Base32-encodes it, wraps it in two JSON layers, gzips it and
 * sends it through RetrofitNetworkRequester when one is present, otherwise through OkHttpClient.
 * ALogStrategy is told the byte count and network kind of each sent file, and is told when a batch
 * finishes.
 */
package com.meituan.android.common.locate.log;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.locate.log.model.LogServerUploadBodyModel;
import com.meituan.android.common.locate.log.model.LogUploadContentModel;
import com.meituan.android.common.locate.log.utils.FileUtils;
import com.meituan.android.common.locate.remote.RetrofitNetworkRequester;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import mt.protect.Installer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class RemoteLogRepo {
    private static final String TAG = "Alog remote ";

    private static final String URL_HTTPCLIENT = "https://collector.example/locate/v2/sdk/error";
    private static final String URL_BLEINFO_UPLOAD = "https://mobile-api.example/mk/v2/sdk/error";

    /**
     * When requester is non-null it is used and httpClient is ignored.
     */
    private Context context;
    private RetrofitNetworkRequester requester;
    private ALogStrategy mStrategy;
    private OkHttpClient httpClient;

    public RemoteLogRepo(Context context, RetrofitNetworkRequester requester, OkHttpClient httpClient, ALogStrategy strategy) {
        this.context = context;
        this.requester = requester;
        this.mStrategy = strategy;
        this.httpClient = httpClient;
    }

    /**
     * 立即上传
     */
    public void uploadFileCompulsory(int type) {
        // A limit of 0 means the newest file is also sent whenever it holds any bytes.
        doUploadFileBySize(context, 0, type);
    }

    /**
     * 适时上传
     */
    public void uploadFileReachedLimited(int type) {
        // The newest file is held back until it grows past singleFileMaxSize; older files go
        // regardless.
        doUploadFileBySize(context, ALogStrategy.singleFileMaxSize, type);
    }

    private void doUploadFileBySize(Context context, long sizeLimit, int type) {
        LogUtils.d("Alog remote doUploadFileBySize:" + sizeLimit);
        File parentDirFile = null;
        switch (type) {
            case 0:
                parentDirFile = LocalLogRepo.getStoreParentDirObj2Locate(context);
                break;
            case 1:
                parentDirFile = LocalLogRepo.getStoreParentDirObj2Ble(context);
                break;
            case 2:
                parentDirFile = LocalLogRepo.getStoreParentDirObj2AL(context);
                break;
        }

        // A missing directory returns without calling onReportBatchFilesOK.
        if (parentDirFile == null || !parentDirFile.exists() || !parentDirFile.isDirectory()) {
            return;
        }

        synchronized (LocalLogRepo.currentLock) {

            try {
                ArrayList<File> canReportFiles = findFilesReachMaxLimited(parentDirFile, sizeLimit);
                // Returning here exits the method, skipping both the isUploadWithConfig deletion
                // and onReportBatchFilesOK.
                if (canReportFiles == null) {
                    return;
                }

                // 只有移动网络时才检测
                final boolean isMobileData = LocationUtils.isMobileDataConnAndNoWifi(context);
                // The network state is sampled once, before the loop, and every file in the batch
                // uses the same flag.
                for (File cur : canReportFiles) {
                    processSingleFile(cur, isMobileData, type);
                }
            } catch (Throwable e) {
                LogUtils.log(e);
            }

            // With isUploadWithConfig set, every file left in the directory is deleted, including
            // files that failed or were skipped.
            if (Alog.isUploadWithConfig) {
                FileUtils.deleteFile(parentDirFile.listFiles());
            }
        }
        // Runs after the lock is released, even when the loop caught an exception.
        mStrategy.onReportBatchFilesOK();
    }


    /**
     * 压缩file内容，做上报持久化接口，删掉原来的文件
     */
    private boolean processSingleFile(File cur, boolean isMobile,int type) {
        // On mobile data with no remaining quota, the file is left in place and nothing is sent.
        LogUtils.d("Alog remote processSingleFile. ismobile:"+isMobile);
        if (cur == null || !cur.exists()) {
            return false;
        }
        if (isMobile && !mStrategy.isMobileDataRemainsOK()) {
            return false;
        }


        long reportSuccessBytes = 0;
        try {
            byte[] rawBytes = FileUtils.readFile(cur);

            byte[] upLoadContent = processByteAndWrapShell(rawBytes,type);

            // A rejected upload keeps the file on disk for the next round.
            if (!doNetworkReport(upLoadContent,type)) {
                LogUtils.d("Alog remote upload failed.response failed");
                return false;
            }

            LogUtils.d("Alog remote upload" + cur.getName() + "");

            // The file is deleted only after the server confirms.
            cur.delete();

            LogUtils.d("Alog remote upload ok,del local file");
            reportSuccessBytes = upLoadContent.length;
        } catch (Throwable e) {
            LogUtils.log(e);
        }
        // Also reached after a caught exception, in which case 0 bytes are reported.
        mStrategy.onReportOneFileSuccess(reportSuccessBytes, isMobile);
        return true;
    }

    /**
     * An alogUploadPeriod of -1 disables the age filter, so every file qualifies.
     */
    private boolean checkFileInPeriod(File cur, long expireTime) {
        if (Alog.alogUploadPeriod == -1) {
            return true;
        }
        return FileUtils.fileInPeriod(cur, expireTime);
    }

    private ArrayList<File> findFilesReachMaxLimited(File parentDirFile, long fileLengthLimit) {

        if (parentDirFile == null) {
            return null;
        }

        ArrayList canReportFiles = new ArrayList<File>();

        File[] recordFileArray = parentDirFile.listFiles();
        if (recordFileArray == null || recordFileArray.length == 0) {
            return null;
        }
        // The newest file name, used below to hold back the file still being written.
        String leastFileName = FileUtils.findLatestFileName(recordFileArray);
        if (leastFileName == null) {
            return null;
        }

        //除去保留上报间隔的文件
        long expireTime = System.currentTimeMillis() - Alog.alogUploadPeriod * 24 * 60 * 60 * 1000L;

        for (File cur : recordFileArray) {
            //只保留上报周期内的文件
            if (checkFileInPeriod(cur, expireTime)) {
                //若是最后一个文件且长度不超过限制，跳过
                if (leastFileName.equals(cur.getName()) && (cur.length() <= fileLengthLimit)) {
                    continue;
                }
                canReportFiles.add(cur);
            }
        }
        return canReportFiles;
    }

    /**
     * Types 0 and 2 both use sendAlogRecord and type 1 uses sendBLEInfoRecord. Any other type,
     * like a thrown exception, yields false.
     */
    private boolean doNetworkReport(byte[] upLoadContent, int type) {
        if (requester != null) {
            try {
                switch (type) {
                    case 0:
                        return requester.sendAlogRecord(upLoadContent);
                    case 1:
                        return requester.sendBLEInfoRecord(upLoadContent);
                    case 2:
                        return requester.sendAlogRecord(upLoadContent);
                }
            } catch (Exception e) {
                LogUtils.d("Alog remote network report failed" + e.getMessage());
                return false;
            }
        } else if (httpClient != null) {
            return sendByHttpClient(upLoadContent,type);
        }
        return false;
    }


    /**
     * File bytes go through Base32, then the content JSON, then the outer body JSON for the type,
     * then gzip. Any empty or null step returns null.
     */
    private byte[] processByteAndWrapShell(byte[] rawBytes,int type) {
        String rawByteString = (new String(FileUtils.encodeBase32(rawBytes)));

        if (TextUtils.isEmpty(rawByteString)) {
            return null;
        }
        String jsonStr = new LogUploadContentModel(rawByteString).getJson();

        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        String shellJsonStr = new LogServerUploadBodyModel(jsonStr).getJson(type);

        if (TextUtils.isEmpty(shellJsonStr)) {
            return null;
        }
        byte[] compressBytes = FileUtils.compressForGzip(shellJsonStr);

        if (compressBytes == null) {
            return null;
        }
        // Compares the inner JSON size before wrapping with the final gzip size.
        LogUtils.d("Alog remote upload body raw byte length:"+jsonStr.getBytes().length);
        LogUtils.d("Alog remote upload body byte length:"+compressBytes.length);
        return compressBytes;
    }

    /**
     * Adds user info to the request and runs it synchronously on the calling thread. An
     * IOException yields false.
     */
    private boolean sendByHttpClient(byte[] bytes,int type) {
        if (httpClient == null) {
            LogUtils.d("httpclient is null return");
            return false;
        }
        final Request.Builder builder = buildBuild(bytes,type);
        if(builder == null){
            LogUtils.d("builder is null return");
            return false;
        }
        LocationUtils.addUserInfoInRequestBuilder(builder);
        Response response = null;
        try {
            response = httpClient.newCall(builder.build()).execute();
            return isResponseOK(response.body().string());
        } catch (IOException e) {
            LogUtils.log(RemoteLogRepo.class, e);
        }
        return false;

    }

    /**
     * Unknown types return null, which sendByHttpClient treats as a failed send. All three
     * builders post the gzipped bytes as an octet stream with a gzipped header.
     */
    private Request.Builder buildBuild(byte[] bytes,int type){
        final MediaType mediaType = MediaType.parse("application/octet-stream");
        final Request.Builder builder;
        switch (type) {
            case 0:
                builder = new Request.Builder()
                        .url(Installer.decodeString(""))
                        .post(RequestBody.create(mediaType, bytes))
                        .addHeader("gzipped", "1");
                break;
            case 2:
                builder = new Request.Builder()
                        .url(Installer.decodeString(""))
                        .post(RequestBody.create(mediaType, bytes))
                        .addHeader("gzipped", "1");
                break;
            case 1:
                builder = new Request.Builder()
                        .url(Installer.decodeString(""))
                        .post(RequestBody.create(mediaType, bytes))
                        .addHeader("gzipped", "1");;
                break;
            default:
                builder = null;
        }
        return builder;
    }

    /**
     * Same request as the typed overload, without choosing by type.
     */
    private boolean sendByHttpClient(final byte[] bytes) {
        if (httpClient == null) {
            return false;
        }
        final MediaType mediaType = MediaType.parse("application/octet-stream");
        final Request.Builder builder = new Request.Builder()
                .url(Installer.decodeString(""))
                .post(RequestBody.create(mediaType, bytes))
                .addHeader("gzipped", "1");
        LocationUtils.addUserInfoInRequestBuilder(builder);
        Response response = null;
        try {
            response = httpClient.newCall(builder.build()).execute();
            return isResponseOK(response.body().string());
        } catch (IOException e) {
            LogUtils.log(RemoteLogRepo.class, e);
        }
        return false;
    }

    /**
     * Success requires a JSON body whose "success" field is true; a missing field or an
     * unparseable body gives false.
     */
    private static boolean isResponseOK(String strResponse) {
        try {
            JSONObject jsonObject = new JSONObject(strResponse);
            return jsonObject.optBoolean("success", false);
        } catch (JSONException e) {
            return false;
        }
    }
}
