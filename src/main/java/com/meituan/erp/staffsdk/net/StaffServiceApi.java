/*
 * Retrofit declarations for the staff endpoints, resolved against the settle base URL, with each
 * result wrapped in StaffResultBean. Creation is a PUT and editing a POST on the same
 * /api/v2/staffs path. Enable and disable are PUTs on sub-paths of one staff id. The staff
 * operations carry businessType and poiId as query parameters.
 */
package com.meituan.erp.staffsdk.net;

import com.meituan.erp.staffsdk.net.bean.StaffBean;
import com.meituan.erp.staffsdk.net.bean.StaffCreateRequestBean;
import com.meituan.erp.staffsdk.net.bean.StaffModifyRequestBean;
import com.meituan.erp.staffsdk.net.bean.StaffResultBean;
import com.meituan.erp.staffsdk.net.bean.StaffSettleResultBean;
import com.meituan.erp.staffsdk.net.bean.StaffUploadToken;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Headers;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface StaffServiceApi {
    /**
     * staffId is a String here but an int in enableStaff and disableStaff.
     */
    @GET("/api/v2/staffs/{staffId}")
    Observable<StaffResultBean<StaffBean>> queryStaffInfo(@Path("staffId") String staffId,
                                                 @Query("businessType") int businessType,
                                                 @Query("poiId") int poiId);

    /**
     * The bean is serialized to the JSON body by the Gson converter registered in StaffApiClient.
     */
    @Headers("Content-type:application/json")
    @PUT("/api/v2/staffs")
    Observable<StaffResultBean<Boolean>> createStaff(@Body StaffCreateRequestBean bean,
                                            @Query("businessType") int businessType,
                                            @Query("poiId") int poiId);

    /**
     * Same path as createStaff; only the method differs, POST instead of PUT.
     */
    @Headers("Content-type:application/json")
    @POST("/api/v2/staffs")
    Observable<StaffResultBean<Boolean>> editStaff(@Body StaffModifyRequestBean bean,
                                          @Query("businessType") int businessType,
                                          @Query("poiId") int poiId);

    /**
     * No body is sent, yet a JSON content type is still declared.
     */
    @Headers("Content-type:application/json")
    @PUT("/api/v2/staffs/{staffId}/enable")
    Observable<StaffResultBean<Boolean>> enableStaff(@Path("staffId") int staffId,
                                               @Query("businessType") int businessType,
                                               @Query("poiId") int poiId);

    @Headers("Content-type:application/json")
    @PUT("/api/v2/staffs/{staffId}/disable")
    Observable<StaffResultBean<Boolean>> disableStaff(@Path("staffId") int staffId,
                                                @Query("businessType") int businessType,
                                                @Query("poiId") int poiId);

    /**
     * The only parameters are the s and v query values that HeaderInterceptor appends.
     */
    @GET("/api/v2/image/uploadToken")
    Observable<StaffResultBean<StaffUploadToken>> getUploadToken();

    /**
     * No poiId here; the result is selected by businessType and channel.
     */
    @GET("/api/v2/settle/result")
    Observable<StaffResultBean<StaffSettleResultBean>> settleResult(@Query("businessType")
                                                           int businessType,
                             @Query("channel") int channel);
}
