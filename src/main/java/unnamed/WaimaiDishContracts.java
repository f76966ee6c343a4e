/*
 * Pairs a presenter that loads, removes and selects DishOptionBean entries with a view that does
 * not extend BaseView2 and instead takes its presenter through bindPresenter. The view shows the
 * list, the result for one dish, and a dish together with its WaimaiDishBean.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishOptionBean;
import com.meituan.sankuai.erpboss.modules.takeway.bean.WaimaiDishBean;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;

import java.util.List;

public interface WaimaiDishContracts {

    abstract class WaimaiDishPresenter extends BasePresenter {
        public abstract void loadDishes();

        public abstract void removeDish(DishOptionBean dishBean);

        public abstract void selectDish(DishOptionBean dishBean);
    }

    interface WaimaiDishView {
        void showDishBeans(List<DishOptionBean> dishList);

        void bindPresenter(WaimaiDishPresenter mPresenter);

        void showDishResult(boolean isSuccess, DishOptionBean dishBean);
        void showWaimaiDish(DishOptionBean dishBean, WaimaiDishBean bean);
    }
}
