package com.sankuai.erp.xpush.token;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.http.DELETE;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;

/**
 * bindToken and unbindToken take the same seven parameters; keep them in step so that an unbind
 * matches the earlier bind.
 */
public interface TokenApi {
    /**
     * 绑定 token
     *
     * @param token           token
     * @param appId           appId
     * @param applicationName applicationName
     * @param pushPlatform    pushPlatform
     * @param poiId           poiId
     * @param deviceUuid      deviceUuid
     * @param appVersion      appVersion
     * @return rx
     */
    @POST("/api/v1/mixpushes/tokens/{token}")
    rx.Observable<Boolean> bindToken(@Path("token") String token,
                            @Query(value = "appId") String appId,
                            @Query(value = "applicationName") int applicationName,
                            @Query(value = "pushPlatform") int pushPlatform,
                            @Query(value = "poiId") String poiId,
                            @Query(value = "deviceUuid") String deviceUuid,
                            @Query(value = "appVersion") String appVersion);

    /**
     * 解绑定 token
     *
     * @param token           token
     * @param appId           appId
     * @param applicationName applicationName
     * @param pushPlatform    pushPlatform
     * @param poiId           poiId
     * @param deviceUuid      deviceUuid
     * @param appVersion      appVersion
     * @return rx
     */
    @DELETE("/api/v1/mixpushes/tokens/{token}")
    rx.Observable<Boolean> unbindToken(@Path("token") String token,
                              @Query(value = "appId") String appId,
                              @Query(value = "applicationName") int applicationName,
                              @Query(value = "pushPlatform") int pushPlatform,
                              @Query(value = "poiId") String poiId,
                              @Query(value = "deviceUuid") String deviceUuid,
                              @Query(value = "appVersion") String appVersion);

    /**
     * 获取 token
     *
     * @return token
     */
    @GET("/api/v1/signature/token")
    Call<String> getTimeToken();
}
