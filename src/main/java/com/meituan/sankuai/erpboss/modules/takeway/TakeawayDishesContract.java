/*
 * Declares the view and presenter pair for the takeaway dish list screen. The presenter loads
 * dishes and imports a selection, then reports back through the view's list, count, loading and
 * import-result callbacks.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import com.meituan.sankuai.erpboss.modules.takeway.bean.WaimaiDishBean;
import com.meituan.sankuai.erpboss.modules.takeway.bean.WaimaiImportRequestBean;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

import java.util.List;

public interface TakeawayDishesContract {

    interface DishesView extends BaseView2<DishesPresenter> {
        void showDishes(List<WaimaiDishBean.SigleDish> dishes);

        void updateTitleCount(int count);

        void showLoading();

        void hideLoading();

        void openChooseDinnerOrSnack(boolean importSuccess);

        void showImportDialog();

        void refreshDishList();
    }

    abstract class DishesPresenter extends BasePresenter {

        /**
         * These are package-private, so only presenters in this package can implement them.
         */
        abstract void loadDishes();
        abstract void importDishes(WaimaiImportRequestBean requestBean);
    }
}
