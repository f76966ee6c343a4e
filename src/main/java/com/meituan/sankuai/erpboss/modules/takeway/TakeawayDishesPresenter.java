/*
 * Loads the takeaway dish list and imports a chosen set of dishes, reporting both through the view
 * interface. Requests run on the IO scheduler and results come back on the main thread. Every view
 * call is guarded by isAlive(), so results that arrive after the screen is gone are dropped.
 * Before display the flat list is regrouped into category header rows, each followed by its
 * dishes, while dishCount keeps the count of real dishes only.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.takeway.bean.WaimaiDishBean;
import com.meituan.sankuai.erpboss.modules.takeway.bean.WaimaiImportRequestBean;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.IoScheduler2;
import unnamed.Logger2;
import unnamed.MainThreadScheduler2;

public class TakeawayDishesPresenter extends TakeawayDishesContract.DishesPresenter {
    ApiService apiService;

    /**
     * This is the display list; after grouping it mixes header rows (isCat true) with dishes.
     */
    List<WaimaiDishBean.SigleDish> dishes;
    int dishCount = 0;
    TakeawayDishesContract.DishesView view;

    public TakeawayDishesPresenter(TakeawayDishesContract.DishesView view) {
        this.view = view;
        view.setPresenter(this);
        // apiService is used without a null check, so injection must be complete here before any
        // request.
        BossInjector.INSTANCE.inject(this);
    }

    @Override
    void importDishes(WaimaiImportRequestBean requestBean) {
        if (view.isAlive()) {
            view.showLoading();
        }
        // Only exceptions thrown while building the chain land here; request failures go to the
        // error callback.
        try {
            apiService.importWaimaiDishes(requestBean)
                    .observeOn(MainThreadScheduler2.mainThread())
                    .subscribeOn(IoScheduler2.io())
                    .subscribe(apiResponse -> {
                        if (view.isAlive()) {
                            view.hideLoading();
                            //导入成功，提示用户
                            if (apiResponse != null && apiResponse.getCode() == 200) {
                                view.openChooseDinnerOrSnack(true);
                            } else {
                                //导入失败，提示用户
                                view.showImportDialog();
                            }
                        }
                    }, throwable -> {
                        if (view.isAlive()) {
                            view.hideLoading();
                            //导入失败，提示用户
                            view.showImportDialog();
                        }
                    });
        } catch (Exception e) {
            Logger2.e(e);
        }
    }

    @Override
    public void start() {

    }

    /**
     * 加载外卖商品
     */
    @Override
    void loadDishes() {
        try {
            if (view.isAlive()) {
                view.setUIStateToLoading();
            }
            apiService.getWaimaiDishes(true)
                    .subscribeOn(IoScheduler2.io())
                    .observeOn(IoScheduler2.io())
                    .map(apiResponse -> {
                        if (apiResponse != null && apiResponse.getData() != null && apiResponse.getCode() == 200) {
                            this.dishes = apiResponse.getData().waiMaiSkus;
                            //按分类整理菜品
                            if (this.dishes != null && this.dishes.size() > 0) {
                                dishCount = dishes.size();
                                groupDishesByCategory();
                                apiResponse.getData().waiMaiSkus = this.dishes;
                            }
                        }
                        return apiResponse;
                    }).observeOn(MainThreadScheduler2.mainThread())
                    .subscribe(apiResponse -> {
                        if (apiResponse != null && apiResponse.getData() != null && apiResponse.getCode() == 200) {
                            this.dishes = apiResponse.getData().waiMaiSkus;
                        }
                        updateView(apiResponse);
                    }, throwable -> {
                        if (view.isAlive()) {
                            view.setUIStateToErr();
                        }
                    });
        } catch (Exception e) {
            Logger2.e(e);
        }
    }

    private void updateView(ApiResponse apiResponse) {
        if (view.isAlive()) {
            view.updateTitleCount(dishCount);
            view.showDishes(dishes);
            view.refreshDishList();
            // Code 200 picks the empty or normal state from the list; a null response or any other
            // code shows the error state.
            if (apiResponse != null && apiResponse.getCode() == 200) {
                if ((this.dishes != null && this.dishes.size() <= 0) || this.dishes == null) {
                    view.setUIStateToEmpty();
                } else {
                    view.setUIStateToNormal();
                }
            } else {
                view.setUIStateToErr();
            }
        }
    }

    private void groupDishesByCategory() {
        //有些数据waiMaiCateName可能是null， 这里判断一下
        for (WaimaiDishBean.SigleDish dish : dishes) {
            if (TextUtils.isEmpty(dish.waiMaiCateName)) {
                // Every dish gets a non-empty name here, so the sort and equals calls below see no
                // nulls.
                dish.waiMaiCateName = "未分类";
            }
        }

        //按照常规分类排序
        Collections.sort(dishes, (o1, o2) -> {
            int result = 0;
            try {
                result = o1.waiMaiCateName.compareToIgnoreCase(o2.waiMaiCateName);
            } catch (Exception e) {
                Logger2.e(e);
            }
            return result;
        });

        //统计菜品有多少分类
        String lastCateName = "";
        Set<String> cateNames = new LinkedHashSet<>();
        for (WaimaiDishBean.SigleDish dish : dishes) {
            if (!lastCateName.equals(dish.waiMaiCateName)) {
                lastCateName = dish.waiMaiCateName;
                cateNames.add(lastCateName);
            }
        }

        //根据分类构建一个新的菜品分类数据
        List<WaimaiDishBean.SigleDish> newData = new ArrayList<>();
        // Sorted dishes A(Drinks), B(Soup), C(Soup) become [Drinks header, A, Soup header, B, C].
        // Matching is exact and case-sensitive.
        for (String cateName : cateNames) {
            WaimaiDishBean.SigleDish cat = new WaimaiDishBean.SigleDish();
            cat.waiMaiCateName = cateName;
            cat.isCat = true;
            newData.add(cat);
            for (WaimaiDishBean.SigleDish dish : dishes) {
                if (dish.waiMaiCateName.equals(cateName)) {
                    newData.add(dish);
                }
            }
        }
        dishes = newData;
    }
}
