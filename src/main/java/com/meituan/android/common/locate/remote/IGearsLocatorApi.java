/*
 * Retrofit interface for the server's locate call; Retrofit generates the implementation.
 */
package com.meituan.android.common.locate.remote;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

/**
 * The location server's locate call: a request of the device's cells and Wi-Fi answered with a
 * fix and its address.
 */
public interface IGearsLocatorApi {

    /**
     * The path is relative to the Retrofit base URL, the uuid travels as a query parameter, and
     * the body is sent as given.
     */
    @POST("locate/v2/sdk/loc")
    Call<ResponseBody> requestLoc(@Query("uuid") String uuid, @Body RequestBody body);
}
