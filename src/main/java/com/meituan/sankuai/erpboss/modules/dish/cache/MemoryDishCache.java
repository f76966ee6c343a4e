/*
 * Holds the last dish-category response in memory under one fixed key. Its list is handed out as
 * copies, so callers can change what they receive without touching the cached list.
 */
package com.meituan.sankuai.erpboss.modules.dish.cache;

import android.os.Parcel;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.network.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

class MemoryDishCache implements DishCacheWriter<ApiResponse<List<DishCateV2TO>>>{

    private HashMap<String,ApiResponse<List<DishCateV2TO>>> responses=new HashMap<>();

    @Override
    public void store(ApiResponse<List<DishCateV2TO>> apiResponse) {
        // Each store replaces the previous response, so only one entry is ever kept.
        responses.put("dish",apiResponse);
    }

    public Observable<ApiResponse<List<DishCateV2TO>>> loadCached(){
        return Observable.create((Observable.OnSubscribe<ApiResponse<List<DishCateV2TO>>>)subscriber->{
            if (subscriber.isUnsubscribed())return;
            ApiResponse<List<DishCateV2TO>> response=responses.get("dish");
            // The list is copied by writing it to a Parcel and reading it back with the item
            // CREATOR. A null response, or one without data, is emitted as is.
            if (response!=null && response.getData()!=null){
                //对返回的数据，对象拷贝模式。
                Parcel parcel=Parcel.obtain();
                parcel.writeTypedList(response.getData());
                parcel.setDataPosition(0);
                ArrayList<DishCateV2TO> list=parcel.createTypedArrayList(DishCateV2TO.CREATOR);
                response=new ApiResponse<>(response.getCode(),list,response.getError(),response.isShow());
                parcel.recycle();
            }
            subscriber.onNext(response);
            subscriber.onCompleted();
        });
    }

    public Observable<ApiResponse<List<DishCateV2TO>>> getDish(boolean localeFirst){
        // With localeFirst false the cache is skipped by emitting null, which DishDataLoader
        // filters out, so only the network result reaches subscribers.
        return localeFirst?loadCached():Observable.create((Observable.OnSubscribe<ApiResponse<List<DishCateV2TO>>>)subscriber -> {
            subscriber.onNext(null);
            subscriber.onCompleted();
        });
    }
}
