/*
 * Declares the contract between a dish-mappings view, which receives a loaded DishMappingsTo, and
 * a presenter that loads mappings given an isLoadMore flag.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.erestaurant.bean.DishMappingsTo;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;

public interface DishMappingsContract {

    interface DishMappingsView extends BaseView2<DishMappingsPresenter> {
        void showDataSuccess(DishMappingsTo data);
    }


    abstract class DishMappingsPresenter extends BasePresenter {
        public abstract void loadDishMappings(boolean isLoadMore);

    }
}
