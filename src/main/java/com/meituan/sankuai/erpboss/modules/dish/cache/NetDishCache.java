/*
 * Fetches all dish categories from ApiService. As each response passes through, every writer gets
 * its own Parcel-made copy of the list. The apiService field is filled during construction through
 * BossInjector, which NetDishCacheInjector serves by calling its provider.
 */
package com.meituan.sankuai.erpboss.modules.dish.cache;

import android.os.Parcel;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class NetDishCache implements DishCacheWriter<ApiResponse<List<DishCateV2TO>>>{
    ApiService apiService;

    public NetDishCache() {
        BossInjector.INSTANCE.inject(this);
    }

    public Observable<ApiResponse<List<DishCateV2TO>>> fetchAllDish(){
        return apiService.getAllDishV2();
    }

    public Observable<ApiResponse<List<DishCateV2TO>>> fetchAndStore(DishCacheWriter... writers){
        return fetchAllDish().doOnNext(apiResponse -> {
            for (DishCacheWriter writer:writers){
                // A response with no data is passed downstream but stored in no writer. Each
                // writer gets a separate copy, so no writer can alter another writer's list or the
                // one subscribers receive.
                if (apiResponse!=null && apiResponse.getData()!=null) {
                    Parcel parcel= Parcel.obtain();
                    parcel.writeTypedList(apiResponse.getData());
                    parcel.setDataPosition(0);
                    ArrayList<DishCateV2TO> list=parcel.createTypedArrayList(DishCateV2TO.CREATOR);

                    writer.store(new ApiResponse<>(apiResponse.getCode(),list,
                            apiResponse.getError(),apiResponse.isShow()));
                    parcel.recycle();
                }
            }
        });
    }


    @Override
    public void store(ApiResponse<List<DishCateV2TO>> apiResponse) {

    }
}
