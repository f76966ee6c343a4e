/*
 * Declares Retrofit endpoints for settling a shop: area lookup by coordinate or parent id,
 * business categories, settle status, protocol signing, and Waimai store listing by token. Each of
 * its seven methods carries the static MTGuard:true header and returns an Observable of
 * ApiResponse. ErpConfig names this interface and supplies its base URL and call factory.
 */
package com.meituan.sankuai.erpboss.network.restfulapi;

import com.google.gson.JsonObject;
import com.meituan.sankuai.erpboss.location.bean.Address;
import com.meituan.sankuai.erpboss.modules.account.bean.CategoryBean;
import com.meituan.sankuai.erpboss.modules.account.bean.PoiShop;
import com.meituan.sankuai.erpboss.modules.account.bean.SettledPoi;
import com.meituan.sankuai.erpboss.modules.account.presenter.RegisterErpResponse;
import com.meituan.sankuai.erpboss.modules.takeway.bean.WaimaiShopBean;
import com.meituan.sankuai.erpboss.network.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ErpService {

    @Headers("MTGuard:true")
    @POST("api/v2/settle")
    Observable<ApiResponse<RegisterErpResponse>> registerErp(@Body PoiShop data);

    /**
     * longitude, latitude and level are primitives, so all three are always sent; for example,
     * 116.4, 39.9 and 2 produce ?longitude=116.4&latitude=39.9&level=2.
     */
    @Headers("MTGuard:true")
    @GET("api/v1/admin/areas/location")
    Observable<ApiResponse<List<Address>>> findLocationByCoordinate(
            @Query("longitude") double longitude,
            @Query("latitude") double latitude,
            @Query("level") int level
    );


    @Headers("MTGuard:true")
    @GET("api/v1/admin/areas/{id}/children")
    Observable<ApiResponse<List<Address>>> getChildAreas(@Path("id") int parentId);

    @Headers("MTGuard:true")
    @GET("api/v2/categories")
    Observable<ApiResponse<List<CategoryBean>>> getAllBusinessCategory(@Query("type") int bType);


    /**
     * Unlike the other paths here, this one starts with a slash, so Retrofit resolves it from the
     * host root rather than appending it to any path segment in the base URL.
     */
    @Headers("MTGuard:true")
    @GET("/api/v2/settle/result")
    Observable<ApiResponse<SettledPoi>> checkPoiSettled(@Query("businessType") int bType);


    /**
     * The JsonObject is serialized as the request body as given, while businessType travels
     * separately in the query string.
     */
    @Headers("MTGuard:true")
    @POST("api/v2/protocols/batchSignNewest")
    Observable<ApiResponse<Boolean>> signNewProtocol(@Body JsonObject data, @Query("businessType") int businessType);


    @GET("api/v2/mt/open/pois")
    @Headers("MTGuard:true")
    Observable<ApiResponse<List<WaimaiShopBean>>> getWaimaiShopList(
            @Query("mtToken") String mtToken,
            @Query("mtType") int erpType
    );

}
