package unnamed;

import android.text.TextUtils;

import com.meituan.mmp.lib.api.AbsApi;
import com.meituan.mmp.lib.config.AppConfig;
import com.meituan.mmp.lib.utils.FileScopeUtils;
import com.meituan.mmp.lib.utils.HttpClientHolder;
import com.meituan.mmp.lib.utils.IoUtils;
import com.meituan.mmp.lib.utils.MimeTypeUtil;
import com.meituan.mmp.lib.utils.ParamUtil;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadFileApi extends com.meituan.mmp.lib.api.BaseApi {
    private String downloadDir;
    /**
     * Live calls keyed by taskId. Entries are added on the invoking thread and removed from OkHttp
     * callback threads, so a concurrent map is used.
     */
    private Map<Integer, Call> calls = new ConcurrentHashMap();
    public DownloadFileApi(AppConfig appConfig) {
        // Resolved once per instance; if it comes back empty, every later downloadFile call fails
        // with "url is empty".
        downloadDir = com.meituan.mmp.lib.utils.FileUtil.getTempDirPath(appConfig, MMPEnvHelper.getContext());
    }
    @Override
    public String[] getApiNames() {
        return new String[]{"downloadFile", "abortDownloadFile"};
    }
    @Override
    public void invoke(String event, JSONObject param, IApiCallback callback) {
        try {
            switch (event) {
                case "downloadFile":
                    downloadFile(param, callback);
                    break;
                case "abortDownloadFile":
                    abortDownloadFile(param, callback);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            callback.onFail(codeJson(-1, "invoke api failed:" + e.toString()));
        }
    }
    /**
     * Reads url, header, filePath, timeout in milliseconds and taskId. Missing values default to
     * empty, 0 or null, and a timeout of 0 keeps the shared client's timeouts.
     */
    public void downloadFile(JSONObject param, final IApiCallback callback) {
        String url = param.optString("url");
        JSONObject header = param.optJSONObject("header");
        String filePath = param.optString("filePath");
        long timeout = param.optLong("timeout",0);
        final int taskId = param.optInt("taskId");
        if (TextUtils.isEmpty(downloadDir) || TextUtils.isEmpty(url)) {
            callback.onFail(codeJson(-1, "url is empty"));
            return;
        }

        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callback.onFail(codeJson(-1, "Illegal url!"));
            return;
        }

        OkHttpClient client;
        Headers headers = Headers.of(ParamUtil.toStringMap(header));
        final Request request = new Request.Builder()
                .headers(headers)
                .url(url)
                .build();
        // newBuilder keeps the shared client's connection pool and settings, while this call gets
        // its own timeouts and interceptor.
        OkHttpClient.Builder builder = HttpClientHolder.getInstance().getOkHttpClient().newBuilder();
        // For example, timeout 5000 sets connect, read and write to 5 s each. OkHttp applies these
        // per operation, not to the whole download.
        if (timeout>0) {
        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)    // 设置读取超时时间
                .writeTimeout(timeout, TimeUnit.MILLISECONDS);  // 设置写入超时时间
        }
        // Added as a network interceptor, so the body that copyStreamToFile later reads is the
        // progress-counting wrapper tagged with this taskId.
        client = builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder()
                        .body(new DownloadProgressResponseBody(response.body(), new ProgressEventDispatcher(getEventPublisher(), "onDownloadFileProgressUpdate", taskId)))
                        .build();
            }
        }).build();
        DevLogger.logInfo("InnerApi", "downloadFile:" + url);
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancel from abortDownloadFile surfaces as an IOException with this message and
                // is reported as an abort; other errors carry the exception text.
                if (e != null && TextUtils.equals("Already canceled", e.getMessage())) {
                    callback.onFail(AbsApi.codeJson(-1,"downloadFile:fail abort"));

                } else {
                    callback.onFail(AbsApi.codeJson(-1, "downloadFile: " + e.toString()));

                }
                calls.remove(taskId);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject resultJsonObject;
                // Headers are published as an event before any of the body is read.
                notifyHeadersReceived(response,taskId);
                // The extension comes from the URL path. When the path has none, it is derived
                // from the Content-Type header and given a leading dot here.
                String name = com.meituan.mmp.lib.utils.FileUtil.getExtension(response.request().url().encodedPath());
                if (TextUtils.isEmpty(name)) {
                    name = "." + MimeTypeUtil.getExtensionFromMimeType(response.header("Content-Type", ""));
                }
                // Name is the URL's file name plus that extension, created inside the temp
                // directory.
                File file = com.meituan.mmp.lib.utils.FileUtil.createFile(downloadDir, com.meituan.mmp.lib.utils.FileUtil.getUrlFileName(url), name);
                boolean downloaded = IoUtils.copyStreamToFile(response.body().byteStream(), file);
                // A failed copy leaves file null, which leads to the generic failure below.
                if (!downloaded) file = null;
                // The HTTP status is not checked, so an error page body is saved and reported like
                // any other response.
                int statusCode = response.code();
                String path = "";
                if (file != null && file.exists()) {
                    boolean renamed = false;
                    // A requested filePath is used only when it resolves to a real path that
                    // FileScopeUtils accepts for the user data directory. Any existing file there
                    // is deleted first so renameTo can succeed.
                    if (!TextUtils.isEmpty(filePath)) {
                        String systemPath = com.meituan.mmp.lib.utils.FileUtil.toRealPath(getContext(), filePath, getAppConfig());
                        if (systemPath != null && FileScopeUtils.isInDirectoryOrNetwork(systemPath, getAppConfig().getUserDataDir(getContext()))) {
                            File fileCopy = new File(systemPath);
                            fileCopy.delete();
                            renamed = file.renameTo(fileCopy);
                            if (renamed) path = filePath;
                        }
                    }
                    // Otherwise the file gets a "tmp_" + content hash + extension name, so
                    // identical content maps to one temp file. If that file already exists, the
                    // new copy is deleted and the existing one is reused.
                    if (!renamed) {
                        name = "tmp_" + com.meituan.mmp.lib.utils.FileUtil.getFileHash(file) + name;
                        File fileCopy = new File(downloadDir, name);
                        if (!fileCopy.exists()) {
                            file.renameTo(fileCopy);
                        } else {
                            file.delete();
                        }
                        path = "wdfile://" + fileCopy.getName();
                    }
                }
                if (!TextUtils.isEmpty(path)) {
                    resultJsonObject = new JSONObject();
                    try {
                        resultJsonObject.put("statusCode", statusCode);
                        // The result key follows whether filePath was passed: tempFilePath when it
                        // is empty, otherwise filePath.
                        if (TextUtils.isEmpty(filePath)) {
                            resultJsonObject.put("tempFilePath", path);
                        } else {
                            resultJsonObject.put("filePath", filePath);
                        }
                        callback.onSuccess(resultJsonObject);
                        calls.remove(taskId);
                        return;
                    } catch (JSONException e) {
                        DevLogger.logError("InnerApi", "downloadFile assemble result exception!");
                    }
                }
                callback.onFail(AbsApi.codeJson(-1, "downloadFile failed!"));
                calls.remove(taskId);
            }
        });
        // Registered after enqueue, from the invoking thread.
        calls.put(taskId,call);
    }

    private JSONObject notifyHeadersReceived(Response response,int taskId){
        return DownloadTaskHelper.dispatchHeaders(response,taskId,getEventPublisher(),"onDownloadFileHeadersReceived");
    }

    private void abortDownloadFile(JSONObject params, IApiCallback callback){
        DownloadTaskHelper.abortTask(params,calls,callback);

    }
}
