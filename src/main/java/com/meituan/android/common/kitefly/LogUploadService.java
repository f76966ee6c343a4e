/*
 * Declares the single POST call used for uploads: the request body goes out with a gzip
 * Content-Encoding header to perf/ followed by the given url path segment, and the call returns
 * the raw response body.
 */
package com.meituan.android.common.kitefly;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;

/**
 * 上传协议：gzip压缩后的数据提交到 perf/{url}
 */
interface LogUploadService {
    @Headers({"Content-Encoding:gzip"})
    @POST("perf/{url}")
    Call<ResponseBody> postLogData(@Body RequestBody body, @Path("url") String url);
}
