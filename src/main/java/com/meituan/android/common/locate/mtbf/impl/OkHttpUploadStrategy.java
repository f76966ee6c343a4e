/*
 * Uploads a byte payload with a blocking OkHttp POST and turns the outcome into a pass/fail
 * response object. The request has a binary content type and a "gzipped" header, plus user info
 * that LocationUtils adds to the builder. Success needs an HTTP 2xx status and a body that
 * contains "success". execute blocks the calling thread until the reply arrives.
 */
package com.meituan.android.common.locate.mtbf.impl;

import com.meituan.android.common.locate.mtbf.spec.NetworkStrategy;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUploadStrategy implements NetworkStrategy<byte[], OkHttpUploadStrategy.OkHttpResponse> {

    private static final String TAG_RESPONSE = "success";
    private OkHttpClient mHttpClient;
    private String mUrl;

    public OkHttpUploadStrategy(OkHttpClient client, String url) {
        mHttpClient = client;
        mUrl = url;
    }

    @Override
    public OkHttpResponse request(byte[] data) {
        OkHttpResponse okHttpResponse = new OkHttpResponse();
        Response response = null;
        try {
            MediaType mediaType = MediaType.parse("application/octet-stream");
            Request request = LocationUtils.addUserInfoInRequestBuilder(
                    new Request.Builder().url(mUrl).post(RequestBody.create(mediaType, data))
                            .addHeader("gzipped", "1"))
                    .build();
            // 发送请求，接收结果
            Call call = mHttpClient.newCall(request);
            // Any failure up to here, such as a null or malformed URL or a network error, yields a
            // failed response with no body text.
            response = call.execute();
        } catch (Throwable e) {
            LogUtils.log(e);
            okHttpResponse.setState(false);
            return okHttpResponse;
        }
        // 是否请求成功
        if (response != null && response.isSuccessful()) {
            String resp;
            // A 2xx reply whose body cannot be read still counts as delivered; a readable body
            // without "success" leaves the state false but keeps the text for getResp.
            try {
                resp = response.body().string();
                okHttpResponse.setResp(resp);
                if (resp != null && resp.contains(TAG_RESPONSE)) {
                    LogUtils.d("CrashReporter report success");
                    okHttpResponse.setState(true);
                }
            } catch (Throwable e) {
                // 在解析时发生异常记为上报成功
                LogUtils.log(e);
                okHttpResponse.setState(true);
            }
        } else if (response != null) {
            // Non-2xx replies are closed here and reported as failed, and getResp then returns
            // null.
            response.close();
        }
        return okHttpResponse;
    }

    /**
     * Result holder whose state starts false. Its setters are private but callable from the
     * enclosing class, so only request sets its fields.
     */
    public static class OkHttpResponse implements NetworkStrategy.NetworkResponse {
        private boolean mState = false;
        private String mRespStream;

        private void setState(boolean state) {
            mState = state;
        }

        private void setResp(String response) {
            mRespStream = response;
        }

        public String getResp() {
            return mRespStream;
        }

        @Override
        public boolean success() {
            return mState;
        }
    }
}
