/*
 * Retrofit interface for the message center, push-token registration and the AB-test lookup.
 * Retrofit generates the implementation, which sends each request when the returned stream is
 * subscribed or the Call is executed. Every method but the last returns an RxJava 2 Observable of
 * ApiResponse, and each poiId goes out as a query parameter.
 */
package com.meituan.sankuai.erpboss.network.restfulapi;

import com.meituan.sankuai.erpboss.modules.message.Message;
import com.meituan.sankuai.erpboss.network.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PlatformApiService {

    @GET("api/v1/messages")
    Observable<ApiResponse<List<Message>>> getMessages(@Query("platform") int platform, @Query("limit") int limit, @Query("lastId") long lastId, @Query("poiId") String poiId);

    /**
     * Hits the same endpoint as getMessages, adding type and status filters; limit and lastId are
     * sent the same way.
     */
    @GET("api/v1/messages")
    Observable<ApiResponse<List<Message>>> getTargetTypeMessages(@Query("platform") int platform, @Query("limit") int limit, @Query("type") int type, @Query("status") int status, @Query("lastId") long lastId, @Query("poiId") String poiId);

    @GET("api/v1/messages/{messageId}/content")
    Observable<ApiResponse<Integer>> getMessageById(@Path("messageId") long messageId, @Query("poiId") String poiId);

    @POST("api/v1/messages/ack")
    Observable<ApiResponse> readMessage(@Query("messageId") long messageId, @Query("poiId") String poiId);

    @GET("api/v1/messages/unreadcount")
    Observable<ApiResponse<Integer>> getUnreadCount(@Query("platform") int platform, @Query("poiId") String poiId, @Query("type") int type);

    /**
     * The token is a path segment, so this PUT and the DELETE below address the same resource to
     * bind and unbind it.
     */
    @PUT("api/v1/pushes/tokens/{token}")
    Observable<ApiResponse> bindPushToken(@Path("token") String token);

    @DELETE("api/v1/pushes/tokens/{token}")
    Observable<ApiResponse> unbindPushToken(@Path("token") String token);

    /** 全局的AB实验结果
     */
    @GET("/api/v1/ab")
    Call<ApiResponse<String>> getAbTestStrategy(@Query("ignoreSandbox") boolean ignoreSandbox);
}
