/*
 * Declares the view and presenter pair for dish categories: the presenter loads categories
 * asynchronously and exposes the last loaded list to callers.
 */
package unnamed;

import com.meituan.sankuai.erpboss.base.BossView;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;

import java.util.List;

public interface DishCateContract {
    interface View2 extends BossView {
    }

    abstract class Presenter extends BasePresenter {
        public abstract void loadDishCates();

        public abstract List<DishCateV2TO> getDishCates();
    }
}
