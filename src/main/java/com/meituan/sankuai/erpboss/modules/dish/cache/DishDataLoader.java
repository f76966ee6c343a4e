/*
 * Combines an optional in-memory result with a network fetch into one stream. The memory source
 * emits first, then the server response, which is also copied into the memory cache on its way
 * through.
 */
package com.meituan.sankuai.erpboss.modules.dish.cache;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.network.ApiResponse;

import java.util.List;

import rx.Observable;

/**
 * 实现数据加载的策略
 * 优先获取本地已完成的数据，再尝试获取最新数据
 */
public enum DishDataLoader {
    INSTANCE;

    private MemoryDishCache memoryCache=new MemoryDishCache();
    private NetDishCache netCache=new NetDishCache();

    public Observable<ApiResponse<List<DishCateV2TO>>> getAllDish(){
        return getAllDish(false);
    }

    public Observable<ApiResponse<List<DishCateV2TO>>> getAllDish(boolean localeFirst){
        // concat subscribes to the network only after the memory source completes. The null that
        // getDish emits when localeFirst is false, or when nothing is cached, is dropped by the
        // filter, so subscribers see one or two responses.
        return Observable.concat(memoryCache.getDish(localeFirst), netCache.fetchAndStore(memoryCache))
                .filter(apiResponse -> apiResponse!=null);
    }

}
