/*
 * Declares the two upload endpoints as POST methods that send a body built by the caller and
 * expect a StatusResponse. Both declare a gzip Content-Encoding, which tells the server the body
 * is gzip-encoded.
 */
package com.meituan.metrics.net.retrofit;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.http.AUTODOWNGRADE;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import unnamed.StatusResponse;

public interface MetricsRetrofitService {

    @AUTODOWNGRADE
    @POST("api/collect")
    @Headers({"Accept-Charset: UTF-8", "Content-Encoding: gzip"})
    Call<StatusResponse> postMetricsData(@Body RequestBody metricsData);

    /**
     * Has no relative path, so the target comes entirely from the url argument at call time.
     */
    @POST
    @Headers({"Accept-Charset: UTF-8", "Content-Encoding: gzip"})
    Call<StatusResponse> postCrashData(@Url String url, @Body RequestBody metricsData);
}
