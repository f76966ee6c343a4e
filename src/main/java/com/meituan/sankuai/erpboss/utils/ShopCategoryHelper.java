/*
 * Fetches the shop category from the server once a login token exists and caches it as an int in
 * shared preferences. isCategoryFlagSet and isFeatureEnabled read only that cached value, with a
 * default of 0. loadShopCategory is the entry point: it polls on the main thread until the token
 * is present, then subscribes to getShopInfo, and saveCategory writes the value from the response.
 */
package com.meituan.sankuai.erpboss.utils;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishManagerConfigKeys;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.PoiInfoHdResp;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiNewConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;

import io.reactivex.Observer;

import unnamed.AccountManager;
import io.reactivex.disposables.Disposable;
import unnamed.MainThreadScheduler;
import unnamed.SharedPrefsUtils;

/**
 * 取商户类型，结果缓存在本地
 */

public final class ShopCategoryHelper {

    public static boolean isFeatureEnabled() {

        // Disabled whenever AppConfig2.isSabao() is true, regardless of the cached flag.
        return !AppConfig2.isSabao() && isCategoryFlagSet();
    }

    public static boolean isCategoryFlagSet() {
        // Only the stored value 1 counts; the default 0 and any other category value read as off.
        return SharedPrefsUtils.getPreferences(ApplicationUtils.getApplication()).getInt(DishManagerConfigKeys.categoryKey, 0) == 1;
    }

    public static void loadShopCategory() {

        String token = AccountManager.getInstance().getToken().trim();

        if (!TextUtils.isEmpty(token)) {
            fetchShopCategory();
        } else {

            // Retries every second, with no limit, until the token becomes non-empty, using the
            // main-thread handler in ApplicationUtils.
            ApplicationUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadShopCategory();  //延迟一秒重新判断这个token有没有值
                }
            }, 1000L);

        }
    }

    private static void fetchShopCategory() {
        try {
            ApiServiceNew apiService = ApiFactory.getApi(ApiNewConfig.class);
            apiService.getShopInfo().observeOn(MainThreadScheduler.mainThread()).subscribe(new Observer<ApiResponse<PoiInfoHdResp>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ApiResponse<PoiInfoHdResp> arg) {
                    saveCategory(arg);
                }

                // Errors are swallowed, so a failed fetch leaves the previously cached value in
                // place.
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {

                }
            });

        } catch (Throwable t) {
            // 请求失败时忽略
        }
    }

    private static void saveCategory(ApiResponse<PoiInfoHdResp> data) {

        SharedPrefsUtils.getPreferences(ApplicationUtils.getApplication()).edit().putInt(DishManagerConfigKeys.categoryKey, data.getData().poiInfoHdVO.category.category).apply();
    }
}
