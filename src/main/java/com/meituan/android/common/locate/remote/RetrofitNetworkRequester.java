/*
 * Wraps three upload endpoints behind blocking calls. Each public method wraps the bytes as an
 * octet-stream body and sends it with the gzipped header set to "1". It then waits for the answer
 * and reports whether the server returned a success status. Network failures surface as
 * IOException.
 */
package com.meituan.android.common.locate.remote;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Header;
import com.sankuai.meituan.retrofit2.http.POST;

import java.io.IOException;

/**
 * Uploads the SDK's gzipped log and crash records to the location server.
 */
public class RetrofitNetworkRequester {

    /**
     * Paths are relative to the base URL of whatever Retrofit is passed to the constructor.
     */
    interface LogApi {
        @POST("locate/v2/sdk/error")
        Call<ResponseBody> sendAlog(@Header("gzipped") String gzipped, @Body RequestBody body);

        @POST("mk/v2/sdk/error")
        Call<ResponseBody> sendBleInfo(@Header("gzipped") String gzipped, @Body RequestBody body);

        @POST("locate/v2/sdk/crash")
        Call<ResponseBody> sendCrash(@Header("gzipped") String gzipped, @Body RequestBody body);
    }

    private final LogApi api;

    public RetrofitNetworkRequester(Retrofit retrofit) {
        api = retrofit.create(LogApi.class);
    }

    public boolean sendAlogRecord(byte[] content) throws IOException {
        // execute blocks the calling thread until the response arrives, so these methods should
        // run on a background thread.
        return isOk(api.sendAlog("1", body(content)).execute());
    }

    public boolean sendBLEInfoRecord(byte[] content) throws IOException {
        return isOk(api.sendBleInfo("1", body(content)).execute());
    }

    public boolean reportException(byte[] content) throws IOException {
        return isOk(api.sendCrash("1", body(content)).execute());
    }

    private static RequestBody body(byte[] content) {
        // The bytes are sent as given, so any gzip compression that the header announces must
        // already have been applied by the caller.
        return RequestBodyBuilder.build(content, "application/octet-stream");
    }

    private static boolean isOk(Response<ResponseBody> response) {
        // isSuccessful means a 2xx status; any other status yields false without an exception.
        return response != null && response.isSuccessful();
    }
}
