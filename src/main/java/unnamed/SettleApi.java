package unnamed;

import com.components.erp.lib.settle.bean.ApiError;
import com.components.erp.lib.settle.bean.ApiResult;
import com.components.erp.lib.settle.bean.BindPoiRequest;
import com.components.erp.lib.settle.bean.CategoryTO;
import com.components.erp.lib.settle.bean.ProtocolResp;
import com.components.erp.lib.settle.bean.StatusFlag;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 开户接口
 *
 */
public interface SettleApi {

    /**
     * 根据经纬度获取省市区街道
     *
     * @param lon 经度
     * @param lat 纬度
     * @return 省市区街道
     */
    @GET("api/v2/admin/areas/location")
    Call<ApiResult<List<ApiError>>> getAreasByLocation(@Query("longitude") double lon, @Query("latitude") double lat);

    /**
     * 获取类目列表
     */
    @GET("api/v2/categories")
    Call<ApiResult<List<CategoryTO>>> getCategories(@Query("type") int type);

    /**
     * 提交开户信息
     */
    @POST("api/v2/settle")
    Call<ApiResult<StatusFlag>> submitSettle(@Body BindPoiRequest bindPoiRequest);

    /**
     * 查询协议接口
     */
    @GET("api/v2/protocols/newest")
    Call<ApiResult<ProtocolResp>> getNewestProtocol(@Query("type") int type);


}
