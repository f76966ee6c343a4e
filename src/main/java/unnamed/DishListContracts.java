/*
 * Pairs a dish list view, built on BossView rather than BaseView2, that shows current and history
 * dishes, with a presenter interface that refreshes the list and reads an Intent.
 */
package unnamed;

import android.content.Intent;

import com.meituan.sankuai.erpboss.base.BossView;
import com.meituan.sankuai.erpboss.modules.dish.bean.Dish;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;

import java.util.List;

public interface DishListContracts {

    interface DishListView extends BossView {
        void showDishList(List<Dish> dataList, List<Dish> historyDishList);

        // 弹出 选择菜品存储位置的对话框
        void popSaveLocationDialog(int mSelectIndex);
    }

    interface DishListPresenter extends Presenter {
        void refreshDishList();

        void handleIntent(Intent intent);
    }

}
