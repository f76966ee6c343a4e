/*
 * Retrofit declarations for binding this device to a poiId, reading its device id and unbinding
 * it, each returned as an RxJava Observable.
 */
package com.sankuai.erp.xpush.device;

import com.sankuai.meituan.retrofit2.http.DELETE;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;

public interface DeviceApi {
    /**
     * force is sent as a query parameter, and nothing is sent as a request body.
     */
    @POST("/api/v1/devices")
    rx.Observable<String> bind(@Query(value = "poiId") String poiId, @Query(value = "force") boolean force);

    @GET("/api/v1/devices/id")
    rx.Observable<String> getDeviceId();

    @DELETE("/api/v1/devices")
    rx.Observable<Boolean> unbind(@Query(value = "poiId") String poiId);
}
