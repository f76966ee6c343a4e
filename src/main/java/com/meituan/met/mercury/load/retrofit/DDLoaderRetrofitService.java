/*
 * Retrofit endpoints whose full URL is supplied per call: two POSTs send a map body, and a GET
 * downloads a file.
 */
package com.meituan.met.mercury.load.retrofit;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.Streaming;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

public interface DDLoaderRetrofitService {
    @POST
    Call<Object> checkList(@Url String url, @Body Map<String, Object> map, @Query("bundleNames") String bundleNames);

    @POST
    Call<Object> getBundle(@Url String url, @Body Map<String, Object> map);

    /**
     * The body is read as it arrives rather than buffered whole in memory.
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);

}
