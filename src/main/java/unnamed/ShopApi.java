/*
 * Retrofit interface listing shops by GET on api/v2/mt/open/pois, relative to the base URL, with
 * mtToken and mtType as query parameters.
 */
package unnamed;

import com.components.erp.lib.settle.bean.ApiResult;
import com.components.erp.lib.waimai.bean.ShopListItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ShopApi {

    @GET("api/v2/mt/open/pois")
    Call<ApiResult<List<ShopListItem>>> getShops(@Query("mtToken") String mtToken, @Query("mtType") int mtType);

}
