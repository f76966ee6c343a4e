/*
 * Callback types for the two-pane category and dish views: one receives a category list to
 * display, one is told which category was chosen and one which dish was tapped.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.ui;

import com.meituan.sankuai.erpboss.modules.dish.bean.DishCateInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;

import java.util.List;

public interface DoubleRecyclerContract {

    interface DataListListener<T extends DishCateInfo> {
        void setDataListAndUpdateView(List<T> list);
    }

    interface CategoryListener<T extends DishCateInfo> {
        void onCategorySelected(T category);
    }

    interface DishListener<T extends DishItemInfo> {
        void onDishSelected(T dishItem);
    }
}
